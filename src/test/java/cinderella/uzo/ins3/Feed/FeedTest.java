/*
 * Robolectric tests of the main feed, FragFeed2, which a new MainActivity puts on screen first.
 * open() builds the activity and waits until the list holds more rows than asked for, the
 * first-time flag is cleared and the swipe refresh has stopped. postIds() and users() read only
 * non-head rows. Tests prepare state before open(): followings through Sites.follow, lists through
 * Sites.makeList, and settings in default SharedPreferences or TinyDB. Covered are merge order and
 * paging, pull to refresh, the first screen and the import, the lists row and the title chooser,
 * the stories row, the offline copy, and each row's actions, such as profile, comments, preview,
 * bookmark limits, video playback and download.
 */
package cinderella.uzo.ins3.Feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.Feed.Holder.HolderFeed;
import cinderella.uzo.ins3.Following.FragFollowing;
import cinderella.uzo.ins3.Lists.FragListMaker;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragCommentsViewer;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;
import cinderella.uzo.ins3.Viewers.FragStoryViewer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    /** Starts the app and waits for the feed's first posts. */
    static FragFeed2 open(int posts) throws Exception {
        // The feed is read from the activity's shown fragment, so the cast fails if the app opens
        // on any other screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragFeed2 feed = (FragFeed2) Sites.shown(activity);
        // The size includes head rows. For example, open(3) waits for at least four rows. The
        // refresh flags must also settle, or later taps could race a load still running.
        Sites.waitFor(() -> feed.list_main_feed.size() > posts && !feed.firstTimeForRefresh && !feed.frag_feed_swiperefresh.isRefreshing());
        Sites.idle();
        return feed;
    }

    /** Scrolls to the bottom until the feed has merged every post it took. */
    static void scrollToTheEnd(FragFeed2 feed) throws Exception {
        // Each round scrolls to the last row and waits for the list to grow or for isAllAdded to
        // be set. The cap of 20 rounds ends the loop even if isAllAdded is never set.
        for (int i = 0; i < 20 && !feed.isAllAdded; i++) {
            feed.recycler_view_main.scrollToPosition(feed.list_main_feed.size() - 1);
            // The size is taken before the wait, so the lambda can tell whether new rows were
            // merged.
            int size = feed.list_main_feed.size();
            Sites.waitFor(() -> feed.list_main_feed.size() > size || feed.isAllAdded);
        }
    }

    static List<String> postIds(FragFeed2 feed) {
        List<String> ids = new ArrayList<>();
        // Head rows are skipped, and post ids keep their list order, with duplicates kept.
        for (HolderFeed post : feed.list_main_feed) if (!post.getHead()) ids.add(post.getPostId());
        return ids;
    }

    static java.util.Set<String> users(FragFeed2 feed) {
        java.util.Set<String> users = new java.util.HashSet<>();
        // The same walk as postIds(), but it collects each row's user id into a set.
        for (HolderFeed post : feed.list_main_feed) if (!post.getHead()) users.add(post.getId());
        return users;
    }

    /** A pull on the feed that the screen shows now. */
    static void refresh(FragFeed2 feed) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field named mListener. Reading it by
        // reflection lets the test call onRefresh just as a real pull would. That field name
        // belongs to the support library, so the lookup fails if the library renames it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.mainActivity.findViewById(R.id.frag_feed_swiperefresh))).onRefresh();
    }

    @Test
    public void theFeedShowsEachUsersNewestPostFirstAndMergesTheRestAtTheBottom() throws Exception {
        Sites.follow(Sites.context(), "ada.travels", "eve.paints", "fay.runs");
        FragFeed2 feed = open(3);
        // The first three posts are the newest post of each followed user, in any order.
        assertTrue(postIds(feed).subList(0, 3).containsAll(List.of("adatravels5", "evepaints40", "fayruns1")));
        scrollToTheEnd(feed);
        // fay.runs has a single post: her used-up list must not stall the merge.
        assertTrue(feed.isAllAdded);
        // After the merge, the feed holds more than the three leading posts, more than twelve in
        // all.
        assertTrue(postIds(feed).size() > 12);
        for (HolderFeed post : feed.list_main_feed) {
            // Every post's 960 image address is expected to contain the 960 size segment.
            if (!post.getHead()) assertTrue(post.getPostImage960().contains("/s960x960/"));
        }
        // A tap on the toolbar title is expected to scroll the feed back to the top. Position 0 in
        // the first span proves it.
        feed.mainActivity.toolbar_textview.performClick();
        Sites.idle();
        int first = ((StaggeredGridLayoutManager) feed.recycler_view_main.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
        assertEquals(0, first);
    }

    @Test
    public void pullToRefreshLoadsTheFollowingsAgain() throws Exception {
        Sites.follow(Sites.context(), "ben.acts", "dan.sings");
        FragFeed2 feed = open(2);
        // gus.shop is followed only after the feed has loaded, so only the refresh can bring in
        // his posts.
        Sites.follow(Sites.context(), "gus.shop");
        refresh(feed);
        Sites.waitFor(() -> postIds(feed).contains("gusshop6") && !feed.frag_feed_swiperefresh.isRefreshing());
        // The new user's newest post is expected to lead the refreshed feed.
        assertEquals("gusshop6", postIds(feed).get(0));
    }

    @Test
    public void aRevisitedFeedStartedFromItsFirstScreenPullsToRefresh() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragFeed2 feed = (FragFeed2) Sites.shown(activity);
        // Switching to tab 1 and back to tab 0 makes the feed a revisited one, still on its first
        // screen because nobody is followed yet.
        activity.findViewById(R.id.bottom_navigation).findViewById(1).performClick();
        activity.findViewById(R.id.bottom_navigation).findViewById(0).performClick();
        Sites.follow(Sites.context(), "dan.sings");
        activity.findViewById(R.id.frag_feed_firstscreen_start_textview).performClick();
        Sites.waitFor(() -> postIds(feed).contains("dansings2") && !feed.firstTimeForRefresh && !feed.frag_feed_swiperefresh.isRefreshing());
        Sites.idle();
        // The second follow list adds gus.shop after the first load. A pull must pick that up even
        // though the feed was started from the first screen.
        Sites.follow(Sites.context(), "dan.sings", "gus.shop");
        refresh(feed);
        Sites.waitFor(() -> postIds(feed).contains("gusshop6"));
        assertTrue(postIds(feed).contains("gusshop6"));
    }

    @Test
    public void withoutProTheRowDesignFallsBackToOneOrTwo() throws Exception {
        // Design 3 is stored before the feed opens. Without Pro, the feed is expected to rewrite
        // the setting to 1 once rows are laid out.
        PreferenceManager.getDefaultSharedPreferences(Sites.context()).edit().putInt("OptionViewFeed", 3).apply();
        Sites.follow(Sites.context(), "ben.acts");
        FragFeed2 feed = open(1);
        // The rows must exist before the setting is read back, so the test waits for more than one
        // child view.
        Sites.waitFor(() -> feed.recycler_view_main.getChildCount() > 1);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(Sites.context()).getInt("OptionViewFeed", 0));
    }

    @Test
    public void aUserTheSiteDoesNotKnowOffersToRemoveThemInFollowing() throws Exception {
        Sites.follow(Sites.context(), "nobody.here");
        FragFeed2 feed = open(0);
        // The unknown user is reported in a dialog that appears asynchronously. Its positive
        // button is expected to open FragFollowing, where the user can be removed.
        Sites.waitFor(() -> Sites.dialog() != null);
        AlertDialog dialog = Sites.alert();
        assertTrue(Sites.message(dialog).startsWith("nobody.here not found"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertTrue(Sites.shown(feed.mainActivity) instanceof FragFollowing);
    }

    @Test
    public void aListOpensFromTheListsRowAsItsMembersFeed() throws Exception {
        Sites.follow(Sites.context(), "ben.acts");
        Sites.makeList(Sites.context(), "Trips", "ada.travels", "fay.runs");
        FragFeed2 feed = open(1);
        // A saved list makes the lists row visible above the feed.
        assertEquals(View.VISIBLE, feed.head_feed_lists_linlay.getVisibility());
        // No layout pass has run on this horizontal list in the test, so it is measured and laid
        // out by hand. Without this, getChildAt(0) would have no view to click.
        feed.head_feed_lists_recyclerview.measure(0, 0);
        feed.head_feed_lists_recyclerview.layout(0, 0, 1000, 100);
        feed.head_feed_lists_recyclerview.getChildAt(0).findViewById(R.id.row_following_lists_name_lay).performClick();
        Sites.waitFor(() -> postIds(feed).containsAll(List.of("adatravels5", "fayruns1")));
        // The title gains ": Trips", and the feed switches to the list members' posts, leaving out
        // ben.acts.
        assertTrue(feed.mainActivity.toolbar_textview.getText().toString().endsWith(": Trips"));
        assertTrue(postIds(feed).containsAll(List.of("adatravels5", "fayruns1")));
        assertFalse(postIds(feed).contains("benacts3"));
    }

    @Test
    public void theTitlesChooserMakesANewListOrOpensOne() throws Exception {
        Sites.follow(Sites.context(), "ben.acts");
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        FragFeed2 feed = open(1);
        feed.mainActivity.toolbar_textview.performLongClick();
        AlertDialog chooser = Sites.alert();
        android.widget.ListView items = (android.widget.ListView) shadowOf(chooser).getView();
        // Item 1 is the Trips list, because item 0 is "Make a new list". Ok then opens the chosen
        // list's feed.
        items.performItemClick(null, 1, 1);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.waitFor(() -> postIds(feed).contains("adatravels5") && !feed.frag_feed_swiperefresh.isRefreshing());
        assertFalse(postIds(feed).contains("benacts3"));
        // Ok without a tap takes the first item, "Make a new list", whatever was chosen before.
        feed.mainActivity.toolbar_textview.performLongClick();
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        // Ok with no item tapped falls back to item 0 and opens FragListMaker.
        assertTrue(Sites.shown(feed.mainActivity) instanceof FragListMaker);
    }

    @Test
    public void theStartWithSettingOpensAListAndTheListsRowCanBeHidden() throws Exception {
        Sites.follow(Sites.context(), "ben.acts");
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        TinyDB tinyDB = new TinyDB(Sites.context());
        // These TinyDB settings turn off starting with the followings, name Trips as the list to
        // start with by id and by name, and hide the lists row.
        tinyDB.putString(Sites.context().getString(R.string.BienksDefaultStartFollowingsFollowings), "no");
        tinyDB.putString(Sites.context().getString(R.string.StringStartWithId), "Trips");
        tinyDB.putString(Sites.context().getString(R.string.StringStartWithName), "Trips");
        tinyDB.putBoolean(Sites.context().getString(R.string.database_hide_lists_feed), true);
        FragFeed2 feed = open(1);
        // The feed opens on the Trips list, so ada.travels leads and ben.acts is absent.
        assertEquals(List.of("adatravels5"), postIds(feed).subList(0, 1));
        assertFalse(postIds(feed).contains("benacts3"));
        assertEquals(View.GONE, feed.head_feed_lists_linlay.getVisibility());
    }

    @Test
    public void theStoriesRowShowsTheFollowedUsersStoriesAndOpensOne() throws Exception {
        Sites.follow(Sites.context(), "ada.travels", "eve.paints", "cleo.stage");
        // DisableStoriesText set to false makes the stories toggle visible on the feed.
        PreferenceManager.getDefaultSharedPreferences(Sites.context()).edit().putBoolean("DisableStoriesText", false).apply();
        FragFeed2 feed = open(2);
        assertEquals(View.VISIBLE, feed.feed_stories_open_close_lay.getVisibility());
        feed.feed_stories_open_close_lay.performClick();
        // The stories load asynchronously. The wait ends once both users with stories are in and
        // the spinner is no longer visible.
        Sites.waitFor(() -> feed.array_stories_all.size() == 2 && feed.head_feed_stories_progressbar.getVisibility() != View.VISIBLE);
        // cleo.stage is private and has no stories.
        assertEquals(2, feed.array_stories_all.size());
        // The order of the two users is not fixed, so eve.paints's index is found first. Her row
        // is expected to hold two images and one video.
        int eve = feed.array_stories_all.get(0).getId().equals("eve.paints") ? 0 : 1;
        assertEquals(2, feed.array_stories_images_array_container.get(eve).size());
        assertEquals(1, feed.array_stories_videos_array_container.get(eve).size());
        // A tap on the first story row opens the story viewer once its data is ready, hence the
        // wait.
        Sites.tap(feed.head_feed_stories_recyclerview, 0, false);
        Sites.waitFor(() -> Sites.shown(feed.mainActivity) instanceof FragStoryViewer);
        assertTrue(Sites.shown(feed.mainActivity) instanceof FragStoryViewer);
    }

    @Test
    public void theStoriesRowOfASingleFollowedUserOpens() throws Exception {
        Sites.follow(Sites.context(), "eve.paints");
        PreferenceManager.getDefaultSharedPreferences(Sites.context()).edit().putBoolean("DisableStoriesText", false).apply();
        FragFeed2 feed = open(1);
        feed.feed_stories_open_close_lay.performClick();
        // With one followed user, the test waits on the success flag and not on a count.
        Sites.waitFor(() -> feed.isStoriesTakenSuccesfully);
        Sites.tap(feed.head_feed_stories_recyclerview, 0, false);
        Sites.waitFor(() -> Sites.shown(feed.mainActivity) instanceof FragStoryViewer);
        assertTrue(Sites.shown(feed.mainActivity) instanceof FragStoryViewer);
    }

    @Test
    public void offlineTheFeedShowsWhatItKeptAndReloadsWhenBackOnline() throws Exception {
        Sites.follow(Sites.context(), "ben.acts", "dan.sings");
        FragFeed2 online = open(2);
        // The first two post ids seen online are kept and compared with what the offline feed
        // shows later.
        List<String> kept = postIds(online).subList(0, 2);
        scrollToTheEnd(online);
        Sites.offline(true);
        // A new activity built while offline is expected to show exactly the kept posts, with
        // "Offline" at the end of the title.
        FragFeed2 feed = (FragFeed2) Sites.shown(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(kept, postIds(feed));
        assertTrue(feed.mainActivity.toolbar_textview.getText().toString().endsWith("Offline"));
        Sites.offline(false);
        // Back online, the pull reloads from the site. The set of users is checked, not exact ids,
        // since the leading posts may differ from those kept.
        refresh(feed);
        // A reload whose newest posts were seen already leads with other posts of the same users.
        Sites.waitFor(() -> users(feed).containsAll(List.of("ben.acts", "dan.sings")));
        assertEquals(java.util.Set.of("ben.acts", "dan.sings"), users(feed));
    }

    @Test
    public void theFirstScreenStartsTheFeedOnceUsersAreFollowed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragFeed2 feed = (FragFeed2) Sites.shown(activity);
        // With nobody followed, the first screen covers the feed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feed_fist_screen_lay).getVisibility());
        activity.findViewById(R.id.frag_feed_firstscreen_start_textview).performClick();
        // Tapping start with no followings only shows a dialog asking the user to follow someone.
        assertTrue(Sites.message(Sites.dialog()).startsWith("You need to follow"));
        Sites.dialog().dismiss();
        Sites.follow(Sites.context(), "dan.sings");
        activity.findViewById(R.id.frag_feed_firstscreen_start_textview).performClick();
        Sites.waitFor(() -> postIds(feed).contains("dansings2"));
        // After a follow, the same button loads posts and hides the first screen.
        assertEquals(View.GONE, activity.findViewById(R.id.feed_fist_screen_lay).getVisibility());
    }

    @Test
    public void theImportReadsTheOldFollowingsAndRestarts() throws Exception {
        // A user the site doesn't know is passed over.
        new TinyDB(Sites.context()).putListString("DBFID", new ArrayList<>(List.of("@ada.travels", "nobody.here", "gus.shop")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.feed_first_screen_import_textview).performClick();
        android.widget.TextView restart = activity.findViewById(R.id.feed_first_screen_import_textview);
        // The import runs asynchronously. The button's label changing to "Restart" marks its end.
        Sites.waitFor(() -> restart.getText().toString().equals("Restart"));
        TinyDB tinyDB = new TinyDB(Sites.context());
        assertEquals(List.of("ada.travels", "gus.shop"), tinyDB.getListString("DBFID2"));
        assertEquals(List.of("Ada Traveller", "Gus Shop"), tinyDB.getListString("DBFN2"));
        assertEquals(List.of("1001", "1007"), tinyDB.getListString("user_urls_key_for_feed"));
        // The count in the message is two, the users the site knew.
        assertEquals("2 user imported from previous version",
                ((android.widget.TextView) activity.findViewById(R.id.feed_first_screen_textview)).getText().toString());
        // Restart finishes this activity and starts a new MainActivity.
        restart.performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The bound row of a post, scrolled into view. */
    static View row(FragFeed2 feed, String postId) throws Exception {
        int position = 0;
        while (!postId.equals(feed.list_main_feed.get(position).getPostId())) position++;
        // Scrolling and idling bind the row first, since findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        feed.recycler_view_main.scrollToPosition(position);
        Sites.idle();
        return feed.recycler_view_main.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aRowOpensItsProfileCommentsPreviewAndFullScreen() throws Exception {
        Sites.follow(Sites.context(), "ben.acts");
        FragFeed2 feed = open(1);
        MainActivity activity = feed.mainActivity;
        // The row is fetched again before each action, since returning to the feed may rebind it.
        row(feed, "benacts3").findViewById(R.id.row_feed_profile_lay).performClick();
        Sites.idle();
        assertTrue(Sites.shown(activity) instanceof FragProfileViewer);
        activity.onBackPressed();
        row(feed, "benacts3").findViewById(R.id.row_feed_click_to_comments_lay).performClick();
        Sites.idle();
        assertTrue(Sites.shown(activity) instanceof FragCommentsViewer);
        activity.onBackPressed();
        // A long press on the profile area opens a preview, which is expected to close once the
        // touch is released over the list.
        row(feed, "benacts3").findViewById(R.id.row_feed_profile_lay).performLongClick();
        android.app.Dialog preview = Sites.dialog();
        assertNotNull(preview);
        Sites.release(feed.recycler_view_main);
        assertFalse(preview.isShowing());
        // The full-screen image starts AcStoryOpener and stores the kind "image" through Methods.
        row(feed, "benacts3").findViewById(R.id.row_feed_fullscreen_image).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcStoryOpener.class.getName(), full.getComponent().getClassName());
        assertEquals("image", new cinderella.uzo.ins3.Helpers.Methods(activity).GetStoryWhat());
    }

    @Test
    public void aRowBookmarksWithinTheLimitThenOffersTheDeals() throws Exception {
        Sites.follow(Sites.context(), "ben.acts", "eve.paints");
        FragFeed2 feed = open(2);
        MainActivity activity = feed.mainActivity;
        TinyDB tinyDB = new TinyDB(Sites.context());
        // A video post's bookmark goes to the video ids, and a second tap removes it again. Image
        // posts use the separate image ids below.
        row(feed, "evepaints40").findViewById(R.id.row_feed_bookmark_image).performClick();
        assertEquals(List.of("evepaints40"), tinyDB.getListString("database_marks_videos_post_ids"));
        assertEquals("evepaints40", tinyDB.getMarksVideos().get(0).getPost_id());
        row(feed, "evepaints40").findViewById(R.id.row_feed_bookmark_image).performClick();
        assertEquals(List.of(), tinyDB.getListString("database_marks_videos_post_ids"));
        row(feed, "benacts3").findViewById(R.id.row_feed_bookmark_image).performClick();
        assertEquals(List.of("benacts3"), tinyDB.getListString("database_marks_images_post_ids"));
        row(feed, "benacts3").findViewById(R.id.row_feed_bookmark_image).performClick();
        assertEquals(List.of(), tinyDB.getListString("database_marks_images_post_ids"));
        // Eight image bookmarks are the most without Pro: the ninth opens the deals dialog.
        tinyDB.putListString("database_marks_images_post_ids", new ArrayList<>(List.of("a", "b", "c", "d", "e", "f", "g", "h")));
        // The recycler is set up again after the ids are written straight into TinyDB, before the
        // row is fetched once more.
        feed.initRecyclerview();
        row(feed, "benacts3").findViewById(R.id.row_feed_bookmark_image).performClick();
        AlertDialog limit = Sites.alert();
        // The ninth tap adds nothing, so the stored count stays at eight. The dialog's positive
        // button leads to FragDeal.
        assertEquals(8, tinyDB.getListString("database_marks_images_post_ids").size());
        limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertTrue(Sites.shown(activity) instanceof cinderella.uzo.ins3.Deal.FragDeal);
    }

    @Test
    public void aRowPlaysItsVideoAndHandsItsPictureToTheDownload() throws Exception {
        Sites.follow(Sites.context(), "ben.acts", "eve.paints");
        FragFeed2 feed = open(2);
        MainActivity activity = feed.mainActivity;
        // A tap on the video preview opens the activity's video overlay, which back then closes.
        row(feed, "evepaints40").findViewById(R.id.row_main_video_imageview).performClick();
        Sites.waitFor(() -> activity.main_video_top_lay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.main_video_top_lay.getVisibility());
        activity.onBackPressed();
        // The download button does not queue anything itself. It records the kind "image" and the
        // post's image address on the activity.
        row(feed, "benacts3").findViewById(R.id.row_feed_download_image).performClick();
        assertEquals("image", activity.whichToPermission);
        assertEquals("https://media.example.com/ben.acts/benacts3.jpg", activity.imageUrlForDownload);
    }
}
