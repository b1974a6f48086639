/*
 * Connects the view fields of FragImageViewer2 to views found under a given source view and later
 * releases them. The constructor looks up each id with Butter Knife's
 * Utils.findRequiredViewAsType, casts the view to the field's type and stores it in the target;
 * unbind then clears every one of those fields and drops the target. The calls must come in order:
 * one construction, then at most one unbind, since a second unbind throws IllegalStateException.
 */
package cinderella.uzo.ins3.Viewers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragImageViewer2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how unbind detects a repeated call.
   */
  private FragImageViewer2 target;

  /**
   * Each lookup is a required one, so a missing id or a view of another class makes construction
   * fail with an exception, and the fields already assigned stay set on the target.
   */
  @UiThread
  public FragImageViewer2_ViewBinding(FragImageViewer2 target, View source) {
    this.target = target;

    // The quoted string names the field and is used only in the error message if the lookup fails.
    target.frag_imageviewer_scrollview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_scrollview, "field 'frag_imageviewer_scrollview'", ObservableScrollView.class);
    target.frag_imageviewer_tap_to_profile_lay = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_tap_to_profile_lay, "field 'frag_imageviewer_tap_to_profile_lay'", LinearLayout.class);
    target.frag_imageviewer_circleimageview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_circleimageview, "field 'frag_imageviewer_circleimageview'", CircleImageView.class);
    target.frag_imageviewer_name_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_name_textview, "field 'frag_imageviewer_name_textview'", TextView.class);
    target.frag_imageviewer_likes_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_likes_textview, "field 'frag_imageviewer_likes_textview'", TextView.class);
    target.frag_imageviewer_post_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_post_textview, "field 'frag_imageviewer_post_textview'", TextView.class);
    target.frag_imageviewer_id_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_id_textview, "field 'frag_imageviewer_id_textview'", TextView.class);
    target.frag_imageviewer_messages_textview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_messages_textview, "field 'frag_imageviewer_messages_textview'", TextView.class);
    target.frag_imageview_download_image = Utils.findRequiredViewAsType(source, R.id.frag_imageview_download_image, "field 'frag_imageview_download_image'", ImageView.class);
    target.frag_imageview_bookmark_image = Utils.findRequiredViewAsType(source, R.id.frag_imageview_bookmark_image, "field 'frag_imageview_bookmark_image'", ImageView.class);
    target.frag_imageview_fullscreen_image = Utils.findRequiredViewAsType(source, R.id.frag_imageview_fullscreen_image, "field 'frag_imageview_fullscreen_image'", ImageView.class);
    target.frag_imageview_actions_lay = Utils.findRequiredViewAsType(source, R.id.frag_imageview_actions_lay, "field 'frag_imageview_actions_lay'", LinearLayout.class);
    target.frag_imageview_under_lay = Utils.findRequiredViewAsType(source, R.id.frag_imageview_under_lay, "field 'frag_imageview_under_lay'", LinearLayout.class);
    // Both recycler fields are bound as ObservableRecyclerView, so the layout must declare that
    // class for these ids, not a plain RecyclerView.
    target.frag_imageview_tagged_recyclerview = Utils.findRequiredViewAsType(source, R.id.frag_imageview_tagged_recyclerview, "field 'frag_imageview_tagged_recyclerview'", ObservableRecyclerView.class);
    target.frag_imageview_tagged_tags_recyclerview = Utils.findRequiredViewAsType(source, R.id.frag_imageview_tagged_tags_recyclerview, "field 'frag_imageview_tagged_tags_recyclerview'", ObservableRecyclerView.class);
    target.frag_image_like_mes_container = Utils.findRequiredViewAsType(source, R.id.frag_image_like_mes_container, "field 'frag_image_like_mes_container'", LinearLayout.class);
    target.frag_imageviewer_likes_imageview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_likes_imageview, "field 'frag_imageviewer_likes_imageview'", ImageView.class);
    target.frag_imageviewer_messages_imageview = Utils.findRequiredViewAsType(source, R.id.frag_imageviewer_messages_imageview, "field 'frag_imageviewer_messages_imageview'", ImageView.class);
    target.comments_container_lay = Utils.findRequiredViewAsType(source, R.id.comments_container_lay, "field 'comments_container_lay'", LinearLayout.class);
    target.f_image_viewer_bottom_imageview = Utils.findRequiredViewAsType(source, R.id.f_image_viewer_bottom_imageview, "field 'f_image_viewer_bottom_imageview'", ImageView.class);
    // Bound as a PhotoView, so the layout must use that class for this id; the bottom image beside
    // it is a plain ImageView.
    target.f_image_viewer_top_imageview = Utils.findRequiredViewAsType(source, R.id.f_image_viewer_top_imageview, "field 'f_image_viewer_top_imageview'", PhotoView.class);
  }

  /**
   * Clears the binding so the fragment no longer holds the old views after its view is torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragImageViewer2 target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so a second call fails fast even if a
    // later step throws.
    this.target = null;

    // Every field set in the constructor is reset here; a field added to one list must be added to
    // the other.
    target.frag_imageviewer_scrollview = null;
    target.frag_imageviewer_tap_to_profile_lay = null;
    target.frag_imageviewer_circleimageview = null;
    target.frag_imageviewer_name_textview = null;
    target.frag_imageviewer_likes_textview = null;
    target.frag_imageviewer_post_textview = null;
    target.frag_imageviewer_id_textview = null;
    target.frag_imageviewer_messages_textview = null;
    target.frag_imageview_download_image = null;
    target.frag_imageview_bookmark_image = null;
    target.frag_imageview_fullscreen_image = null;
    target.frag_imageview_actions_lay = null;
    target.frag_imageview_under_lay = null;
    target.frag_imageview_tagged_recyclerview = null;
    target.frag_imageview_tagged_tags_recyclerview = null;
    target.frag_image_like_mes_container = null;
    target.frag_imageviewer_likes_imageview = null;
    target.frag_imageviewer_messages_imageview = null;
    target.comments_container_lay = null;
    target.f_image_viewer_bottom_imageview = null;
    target.f_image_viewer_top_imageview = null;
  }
}
