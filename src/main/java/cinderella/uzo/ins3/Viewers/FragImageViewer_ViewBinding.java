/*
 * Connects the image viewer fragment's layout to its FragImageViewer fields. The constructor looks
 * up each required view by resource id under the given root view and writes it straight into a
 * field on the fragment. unbind later clears those same twenty-four fields and drops the stored
 * fragment. Build this once the layout is inflated and call unbind exactly once when the views are
 * no longer needed; a second call throws because the stored fragment is already null.
 */
package cinderella.uzo.ins3.Viewers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Callers can keep this only as an Unbinder handle, since unbind is the sole method outside the
 * constructor.
 */
public class FragImageViewer_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its nullness is the only record of whether
   * unbinding has happened.
   */
  private FragImageViewer target;

  /**
   * Reads the view hierarchy, so it is marked for the main thread; source must be the inflated
   * root that contains every id looked up below.
   */
  @UiThread
  public FragImageViewer_ViewBinding(FragImageViewer target, View source) {
    // Kept so unbind can reach the same fragment later; the fields are assigned directly from this
    // class, so on the fragment they must not be private.
    this.target = target;

    // Each lookup finds the view by id under source and checks it against the given class. A
    // missing id or wrong type throws IllegalStateException quoting the field description, which
    // ends the constructor with the earlier fields already set on the fragment.
    target.frag_imageviewer_scrollview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_scrollview, "field 'frag_imageviewer_scrollview'", ObservableScrollView.class);
    target.frag_imageviewer_tap_to_profile_lay = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_tap_to_profile_lay, "field 'frag_imageviewer_tap_to_profile_lay'", LinearLayout.class);
    target.frag_imageviewer_circleimageview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_circleimageview, "field 'frag_imageviewer_circleimageview'", CircleImageView.class);
    target.frag_imageviewer_name_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_name_textview, "field 'frag_imageviewer_name_textview'", TextView.class);
    target.frag_imageviewer_likes_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_likes_textview, "field 'frag_imageviewer_likes_textview'", TextView.class);
    target.frag_imageviewer_post_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_post_textview, "field 'frag_imageviewer_post_textview'", TextView.class);
    target.frag_imageviewer_id_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_id_textview, "field 'frag_imageviewer_id_textview'", TextView.class);
    target.frag_imageviewer_messages_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_messages_textview, "field 'frag_imageviewer_messages_textview'", TextView.class);
    target.frag_imageviewer_post_simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_post_simpleDraweeView, "field 'frag_imageviewer_post_simpleDraweeView'", SimpleDraweeView.class);
    target.frag_imageview_download_image = Utils.findRequiredViewAsType(source, R.id.frag_imageview_download_image, "field 'frag_imageview_download_image'", ImageView.class);
    target.frag_imageview_bookmark_image = Utils.findRequiredViewAsType(source, R.id.frag_imageview_bookmark_image, "field 'frag_imageview_bookmark_image'", ImageView.class);
    target.frag_imageview_fullscreen_image = Utils.findRequiredViewAsType(source, R.id.frag_imageview_fullscreen_image, "field 'frag_imageview_fullscreen_image'", ImageView.class);
    // The PhotoView and the SimpleDraweeView above are bound from different ids, so the layout
    // must contain both.
    target.frag_imageviewer_post_gestureImageview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_post_gestureImageview, "field 'frag_imageviewer_post_gestureImageview'", PhotoView.class);
    target.progressbar_frag_imageview = Utils.findRequiredViewAsType(source, R.id.progressbar_frag_imageview, "field 'progressbar_frag_imageview'", ProgressBar.class);
    target.frag_imageview_actions_lay = Utils.findRequiredViewAsType(source, R.id.frag_imageview_actions_lay, "field 'frag_imageview_actions_lay'", LinearLayout.class);
    target.frag_imageview_under_lay = Utils.findRequiredViewAsType(source, R.id.frag_imageview_under_lay, "field 'frag_imageview_under_lay'", LinearLayout.class);
    target.frag_imageview_tagged_recyclerview = Utils.findRequiredViewAsType(source, R.id.frag_imageview_tagged_recyclerview, "field 'frag_imageview_tagged_recyclerview'", ObservableRecyclerView.class);
    target.frag_imageview_tagged_tags_recyclerview = Utils.findRequiredViewAsType(source, R.id.frag_imageview_tagged_tags_recyclerview, "field 'frag_imageview_tagged_tags_recyclerview'", ObservableRecyclerView.class);
    target.frag_image_like_mes_container = Utils.findRequiredViewAsType(source, R.id.frag_image_like_mes_container, "field 'frag_image_like_mes_container'", LinearLayout.class);
    target.frag_imageviewer_likes_imageview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_likes_imageview, "field 'frag_imageviewer_likes_imageview'", ImageView.class);
    target.frag_imageviewer_messages_imageview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_messages_imageview, "field 'frag_imageviewer_messages_imageview'", ImageView.class);
    target.comments_container_lay = Utils.findRequiredViewAsType(source, R.id.comments_container_lay, "field 'comments_container_lay'", LinearLayout.class);
    target.image_viewer_main_lay = Utils.findRequiredViewAsType(source, R.id.image_viewer_main_lay, "field 'image_viewer_main_lay'", LinearLayout.class);
    // The untyped lookup gives a plain View with no class check, so for this field only the id's
    // presence is required.
    target.frag_image_top_view = Utils.findRequiredView(source, R.id.frag_image_top_view, "field 'frag_image_top_view'");
  }

  /**
   * Subclasses that override this must call it so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragImageViewer target = this.target;
    // Guards against double release; unbinding twice is a caller error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the state already counts as unbound even while the
    // fields below are being reset.
    this.target = null;

    // Nulling drops the fragment's references to the old view tree. Every field set in the
    // constructor is cleared here in the same order, so a field added to one list needs adding to
    // the other.
    target.frag_imageviewer_scrollview = null;
    target.frag_imageviewer_tap_to_profile_lay = null;
    target.frag_imageviewer_circleimageview = null;
    target.frag_imageviewer_name_textview = null;
    target.frag_imageviewer_likes_textview = null;
    target.frag_imageviewer_post_textview = null;
    target.frag_imageviewer_id_textview = null;
    target.frag_imageviewer_messages_textview = null;
    target.frag_imageviewer_post_simpleDraweeView = null;
    target.frag_imageview_download_image = null;
    target.frag_imageview_bookmark_image = null;
    target.frag_imageview_fullscreen_image = null;
    target.frag_imageviewer_post_gestureImageview = null;
    target.progressbar_frag_imageview = null;
    target.frag_imageview_actions_lay = null;
    target.frag_imageview_under_lay = null;
    target.frag_imageview_tagged_recyclerview = null;
    target.frag_imageview_tagged_tags_recyclerview = null;
    target.frag_image_like_mes_container = null;
    target.frag_imageviewer_likes_imageview = null;
    target.frag_imageviewer_messages_imageview = null;
    target.comments_container_lay = null;
    target.image_viewer_main_lay = null;
    target.frag_image_top_view = null;
  }
}
