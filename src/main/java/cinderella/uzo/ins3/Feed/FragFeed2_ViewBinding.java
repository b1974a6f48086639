/*
 * Connects views in a FragFeed2 layout to that fragment's fields by resource id, and later
 * releases them. The constructor looks up eleven views in source and stores each one in a field of
 * target. It keeps target so that unbind can later set those same fields to null. Construction
 * must come before unbind, and unbind works only once: the first call clears target, so a second
 * call throws IllegalStateException.
 */
package cinderella.uzo.ins3.Feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FragFeed2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null check in unbind relies on that.
   */
  private FragFeed2 target;

  /**
   * Must run on the UI thread. Each lookup throws if its id is missing from source or the view has
   * another type, and the quoted field name appears in that error message.
   */
  @UiThread
  public FragFeed2_ViewBinding(FragFeed2 target, View source) {
    this.target = target;

    target.head_feed_stories_lay = Utils.findRequiredViewAsType(source, R.id.head_feed_stories_lay, "field 'head_feed_stories_lay'", FrameLayout.class);
    target.head_feed_stories_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_feed_stories_recyclerview, "field 'head_feed_stories_recyclerview'", ObservableRecyclerView.class);
    target.head_feed_stories_progressbar = Utils.findRequiredViewAsType(source, R.id.head_feed_stories_progressbar, "field 'head_feed_stories_progressbar'", ProgressBar.class);
    target.head_stories_try_again_lay = Utils.findRequiredViewAsType(source, R.id.head_stories_try_again_lay, "field 'head_stories_try_again_lay'", LinearLayout.class);
    target.head_stories_try_again_click_lay = Utils.findRequiredViewAsType(source, R.id.head_stories_try_again_click_lay, "field 'head_stories_try_again_click_lay'", LinearLayout.class);
    target.head_feed_main_lay = Utils.findRequiredViewAsType(source, R.id.head_feed_main_lay, "field 'head_feed_main_lay'", LinearLayout.class);
    target.feed_stories_open_close_lay = Utils.findRequiredViewAsType(source, R.id.feed_stories_open_close_lay, "field 'feed_stories_open_close_lay'", LinearLayout.class);
    target.feed_stories_open_close_imageview = Utils.findRequiredViewAsType(source, R.id.feed_stories_open_close_imageview, "field 'feed_stories_open_close_imageview'", ImageView.class);
    // Bound as a plain View, so no type check is made for this one.
    target.feed_head_story_seperator_view = Utils.findRequiredView(source, R.id.feed_head_story_seperator_view, "field 'feed_head_story_seperator_view'");
    target.head_feed_lists_linlay = Utils.findRequiredViewAsType(source, R.id.head_feed_lists_linlay, "field 'head_feed_lists_linlay'", LinearLayout.class);
    target.head_feed_lists_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_feed_lists_recyclerview, "field 'head_feed_lists_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFeed2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.head_feed_stories_lay = null;
    target.head_feed_stories_recyclerview = null;
    target.head_feed_stories_progressbar = null;
    target.head_stories_try_again_lay = null;
    target.head_stories_try_again_click_lay = null;
    target.head_feed_main_lay = null;
    target.feed_stories_open_close_lay = null;
    target.feed_stories_open_close_imageview = null;
    target.feed_head_story_seperator_view = null;
    target.head_feed_lists_linlay = null;
    target.head_feed_lists_recyclerview = null;
  }
}
