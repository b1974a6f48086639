/*
 * Binds the three views FragListViewer uses, the two recycler views and the count label, from an
 * inflated layout into the fragment's fields, and releases them on unbind. Binding must come after
 * inflation on the UI thread, and unbind is allowed once.
 */
package cinderella.uzo.ins3.Lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FragListViewer_ViewBinding implements Unbinder {
  private FragListViewer target;

  @UiThread
  public FragListViewer_ViewBinding(FragListViewer target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another class makes Butter Knife throw, naming
    // the field.
    target.list_viewer_recyclerview = Utils.findRequiredViewAsType(source, R.id.list_viewer_recyclerview, "field 'list_viewer_recyclerview'", ObservableRecyclerView.class);
    target.list_viewer_followings_recyclerview = Utils.findRequiredViewAsType(source, R.id.list_viewer_followings_recyclerview, "field 'list_viewer_followings_recyclerview'", ObservableRecyclerView.class);
    target.list_viewer_inlist_textview = Utils.findRequiredViewAsType(source, R.id.list_viewer_inlist_textview, "field 'list_viewer_inlist_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragListViewer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view tree.
    target.list_viewer_recyclerview = null;
    target.list_viewer_followings_recyclerview = null;
    target.list_viewer_inlist_textview = null;
  }
}
