/*
 * Connects FragListEdit's three @BindView fields to views in the inflated layout and later
 * releases them. The constructor looks each view up by id in source, and findRequiredView fails
 * when an id is absent or the view has another type. unbind nulls the fields.
 */
package cinderella.uzo.ins3.Lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

public class FragListEdit_ViewBinding implements Unbinder {
  private FragListEdit target;

  @UiThread
  public FragListEdit_ViewBinding(FragListEdit target, View source) {
    this.target = target;

    target.list_edit_edittext = Utils.findRequiredViewAsType(source, R.id.list_edit_edittext, "field 'list_edit_edittext'", EditText.class);
    target.list_edit_edittext_opener_view = Utils.findRequiredView(source, R.id.list_edit_edittext_opener_view, "field 'list_edit_edittext_opener_view'");
    target.list_edit_done_lay = Utils.findRequiredViewAsType(source, R.id.list_edit_done_lay, "field 'list_edit_done_lay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragListEdit target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_edit_edittext = null;
    target.list_edit_edittext_opener_view = null;
    target.list_edit_done_lay = null;
  }
}
