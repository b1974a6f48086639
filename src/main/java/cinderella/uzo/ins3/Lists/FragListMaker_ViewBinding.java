/*
 * Connects a FragListMaker to the views of an inflated layout and later disconnects it, as a
 * Butter Knife Unbinder. The constructor looks up each view by its resource id under the given
 * root and stores it in the matching field of the target. unbind clears those same fields and
 * forgets the target. The constructor must run on the UI thread after inflation, and unbind may be
 * called only once per binding.
 */
package cinderella.uzo.ins3.Lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FragListMaker_ViewBinding implements Unbinder {
  private FragListMaker target;

  @UiThread
  public FragListMaker_ViewBinding(FragListMaker target, View source) {
    this.target = target;

    // Each lookup is a required one: if the id is not found under source, or the view is not of
    // the named class, Butter Knife throws with the quoted field name in its message rather than
    // leaving the field null.
    target.list_maker_followings_recyclerview = Utils.findRequiredViewAsType(source, R.id.list_maker_followings_recyclerview, "field 'list_maker_followings_recyclerview'", ObservableRecyclerView.class);
    target.listmaker_inlists_recyclerview = Utils.findRequiredViewAsType(source, R.id.listmaker_inlists_recyclerview, "field 'listmaker_inlists_recyclerview'", ObservableRecyclerView.class);
    target.listmaker_inlists_linlay = Utils.findRequiredViewAsType(source, R.id.listmaker_inlists_linlay, "field 'listmaker_inlists_linlay'", LinearLayout.class);
    target.listmaker_inlists_lay = Utils.findRequiredViewAsType(source, R.id.listmaker_inlists_lay, "field 'listmaker_inlists_lay'", CardView.class);
    target.list_maker_main_lay = Utils.findRequiredViewAsType(source, R.id.list_maker_main_lay, "field 'list_maker_main_lay'", LinearLayout.class);
    target.list_maker_done_lay = Utils.findRequiredViewAsType(source, R.id.list_maker_done_lay, "field 'list_maker_done_lay'", RelativeLayout.class);
    target.list_maker_edittext = Utils.findRequiredViewAsType(source, R.id.list_maker_edittext, "field 'list_maker_edittext'", EditText.class);
    // This view alone is stored as a plain View, so no cast is checked for it.
    target.list_maker_edittext_opener_view = Utils.findRequiredView(source, R.id.list_maker_edittext_opener_view, "field 'list_maker_edittext_opener_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragListMaker target = this.target;
    // Clearing target before the fields makes a second unbind fail with this exception instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_maker_followings_recyclerview = null;
    target.listmaker_inlists_recyclerview = null;
    target.listmaker_inlists_linlay = null;
    target.listmaker_inlists_lay = null;
    target.list_maker_main_lay = null;
    target.list_maker_done_lay = null;
    target.list_maker_edittext = null;
    target.list_maker_edittext_opener_view = null;
  }
}
