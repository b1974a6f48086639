/*
 * Connects the fragment's header fields to their views. The constructor looks up five ids in the
 * given view and assigns each typed view to its field, and unbind sets those fields back to null.
 * A second unbind throws, because the first one drops the target.
 */
package cinderella.uzo.ins3.Following;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FragFollowing_ViewBinding implements Unbinder {
  private FragFollowing target;

  @UiThread
  public FragFollowing_ViewBinding(FragFollowing target, View source) {
    this.target = target;

    target.head_following_textview = Utils.findRequiredViewAsType(source, R.id.head_following_textview, "field 'head_following_textview'", TextView.class);
    target.head_followings_lists_linlay = Utils.findRequiredViewAsType(source, R.id.head_followings_lists_linlay, "field 'head_followings_lists_linlay'", LinearLayout.class);
    target.head_followings_lists_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_followings_lists_recyclerview, "field 'head_followings_lists_recyclerview'", ObservableRecyclerView.class);
    target.head_followings_actions_textview = Utils.findRequiredViewAsType(source, R.id.head_followings_actions_textview, "field 'head_followings_actions_textview'", TextView.class);
    target.make_list_relativelay = Utils.findRequiredViewAsType(source, R.id.make_list_relativelay, "field 'make_list_relativelay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFollowing target = this.target;
    // The target is cleared before the fields, so a repeated call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_following_textview = null;
    target.head_followings_lists_linlay = null;
    target.head_followings_lists_recyclerview = null;
    target.head_followings_actions_textview = null;
    target.make_list_relativelay = null;
  }
}
