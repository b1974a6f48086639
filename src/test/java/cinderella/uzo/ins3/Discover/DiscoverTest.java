/*
 * Robolectric tests of the discover screen, which is reached by clicking the bottom navigation
 * child with view id 2. Each test builds a fresh MainActivity through open(), taps category chips
 * on FragDiscover, and reads the user ids now listed through ids(). Tests that need followed users
 * call Sites.follow before open(). The last two tests check that the similar-users chip, whose
 * results arrive later, never changes the category list held in App.array_all_row_1.
 */
package cinderella.uzo.ins3.Discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cinderella.uzo.ins3.App;
import cinderella.uzo.ins3.Discover.Holder.HolderDiscover;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Runs once for the whole class, before any test builds an activity.
     */
    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    static FragDiscover open() throws Exception {
        // Runs whatever is queued on the main looper before the activity is built, so the new
        // screen starts from an idle queue.
        ShadowLooper.idleMainLooper();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast on the return expects this tab to put FragDiscover on screen.
        activity.findViewById(R.id.bottom_navigation).findViewById(2).performClick();
        // Lets the tab switch settle before the shown fragment is read. The cast throws
        // ClassCastException if any other fragment is showing.
        Sites.idle();
        return (FragDiscover) Sites.shown(activity);
    }

    static Set<String> ids(FragDiscover discover) {
        Set<String> ids = new HashSet<>();
        // Head rows are skipped, and a set is used, so a repeated user id counts once.
        for (HolderDiscover row : discover.array_disvocer_all) if (!row.getHead()) ids.add(row.getId());
        return ids;
    }

    @Test
    public void aCategoryChipShowsItsUsersWhoOpenAndPreview() throws Exception {
        FragDiscover discover = open();
        discover.head_discover_textview_2.performClick();
        // The second chip is expected to hold exactly one user.
        assertEquals(Set.of("ben.acts"), ids(discover));
        // Position 1 is used for ben's row, which is the only non-head row in the list.
        View ben = Sites.row(discover.recycler_view_discover, 1);
        ben.findViewById(R.id.row_discover_main_lay).performLongClick();
        assertNotNull(Sites.dialog());
        // Releasing the touch over the list is expected to close the preview that the long press
        // opened.
        Sites.release(discover.recycler_view_discover);
        assertFalse(Sites.dialog() != null);
        // A short click on the same row opens the profile, and the toolbar then carries the
        // username.
        ben.findViewById(R.id.row_discover_main_lay).performClick();
        Sites.idle();
        assertTrue(Sites.shown((MainActivity) discover.getActivity()) instanceof FragProfileViewer);
        assertEquals("ben.acts", ((MainActivity) discover.getActivity()).toolbar_textview.getText().toString());
    }

    @Test
    public void theLastChipShowsUsersSimilarToTheFollowedOnesAndKeepsTheCategories() throws Exception {
        // The followed users are set before open(), so the similar search can leave them out.
        Sites.follow(Sites.context(), "ada.travels", "eve.paints");
        FragDiscover discover = open();
        App app = (App) discover.getActivity().getApplication();
        // The size is taken before the last chip is tapped, so any write of similar users into the
        // category list would show up as a change.
        int firstCategory = app.array_all_row_1.size();
        discover.head_discover_textview_8.performClick();
        // Similar users load asynchronously, so the test polls until three or more have arrived.
        Sites.waitFor(() -> ids(discover).size() >= 3);
        Sites.idle();
        assertFalse(ids(discover).contains("ada.travels"));
        assertFalse(ids(discover).contains("eve.paints"));
        assertTrue(ids(discover).contains("ben.acts"));
        assertEquals(firstCategory, app.array_all_row_1.size());
        discover.head_discover_textview_1.performClick();
        // Going back to the first chip shows the stored category list again, with its size
        // unchanged.
        assertEquals(firstCategory, discover.array_disvocer_all.size());
        // A second tap on the chip shows them again.
        discover.head_discover_textview_8.performClick();
        Sites.waitFor(() -> ids(discover).contains("ben.acts"));
        assertTrue(ids(discover).contains("ben.acts"));
    }

    @Test
    public void aCategoryTappedWhileSimilarUsersLoadKeepsItsUsers() throws Exception {
        Sites.follow(Sites.context(), "ada.travels", "eve.paints");
        FragDiscover discover = open();
        App app = (App) discover.getActivity().getApplication();
        int firstCategory = app.array_all_row_1.size();
        discover.head_discover_textview_8.performClick();
        // This keeps the list object that the last chip filled. After the switch, the loader is
        // expected to keep filling this object and not the first category's list.
        List<HolderDiscover> similar = discover.array_disvocer_all;
        discover.head_discover_textview_1.performClick();
        // Waiting on the kept object proves the load finished after the switch, so the next two
        // asserts see its final effect.
        Sites.waitFor(() -> similar.size() >= 3);
        Sites.idle();
        assertEquals(firstCategory, app.array_all_row_1.size());
        assertEquals(firstCategory, discover.array_disvocer_all.size());
    }
}
