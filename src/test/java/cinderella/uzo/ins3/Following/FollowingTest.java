/*
 * Robolectric tests that drive the Following screen through its rows and its lists strip, then
 * read TinyDB to check what each tap stored. Each test seeds followed users or lists through
 * Sites, reaches the screen with Sites.about and finds the shown fragment with Sites.shown.
 * Dialogs are answered with Sites.press or by clicking a button of Sites.alert(). Sites.waitFor
 * polls until background work has landed, and Sites.idle runs pending fragment transactions before
 * a check. Sites.start runs once for the class, before any test.
 */
package cinderella.uzo.ins3.Following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import cinderella.uzo.ins3.Lists.FragListEdit;
import cinderella.uzo.ins3.Lists.FragListMaker;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowingTest {

    /**
     * JUnit requires a BeforeClass method to be static, and it runs once before the first test of
     * the class.
     */
    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    @Test
    public void followingListsTheUsersWhoOpenUnfollowAndRefresh() throws Exception {
        Sites.follow(Sites.context(), "ada.travels", "ben.acts");
        // DBFN2 holds names beside the followed ids, so the stale "Old Name" at index 0 is the
        // value that refreshing ada.travels must replace.
        new TinyDB(Sites.context()).putListString("DBFN2", new ArrayList<>(List.of("Old Name", "Ben Actor")));
        MainActivity activity = Sites.about(R.id.about_following_lay);
        FragFollowing following = (FragFollowing) Sites.shown(activity);
        // Three entries for two followed users put one extra entry ahead of them, so ada.travels
        // is at index 1 and ben.acts at 2; the row positions used below depend on this.
        assertEquals(3, following.array_following_all.size());
        assertEquals("@ada.travels", following.array_following_all.get(1).getId());
        Sites.row(following.recycler_view_following, 1).findViewById(R.id.row_following_imageview).performClick();
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        // The refresh answers asynchronously, so the test polls DBFN2 until index 0 holds the new
        // name instead of asserting right after the dialog.
        Sites.waitFor(() -> "Ada Traveller".equals(new TinyDB(Sites.context()).getListString("DBFN2").get(0)));
        assertEquals("Ada Traveller", following.array_following_all.get(1).getName());
        // Row 2 is ben.acts, and unfollowing it must remove its id from DBFID2 and its entry from
        // the feed's key list, leaving only ada's.
        Sites.row(following.recycler_view_following, 2).findViewById(R.id.row_following_unfollow_lay).performClick();
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        TinyDB tinyDB = new TinyDB(Sites.context());
        assertEquals(List.of("ada.travels"), tinyDB.getListString("DBFID2"));
        assertEquals(List.of("1001"), tinyDB.getListString("user_urls_key_for_feed"));
        // Row 1 still holds ada.travels after the unfollow, and its profile area pushes
        // FragProfileViewer once Sites.idle runs the transaction.
        Sites.row(following.recycler_view_following, 1).findViewById(R.id.row_following_clickto_profile_lay).performClick();
        Sites.idle();
        assertTrue(Sites.shown(activity) instanceof FragProfileViewer);
    }

    @Test
    public void aRefreshAnsweredAfterLeavingTheScreenIsStillSaved() throws Exception {
        Sites.follow(Sites.context(), "ada.travels");
        new TinyDB(Sites.context()).putListString("DBFN2", new ArrayList<>(List.of("Old Name")));
        MainActivity activity = Sites.about(R.id.about_following_lay);
        FragFollowing following = (FragFollowing) Sites.shown(activity);
        Sites.row(following.recycler_view_following, 1).findViewById(R.id.row_following_imageview).performClick();
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's click runs and the request goes out; the user goes back before it answers.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Back removes FragFollowing while the refresh is still pending; the test then shows that
        // the answer still reaches DBFN2 and that the toolbar progress is hidden.
        activity.onBackPressed();
        Sites.waitFor(() -> activity.toolbar_progress.getVisibility() == View.GONE);
        assertEquals(List.of("Ada Traveller"), new TinyDB(Sites.context()).getListString("DBFN2"));
        assertEquals(View.GONE, activity.toolbar_progress.getVisibility());
    }

    @Test
    public void theListsStripOpensEditsDeletesAndMakesListsWithinTheLimit() throws Exception {
        // Two lists made beforehand reach the limit without Pro, so the make-list tap below must
        // show the limit dialog instead of opening the maker.
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        Sites.makeList(Sites.context(), "Songs", "dan.sings");
        MainActivity activity = Sites.about(R.id.about_following_lay);
        FragFollowing following = (FragFollowing) Sites.shown(activity);
        View trips = Sites.row(following.head_followings_lists_recyclerview, 0);
        // A long click on a chip opens a dialog whose positive button pushes FragListEdit for that
        // list.
        trips.findViewById(R.id.row_following_lists_name_lay).performLongClick();
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Sites.shown(activity) instanceof FragListEdit);
        activity.onBackPressed();
        // Two lists are the most without Pro.
        following.make_list_relativelay.performClick();
        assertEquals(Sites.context().getString(R.string.limit_lists), Sites.message(Sites.dialog()));
        Sites.press(AlertDialog.BUTTON_NEGATIVE);
        Sites.row(following.head_followings_lists_recyclerview, 0).findViewById(R.id.row_following_lists_name_lay).performLongClick();
        // The neutral button of the same long-click dialog deletes the first list, Trips, so only
        // Songs is left in database_list_names.
        Sites.press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(List.of("Songs"), new TinyDB(Sites.context()).getListString("database_list_names"));
        // After the delete the strip's first chip opens the remaining list.
        Sites.row(following.head_followings_lists_recyclerview, 0).findViewById(R.id.row_following_lists_name_lay).performClick();
        Sites.idle();
        // ARGS_ID carries the list's name into the fragment the chip opened.
        assertEquals("Songs", Sites.shown(activity).getArguments().getString("ARGS_ID"));
        activity.onBackPressed();
        // With one list left the limit no longer applies, so make list now opens FragListMaker.
        following.make_list_relativelay.performClick();
        Sites.idle();
        assertTrue(Sites.shown(activity) instanceof FragListMaker);
    }
}
