/*
 * Connects Changelog's recycler_changelog field to the view with that id in an inflated layout,
 * and clears the field again on unbind.
 */
package cinderella.uzo.ins3.Changelog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class Changelog_ViewBinding implements Unbinder {
  private Changelog target;

  @UiThread
  public Changelog_ViewBinding(Changelog target, View source) {
    this.target = target;

    // This throws if the layout has no view with this id, or if that view is not an
    // ObservableRecyclerView.
    target.recycler_changelog = Utils.findRequiredViewAsType(source, R.id.recycler_changelog, "field 'recycler_changelog'", ObservableRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Changelog target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_changelog = null;
  }
}
