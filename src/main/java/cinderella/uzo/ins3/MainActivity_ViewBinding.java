/*
 * Binds MainActivity's views by id to its fields and loads the tab titles, then clears those view
 * fields again on unbind. The one-argument constructor searches the window's decor view, so it
 * must run after the activity has set its content view. Each lookup is required: a missing id
 * raises an error whose message uses the quoted field description. unbind may be called only once,
 * because it clears the stored target and throws if it is already cleared.
 */
package cinderella.uzo.ins3;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to detect a second call.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the whole window as the search root, so it works only once the activity's layout is in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and casts it, failing if the id is absent or the
    // view has the wrong type.
    target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", BottomNavigationViewEx.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_textview = Utils.findRequiredViewAsType(source, R.id.toolbar_textview, "field 'toolbar_textview'", TextView.class);
    target.toolbar_progress = Utils.findRequiredViewAsType(source, R.id.toolbar_progress, "field 'toolbar_progress'", ProgressBar.class);
    // These two are stored as plain View, so only their presence is checked, not their type.
    target.ac_main_bottom_top_view = Utils.findRequiredView(source, R.id.ac_main_bottom_top_view, "field 'ac_main_bottom_top_view'");
    target.ac_main_top_bottom_view = Utils.findRequiredView(source, R.id.ac_main_top_bottom_view, "field 'ac_main_top_bottom_view'");
    target.toolbar_container = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbar_container'", FrameLayout.class);
    target.bottomTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'bottomTabLayout'", TabLayout.class);
    target.main_lay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'main_lay'", CoordinatorLayout.class);
    target.fire_imageview = Utils.findRequiredViewAsType(source, R.id.fire_imageview, "field 'fire_imageview'", ImageView.class);
    target.fire_imageview_update = Utils.findRequiredViewAsType(source, R.id.fire_imageview_update, "field 'fire_imageview_update'", ImageView.class);
    target.vid_bottom_likes_imageview = Utils.findRequiredViewAsType(source, R.id.vid_bottom_likes_imageview, "field 'vid_bottom_likes_imageview'", ImageView.class);
    target.vid_bottom_comments_imageview = Utils.findRequiredViewAsType(source, R.id.vid_bottom_comments_imageview, "field 'vid_bottom_comments_imageview'", ImageView.class);
    target.row_main_click_to_comments_lay = Utils.findRequiredViewAsType(source, R.id.row_main_click_to_comments_lay, "field 'row_main_click_to_comments_lay'", LinearLayout.class);
    target.nm_lay = Utils.findRequiredViewAsType(source, R.id.nm_lay, "field 'nm_lay'", LinearLayout.class);

    // The context comes from the source view so the string array resolves against that view's
    // resources.
    Context context = source.getContext();
    // Holds the tab titles from the tab_name array; it is not cleared in unbind because it is not
    // a view.
    target.TABS = context.getResources().getStringArray(R.array.tab_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    // Nulling each view field stops the activity holding references to views after unbinding.
    target.bottom_navigation = null;
    target.contentFrame = null;
    target.toolbar = null;
    target.toolbar_textview = null;
    target.toolbar_progress = null;
    target.ac_main_bottom_top_view = null;
    target.ac_main_top_bottom_view = null;
    target.toolbar_container = null;
    target.bottomTabLayout = null;
    target.main_lay = null;
    target.fire_imageview = null;
    target.fire_imageview_update = null;
    target.vid_bottom_likes_imageview = null;
    target.vid_bottom_comments_imageview = null;
    target.row_main_click_to_comments_lay = null;
    target.nm_lay = null;
  }
}
