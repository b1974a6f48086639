/*
 * Connects three FragOptions fields to views found in a given source view, and later clears them
 * again. The constructor fails if any id is missing or has the wrong type. unbind nulls the fields
 * and refuses a second call.
 */
package cinderella.uzo.ins3.Options;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

public class FragOptions_ViewBinding implements Unbinder {
  private FragOptions target;

  @UiThread
  public FragOptions_ViewBinding(FragOptions target, View source) {
    this.target = target;

    target.option_disable_stories_switch = Utils.findRequiredViewAsType(source, R.id.option_disable_stories_switch, "field 'option_disable_stories_switch'", SwitchCompat.class);
    target.head_options_main_lay = Utils.findRequiredViewAsType(source, R.id.head_options_main_lay, "field 'head_options_main_lay'", LinearLayout.class);
    target.option_disable_stories_info = Utils.findRequiredViewAsType(source, R.id.option_disable_stories_info, "field 'option_disable_stories_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragOptions target = this.target;
    // Clearing target first makes any second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.option_disable_stories_switch = null;
    target.head_options_main_lay = null;
    target.option_disable_stories_info = null;
  }
}
