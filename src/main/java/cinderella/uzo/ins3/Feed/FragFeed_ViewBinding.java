/*
 * Connects six views in a FragFeed layout to that fragment's fields by resource id, and sets them
 * back to null on unbind. The constructor stores target, and unbind reads it to know which
 * fragment to clear. unbind must follow construction and works only once, because it nulls target
 * first and a second call then throws IllegalStateException.
 */
package cinderella.uzo.ins3.Feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FragFeed_ViewBinding implements Unbinder {
  private FragFeed target;

  /**
   * Must run on the UI thread. A missing id or a view of another type makes the lookup throw, with
   * the quoted field name in its message.
   */
  @UiThread
  public FragFeed_ViewBinding(FragFeed target, View source) {
    this.target = target;

    target.head_feed_stories_lay = Utils.findRequiredViewAsType(source, R.id.head_feed_stories_lay, "field 'head_feed_stories_lay'", FrameLayout.class);
    target.head_feed_stories_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_feed_stories_recyclerview, "field 'head_feed_stories_recyclerview'", ObservableRecyclerView.class);
    target.head_feed_stories_progressbar = Utils.findRequiredViewAsType(source, R.id.head_feed_stories_progressbar, "field 'head_feed_stories_progressbar'", ProgressBar.class);
    target.head_stories_try_again_lay = Utils.findRequiredViewAsType(source, R.id.head_stories_try_again_lay, "field 'head_stories_try_again_lay'", LinearLayout.class);
    target.head_stories_try_again_click_lay = Utils.findRequiredViewAsType(source, R.id.head_stories_try_again_click_lay, "field 'head_stories_try_again_click_lay'", LinearLayout.class);
    target.head_feed_main_lay = Utils.findRequiredViewAsType(source, R.id.head_feed_main_lay, "field 'head_feed_main_lay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFeed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.head_feed_stories_lay = null;
    target.head_feed_stories_recyclerview = null;
    target.head_feed_stories_progressbar = null;
    target.head_stories_try_again_lay = null;
    target.head_stories_try_again_click_lay = null;
    target.head_feed_main_lay = null;
  }
}
