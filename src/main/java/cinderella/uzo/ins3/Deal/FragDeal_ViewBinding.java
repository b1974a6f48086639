/*
 * Connects seven header views of a FragDeal to its fields by resource id, and later clears them.
 * The constructor looks each id up in the given source view and casts it, and unbind nulls the
 * same seven fields, so a new view field needs a line in both places.
 */
package cinderella.uzo.ins3.Deal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

public class FragDeal_ViewBinding implements Unbinder {
  private FragDeal target;

  @UiThread
  public FragDeal_ViewBinding(FragDeal target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source and quotes the field name,
    // so a layout lacking any of these ids fails here at bind time.
    target.head_deal_features_textview = Utils.findRequiredViewAsType(source, R.id.head_deal_features_textview, "field 'head_deal_features_textview'", TextView.class);
    target.head_deal_api_change_textview = Utils.findRequiredViewAsType(source, R.id.head_deal_api_change_textview, "field 'head_deal_api_change_textview'", TextView.class);
    target.head_deal_api_change_exp_textview = Utils.findRequiredViewAsType(source, R.id.head_deal_api_change_exp_textview, "field 'head_deal_api_change_exp_textview'", TextView.class);
    target.head_deal_get_pro_textview = Utils.findRequiredViewAsType(source, R.id.head_deal_get_pro_textview, "field 'head_deal_get_pro_textview'", TextView.class);
    target.head_deal_title_1 = Utils.findRequiredViewAsType(source, R.id.head_deal_title_1, "field 'head_deal_title_1'", TextView.class);
    target.head_deal_title_2 = Utils.findRequiredViewAsType(source, R.id.head_deal_title_2, "field 'head_deal_title_2'", TextView.class);
    target.head_deal_main_lay = Utils.findRequiredViewAsType(source, R.id.head_deal_main_lay, "field 'head_deal_main_lay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragDeal target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_deal_features_textview = null;
    target.head_deal_api_change_textview = null;
    target.head_deal_api_change_exp_textview = null;
    target.head_deal_get_pro_textview = null;
    target.head_deal_title_1 = null;
    target.head_deal_title_2 = null;
    target.head_deal_main_lay = null;
  }
}
