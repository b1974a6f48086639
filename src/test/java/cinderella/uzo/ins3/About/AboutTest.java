/*
 * Robolectric tests of the About screen. Each test gets a MainActivity from Sites.about for a
 * given view id, clicks views by id and checks what the activity shows next. The first test walks
 * the rows that open pages, dialogs and a store link, going back after each page so the About
 * views are present for the next click. The second test checks that confirming reload or exit
 * finishes the activity.
 */
package cinderella.uzo.ins3.About;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import cinderella.uzo.ins3.Bookmarks.FragBookmarks;
import cinderella.uzo.ins3.Changelog.Changelog;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptions;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutsRowsOpenTheirPagesAndDialogs() throws Exception {
        MainActivity activity = Sites.about(R.id.about_bookmark_lay);
        assertTrue(Sites.shown(activity) instanceof FragBookmarks);
        // Going back from the bookmarks page must restore the About views, since the next
        // assertion and every later click look them up in the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_name), ((android.widget.TextView) activity.findViewById(R.id.about_app_name_textview)).getText().toString());
        // pages and rows are parallel arrays: index i pairs a clicked view with the page class
        // expected on top, for example about_row_donate with FragDeal.
        Class<?>[] pages = {FragOptions.class, FragDeal.class, Changelog.class};
        int[] rows = {R.id.about_options_imageview, R.id.about_row_donate, R.id.about_row_changelog};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Sites.idle();
            assertEquals(pages[i], Sites.shown(activity).getClass());
            activity.onBackPressed();
        }
        activity.findViewById(R.id.about_row_tips).performClick();
        assertTrue(Sites.message(Sites.dialog()).startsWith(activity.getString(R.string.tip_title_4)));
        Sites.dialog().dismiss();
        activity.findViewById(R.id.about_row_working).performClick();
        // Expects the message to be exactly two lines joined by the platform line separator.
        assertEquals("A tag feed" + System.lineSeparator() + "More servers", Sites.message(Sites.dialog()));
        Sites.dialog().dismiss();
        activity.findViewById(R.id.about_row_licenses).performClick();
        Dialog licences = Sites.dialog();
        // The licences dialog shows its entries in a grid whose adapter must hold 25 items.
        assertEquals(25, ((GridView) licences.findViewById(R.id.gridview_dialog_about)).getAdapter().getCount());
        licences.dismiss();
        activity.findViewById(R.id.about_row_rate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Only the end of the store link is checked, so any link ending with the app's package id
        // passes.
        assertTrue(store.getData().toString().endsWith("id=cinderella.uzo.ins3"));
    }

    @Test
    public void reloadRestartsAndExitLeaves() throws Exception {
        MainActivity activity = Sites.about(R.id.about_reload_imageview);
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertTrue(activity.isFinishing());
        // Reload must both finish the activity and start MainActivity again, whereas exit below is
        // only checked for finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MainActivity other = Sites.about(R.id.about_exit_imageview);
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertTrue(other.isFinishing());
    }
}
