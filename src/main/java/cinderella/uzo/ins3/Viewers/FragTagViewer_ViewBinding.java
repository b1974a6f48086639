/*
 * Connects FragTagViewer's three view fields to views found by id in a given root view, and unbind
 * clears them again. Create it once per inflated view, and call unbind at most once.
 */
package cinderella.uzo.ins3.Viewers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FragTagViewer_ViewBinding implements Unbinder {
  private FragTagViewer target;

  @UiThread
  public FragTagViewer_ViewBinding(FragTagViewer target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type. The quoted
    // field name labels that error.
    target.recyclerview_ht = Utils.findRequiredViewAsType(source, R.id.recyclerview_ht, "field 'recyclerview_ht'", ObservableRecyclerView.class);
    target.ht_popular_results_lay = Utils.findRequiredViewAsType(source, R.id.ht_popular_results_lay, "field 'ht_popular_results_lay'", LinearLayout.class);
    target.ht_latest_results_lay = Utils.findRequiredViewAsType(source, R.id.ht_latest_results_lay, "field 'ht_latest_results_lay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragTagViewer target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview_ht = null;
    target.ht_popular_results_lay = null;
    target.ht_latest_results_lay = null;
  }
}
