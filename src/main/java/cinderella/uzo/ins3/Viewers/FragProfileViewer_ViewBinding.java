/*
 * Connects the profile header and view-mode icons to their FragProfileViewer fields. The
 * constructor resolves twenty-one required views by id under the given root and writes each into
 * the fragment. unbind nulls the same twenty-one fields after releasing the stored fragment.
 * Construct after inflation and unbind once; a repeated unbind throws.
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

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Handed back as an Unbinder, so releasing the views is the only action open to callers after
 * construction.
 */
public class FragProfileViewer_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a second unbind is detected.
   */
  private FragProfileViewer target;

  /**
   * Touches views, so it belongs on the main thread; every id below must exist under source or
   * construction fails.
   */
  @UiThread
  public FragProfileViewer_ViewBinding(FragProfileViewer target, View source) {
    // Saved for unbind; the fields are written directly, so they need at least package access on
    // the fragment.
    this.target = target;

    // A missing id or a view of another class makes the lookup throw IllegalStateException with
    // this description. Fields bound before the failing one stay set on the fragment.
    target.head_profile_circle_image = Utils.findRequiredViewAsType(source, R.id.head_profile_circle_image, "field 'head_profile_circle_image'", CircleImageView.class);
    target.head_profile_name_textview = Utils.findRequiredViewAsType(source, R.id.head_profile_name_textview, "field 'head_profile_name_textview'", TextView.class);
    target.head_profile_id_textview = Utils.findRequiredViewAsType(source, R.id.head_profile_id_textview, "field 'head_profile_id_textview'", TextView.class);
    target.head_profile_bio_textview = Utils.findRequiredViewAsType(source, R.id.head_profile_bio_textview, "field 'head_profile_bio_textview'", TextView.class);
    target.head_profile_follow_textview = Utils.findRequiredViewAsType(source, R.id.head_profile_follow_textview, "field 'head_profile_follow_textview'", TextView.class);
    // The three numbered text views are separate ids; each needs its own entry in the layout.
    target.head_profile_numbers_text_1 = Utils.findRequiredViewAsType(source, R.id.head_profile_numbers_text_1, "field 'head_profile_numbers_text_1'", TextView.class);
    target.head_profile_numbers_text_2 = Utils.findRequiredViewAsType(source, R.id.head_profile_numbers_text_2, "field 'head_profile_numbers_text_2'", TextView.class);
    target.head_profile_numbers_text_3 = Utils.findRequiredViewAsType(source, R.id.head_profile_numbers_text_3, "field 'head_profile_numbers_text_3'", TextView.class);
    target.head_profile_similar_textview = Utils.findRequiredViewAsType(source, R.id.head_profile_similar_textview, "field 'head_profile_similar_textview'", TextView.class);
    target.head_profile_main_lay = Utils.findRequiredViewAsType(source, R.id.head_profile_main_lay, "field 'head_profile_main_lay'", LinearLayout.class);
    target.head_profile_similar_linlay = Utils.findRequiredViewAsType(source, R.id.head_profile_similar_linlay, "field 'head_profile_similar_linlay'", LinearLayout.class);
    target.head_profile_numbers_container_lay = Utils.findRequiredViewAsType(source, R.id.head_profile_numbers_container_lay, "field 'head_profile_numbers_container_lay'", LinearLayout.class);
    // The RecyclerView and ProgressBar are looked up like the rest, so the progress view must be
    // in the layout even when hidden.
    target.head_profile_similar_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_profile_similar_recyclerview, "field 'head_profile_similar_recyclerview'", ObservableRecyclerView.class);
    target.head_profile_similar_progressbar = Utils.findRequiredViewAsType(source, R.id.head_profile_similar_progressbar, "field 'head_profile_similar_progressbar'", ProgressBar.class);
    target.head_profile_approved_imageview = Utils.findRequiredViewAsType(source, R.id.head_profile_approved_imageview, "field 'head_profile_approved_imageview'", ImageView.class);
    target.head_profile_link_textview = Utils.findRequiredViewAsType(source, R.id.head_profile_link_textview, "field 'head_profile_link_textview'", TextView.class);
    target.head_profile_private_account_lay = Utils.findRequiredViewAsType(source, R.id.head_profile_private_account_lay, "field 'head_profile_private_account_lay'", LinearLayout.class);
    // These three ImageViews come from ids outside the header group and are still required in the
    // same root.
    target.vp_multiple_imageview = Utils.findRequiredViewAsType(source, R.id.vp_multiple_imageview, "field 'vp_multiple_imageview'", ImageView.class);
    target.vp_single_imageview = Utils.findRequiredViewAsType(source, R.id.vp_single_imageview, "field 'vp_single_imageview'", ImageView.class);
    target.vp_tags_imageview = Utils.findRequiredViewAsType(source, R.id.vp_tags_imageview, "field 'vp_tags_imageview'", ImageView.class);
    target.head_profile_inlist_textview = Utils.findRequiredViewAsType(source, R.id.head_profile_inlist_textview, "field 'head_profile_inlist_textview'", TextView.class);
  }

  /**
   * Overrides must call through so the field clearing below still runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragProfileViewer target = this.target;
    // Second and later calls fail here because the first call already nulled the stored fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are reset, so the unbound state is recorded first.
    this.target = null;

    // Releases the fragment's references to views from the discarded layout. This list mirrors the
    // constructor's, so both must change together when a view is added or removed.
    target.head_profile_circle_image = null;
    target.head_profile_name_textview = null;
    target.head_profile_id_textview = null;
    target.head_profile_bio_textview = null;
    target.head_profile_follow_textview = null;
    target.head_profile_numbers_text_1 = null;
    target.head_profile_numbers_text_2 = null;
    target.head_profile_numbers_text_3 = null;
    target.head_profile_similar_textview = null;
    target.head_profile_main_lay = null;
    target.head_profile_similar_linlay = null;
    target.head_profile_numbers_container_lay = null;
    target.head_profile_similar_recyclerview = null;
    target.head_profile_similar_progressbar = null;
    target.head_profile_approved_imageview = null;
    target.head_profile_link_textview = null;
    target.head_profile_private_account_lay = null;
    target.vp_multiple_imageview = null;
    target.vp_single_imageview = null;
    target.vp_tags_imageview = null;
    target.head_profile_inlist_textview = null;
  }
}
