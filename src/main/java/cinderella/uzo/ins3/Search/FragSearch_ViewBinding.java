/*
 * Wires FragSearch's seven header views (three titles, two ObservableRecyclerViews, two
 * LinearLayouts) from a source view in the ButterKnife style, and clears them again in unbind. The
 * constructor fills each target field through Utils.findRequiredViewAsType, which throws if an id
 * is absent or the view has a different type. unbind drops the target reference before nulling the
 * fields, so each binding can be cleared only once.
 */
package cinderella.uzo.ins3.Search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FragSearch_ViewBinding implements Unbinder {
  private FragSearch target;

  /**
   * Must be created on the UI thread, after the fragment's view containing these ids has been
   * inflated.
   */
  @UiThread
  public FragSearch_ViewBinding(FragSearch target, View source) {
    this.target = target;

    target.head_search_title_textview_1 = Utils.findRequiredViewAsType(source, R.id.head_search_title_textview_1, "field 'head_search_title_textview_1'", TextView.class);
    target.head_search_title_textview_2 = Utils.findRequiredViewAsType(source, R.id.head_search_title_textview_2, "field 'head_search_title_textview_2'", TextView.class);
    target.head_search_title_textview_3 = Utils.findRequiredViewAsType(source, R.id.head_search_title_textview_3, "field 'head_search_title_textview_3'", TextView.class);
    target.head_search_viewed_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_search_viewed_recyclerview, "field 'head_search_viewed_recyclerview'", ObservableRecyclerView.class);
    target.head_search_searched_keys_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_search_searched_keys_recyclerview, "field 'head_search_searched_keys_recyclerview'", ObservableRecyclerView.class);
    target.head_search_recent_viewed_lay = Utils.findRequiredViewAsType(source, R.id.head_search_recent_viewed_lay, "field 'head_search_recent_viewed_lay'", LinearLayout.class);
    target.head_search_latest_searches_lay = Utils.findRequiredViewAsType(source, R.id.head_search_latest_searches_lay, "field 'head_search_latest_searches_lay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSearch target = this.target;
    // A second unbind call lands here, because the target reference was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is gone.
    target.head_search_title_textview_1 = null;
    target.head_search_title_textview_2 = null;
    target.head_search_title_textview_3 = null;
    target.head_search_viewed_recyclerview = null;
    target.head_search_searched_keys_recyclerview = null;
    target.head_search_recent_viewed_lay = null;
    target.head_search_latest_searches_lay = null;
  }
}
