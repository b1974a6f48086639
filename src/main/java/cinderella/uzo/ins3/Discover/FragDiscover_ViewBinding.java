/*
 * Wires FragDiscover's header views with ButterKnife. The constructor looks up each id in the
 * given source view and writes the view into the fragment's field, and unbind sets those same
 * fields back to null. Construction runs on the UI thread after the header layout exists, and
 * unbind may be called only once.
 */
package cinderella.uzo.ins3.Discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

public class FragDiscover_ViewBinding implements Unbinder {
  private FragDiscover target;

  /**
   * Each findRequired call throws IllegalStateException naming the field if the id is absent from
   * source or the view is not of the stated class, so a layout that lacks any of these ids fails
   * here instead of on first use.
   */
  @UiThread
  public FragDiscover_ViewBinding(FragDiscover target, View source) {
    this.target = target;

    target.head_discover_textview_1 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_1, "field 'head_discover_textview_1'", TextView.class);
    target.head_discover_textview_2 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_2, "field 'head_discover_textview_2'", TextView.class);
    target.head_discover_textview_3 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_3, "field 'head_discover_textview_3'", TextView.class);
    target.head_discover_textview_4 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_4, "field 'head_discover_textview_4'", TextView.class);
    target.head_discover_textview_5 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_5, "field 'head_discover_textview_5'", TextView.class);
    target.head_discover_textview_6 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_6, "field 'head_discover_textview_6'", TextView.class);
    target.head_discover_textview_7 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_7, "field 'head_discover_textview_7'", TextView.class);
    target.head_discover_textview_8 = Utils.findRequiredViewAsType(source, R.id.head_discover_textview_8, "field 'head_discover_textview_8'", TextView.class);
    // The separator is bound as a plain View, so no class check applies to it.
    target.head_discover_seperator = Utils.findRequiredView(source, R.id.head_discover_seperator, "field 'head_discover_seperator'");
    target.head_discover_main_lay = Utils.findRequiredViewAsType(source, R.id.head_discover_main_lay, "field 'head_discover_main_lay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragDiscover target = this.target;
    // A second unbind finds target already null and throws, so a double unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the view fields, so the guard above trips on any
    // later call while the fields are still nulled through the local copy.
    this.target = null;

    target.head_discover_textview_1 = null;
    target.head_discover_textview_2 = null;
    target.head_discover_textview_3 = null;
    target.head_discover_textview_4 = null;
    target.head_discover_textview_5 = null;
    target.head_discover_textview_6 = null;
    target.head_discover_textview_7 = null;
    target.head_discover_textview_8 = null;
    target.head_discover_seperator = null;
    target.head_discover_main_lay = null;
  }
}
