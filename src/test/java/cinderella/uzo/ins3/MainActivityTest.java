/*
 * Robolectric tests of MainActivity's navigation: the bottom bar's five tabs, the back stack of
 * pushed fragments, recreation and the purchase path. The helper start builds the activity and
 * idles the main looper. The helper shown reads whichever fragment sits in R.id.content_frame, the
 * container that every check goes through.
 */
package cinderella.uzo.ins3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import cinderella.uzo.ins3.About.FragAbout;
import cinderella.uzo.ins3.Changelog.Changelog;
import cinderella.uzo.ins3.Discover.FragDiscover;
import cinderella.uzo.ins3.Feed.FragFeed2;
import cinderella.uzo.ins3.Popular.FragPopular;
import cinderella.uzo.ins3.Search.FragSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted work such as the first fragment transaction, so shown finds the feed.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void startShowsTheFeedTabAndEachTabItsRoot() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof FragFeed2);
        Class<?>[] roots = {FragFeed2.class, FragSearch.class, FragDiscover.class, FragPopular.class, FragAbout.class};
        // Going from the last tab down means every click changes the tab, including the final one
        // back to the feed. findViewById(tab) uses the tab index 0 to 4 as the item's view id.
        for (int tab = roots.length - 1; tab >= 0; tab--) {
            activity.bottom_navigation.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(roots[tab], shown(activity).getClass());
        }
    }

    @Test
    public void backTakesAPushedFragmentOffTheStack() {
        MainActivity activity = start();
        // Tab 4 is About, so the pushed Changelog sits on top of FragAbout.
        activity.bottom_navigation.findViewById(4).performClick();
        activity.pushFragment(new Changelog());
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof Changelog);
        // The first back pops Changelog. A second back, with only the tab root left, finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof FragAbout);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedActivityShowsOnlyTheNewTabRoot() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation restores the saved fragments; counting the attached ones in content_frame
        // checks that no restored root stays beside the new one.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int inContent = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments())
            if (fragment.getId() == R.id.content_frame && !fragment.isDetached()) inContent++;
        assertEquals(1, inContent);
    }

    @Test
    public void aPurchaseLeavesTheAppUnpaid() {
        MainActivity activity = start();
        // POpener1 shows a dialog; with no purchase completed, PGetter1 and isPro stay false and
        // iP0 is true.
        activity.POpener1();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.PGetter1());
        assertFalse(activity.isPro());
        assertTrue(activity.iP0);
    }
}
