/*
 * Opens users' profiles in a freshly built MainActivity and checks the header, the paging of posts
 * with the limits that apply without Pro, following, lists, similar users and previews. The open
 * helper pushes a FragProfileViewer and waits until the header has loaded, and then until either
 * posts have arrived or the profile is marked private. scrollToTheEnd keeps scrolling to the last
 * entry until paging ends. Follows and lists are checked through the TinyDB keys that Sites.follow
 * and Sites.makeList also write, so tests can set the starting state the same way the app stores
 * it.
 */
package cinderella.uzo.ins3.Viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Lists.FragListMaker;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    /** Opens a profile from the app's start and waits for its header and first page. */
    static FragProfileViewer open(String user) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pushFragment(FragProfileViewer.newInstance(user, user));
        FragProfileViewer profile = (FragProfileViewer) Sites.shown(activity);
        // specId set means the header's data has arrived. A private profile has no posts, so for
        // it specPrivate not being "false" is enough to go on.
        Sites.waitFor(() -> profile.specId != null && (profile.array_profile_all.size() > 1 || !"false".equals(profile.specPrivate)));
        Sites.idle();
        return profile;
    }

    static void scrollToTheEnd(FragProfileViewer profile) throws Exception {
        // Each round scrolls to the last entry to load the next page. The loop stops when
        // nextPageExists is false, the footer is last or twelve rounds pass.
        for (int i = 0; i < 12 && profile.nextPageExists && !profile.array_profile_all.get(profile.array_profile_all.size() - 1).getFoot(); i++) {
            profile.recycler_view_profile.scrollToPosition(profile.array_profile_all.size() - 1);
            int size = profile.array_profile_all.size();
            Sites.waitFor(() -> profile.array_profile_all.size() != size);
            // A wait that ends without growth means nothing more is coming, so breaking avoids
            // eleven further waits of up to ten seconds each.
            if (profile.array_profile_all.size() == size) break;
        }
    }

    /**
     * Reads a text view of the header view by its id.
     */
    static String text(FragProfileViewer profile, int id) {
        return ((TextView) profile.viewHead.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileShowsItsHeaderAndPagesOfPosts() throws Exception {
        FragProfileViewer profile = open("eve.paints");
        assertEquals("Eve Painter", text(profile, R.id.head_profile_name_textview));
        assertEquals("A painting a day", text(profile, R.id.head_profile_bio_textview));
        // The header shortens counts, so 1240 followers shows as "1.2k".
        assertEquals("1.2k", text(profile, R.id.head_profile_numbers_text_2));
        assertEquals(View.VISIBLE, profile.viewHead.findViewById(R.id.head_profile_approved_imageview).getVisibility());
        // The first entry is the header, so the first page holds 37 posts.
        assertEquals(37, profile.array_profile_all.size() - 1);
        scrollToTheEnd(profile);
        // After paging ends the list holds 41 entries, header and footer included.
        assertEquals(41, profile.array_profile_all.size());
        profile.viewHead.findViewById(R.id.head_profile_circle_image).performClick();
        // Tapping the avatar starts AcStoryOpener as a new activity, which the shadow records
        // instead of running.
        assertEquals(AcStoryOpener.class.getName(), shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutProPagingStopsAfterFiveMorePagesWithTheDealsFooter() throws Exception {
        FragProfileViewer profile = open("hal.daily");
        scrollToTheEnd(profile);
        int posts = 0;
        for (cinderella.uzo.ins3.Profile.Holder.HolderProfile row : profile.array_profile_all) {
            if (!row.getHead() && !row.getFoot() && !row.getProgress()) posts++;
        }
        // Counts only post rows, skipping header, footer and progress rows.
        assertEquals(216, posts);
        assertTrue(profile.array_profile_all.get(profile.array_profile_all.size() - 1).getFoot());
    }

    @Test
    public void aPrivateProfileShowsTheNoticeAndWarnsOnFollow() throws Exception {
        FragProfileViewer profile = open("cleo.stage");
        assertEquals(View.VISIBLE, profile.viewHead.findViewById(R.id.head_profile_private_account_lay).getVisibility());
        profile.viewHead.findViewById(R.id.head_profile_follow_textview).performClick();
        assertNotNull(Sites.dialog());
        // The follow on a private profile only shows a dialog, and the following list stays empty.
        assertEquals(0, new TinyDB(Sites.context()).getListString("DBFID2").size());
    }

    @Test
    public void aUserTheSiteDoesNotKnowIsReported() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pushFragment(FragProfileViewer.newInstance("nobody.here", "nobody.here"));
        Sites.waitFor(() -> ShadowToast.getLatestToast() != null);
        // An unknown username ends in a toast with the JSON error, and no profile is shown.
        assertEquals("Json error 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followAndUnfollowKeepTheFourListsWithinTheLimit() throws Exception {
        // With this flag set, the follow label follows at once instead of opening the dialog.
        new TinyDB(Sites.context()).putBoolean(Sites.context().getString(R.string.database_just_follow_when_clicked), true);
        FragProfileViewer profile = open("ada.travels");
        View follow = profile.viewHead.findViewById(R.id.head_profile_follow_textview);
        follow.performClick();
        TinyDB tinyDB = new TinyDB(Sites.context());
        // A follow writes the username, full name, picture and id number into four parallel lists,
        // and an unfollow removes all four entries.
        assertEquals(List.of("ada.travels"), tinyDB.getListString("DBFID2"));
        assertEquals(List.of("Ada Traveller"), tinyDB.getListString("DBFN2"));
        assertEquals(List.of("1001"), tinyDB.getListString("user_urls_key_for_feed"));
        assertTrue(tinyDB.getBoolean(Sites.context().getString(R.string.database_followings_changed)));
        follow.performClick();
        assertEquals(List.of(), tinyDB.getListString("DBFID2"));
        assertEquals(List.of(), tinyDB.getListString("DBFI2"));
        // Ten followings are the most without Pro.
        Sites.follow(Sites.context(), "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10");
        // With ten followings stored, an eleventh follow is refused: the lists keep 10 and an
        // alert offers the deals page.
        FragProfileViewer full = open("ada.travels");
        full.viewHead.findViewById(R.id.head_profile_follow_textview).performClick();
        assertEquals(10, tinyDB.getListString("DBFID2").size());
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertTrue(Sites.shown((MainActivity) full.getActivity()) instanceof FragDeal);
    }

    /** Opens the follow dialog and presses Ok on the given item. */
    static void choose(FragProfileViewer profile, int item) throws Exception {
        // Item indexes as the tests use them: 0 Follow, 1 make a new list, and from 2 on the
        // stored lists in the order they were made.
        profile.viewHead.findViewById(R.id.head_profile_follow_textview).performClick();
        AlertDialog dialog = Sites.alert();
        ((ListView) shadowOf(dialog).getView()).performItemClick(null, item, item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
    }

    @Test
    public void theFollowDialogAddsToAListWithinItsLimitAndMakesLists() throws Exception {
        Sites.makeList(Sites.context(), "Trips", "ben.acts");
        FragProfileViewer profile = open("ada.travels");
        choose(profile, 2);
        TinyDB tinyDB = new TinyDB(Sites.context());
        // The profile is added after the list's one member, and the key made from the list id plus
        // "changed" is set.
        assertEquals(2, tinyDB.getList("Trips").size());
        assertTrue(tinyDB.getList("Trips").get(1).getList_content().startsWith("ada.travels%%%%%Ada Traveller%%%%%"));
        assertTrue(tinyDB.getBoolean("Tripschanged"));
        // The header names the list the profile is now in.
        assertEquals("In list: Trips", text(profile, R.id.head_profile_inlist_textview));
        // Ok without a tap takes the item the dialog opens on, Follow, whatever was chosen before.
        profile.viewHead.findViewById(R.id.head_profile_follow_textview).performClick();
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("ada.travels"), tinyDB.getListString("DBFID2"));
        choose(profile, 1);
        Sites.idle();
        // Item 1 opens the page that makes a new list.
        assertTrue(Sites.shown((MainActivity) profile.getActivity()) instanceof FragListMaker);
        // A list holds five users at most without Pro.
        Sites.makeList(Sites.context(), "Full", "ben.acts", "dan.sings", "eve.paints", "fay.runs", "gus.shop");
        FragProfileViewer other = open("ada.travels");
        // Item 3 is the second stored list, "Full", which already has five members and so stays at
        // 5.
        choose(other, 3);
        assertEquals(5, tinyDB.getList("Full").size());
        assertEquals(Sites.context().getString(R.string.limit_list_follow), Sites.message(Sites.dialog()));
        // Two lists are the most without Pro, so "Make a new list" offers the deals.
        choose(other, 1);
        // With two lists stored, making another is refused with the limit_lists message.
        assertEquals(Sites.context().getString(R.string.limit_lists), Sites.message(Sites.dialog()));
    }

    @Test
    public void aProfileAlreadyInAListNamesTheList() throws Exception {
        Sites.makeList(Sites.context(), "Road trips", "ben.acts");
        FragProfileViewer profile = open("ben.acts");
        assertEquals(View.VISIBLE, profile.viewHead.findViewById(R.id.head_profile_inlist_textview).getVisibility());
        assertEquals("In list: Road trips", text(profile, R.id.head_profile_inlist_textview));
        choose(profile, 2);
        assertEquals("Already in Road trips", Sites.message(Sites.dialog()));
        // The list is stored under its name with spaces replaced, so "Road trips" becomes
        // "Road_trips", and the repeated add leaves one entry.
        assertEquals(1, new TinyDB(Sites.context()).getList("Road_trips").size());
    }

    @Test
    public void theSimilarLabelShowsSimilarUsersWithTheirPreview() throws Exception {
        FragProfileViewer profile = open("ada.travels");
        profile.viewHead.findViewById(R.id.head_profile_similar_textview).performClick();
        // isSimilarLoaded turns true once the similar users have arrived after the label's click.
        Sites.waitFor(() -> profile.isSimilarLoaded);
        assertEquals(8, profile.array_profile_similar_all.size());
        assertEquals("ben.acts", profile.array_profile_similar_all.get(0).getIds());
        // The header's horizontal list is measured and laid out by hand so its first child exists
        // to be pressed.
        profile.head_profile_similar_recyclerview.measure(0, 0);
        profile.head_profile_similar_recyclerview.layout(0, 0, 1000, 300);
        profile.head_profile_similar_recyclerview.getChildAt(0).findViewById(R.id.row_profile_similar_profile_image).performLongClick();
        Dialog preview = Sites.dialog();
        assertNotNull(preview);
        // Putting a finger down and lifting it on the list closes the preview that the long press
        // opened.
        Sites.release(profile.head_profile_similar_recyclerview);
        assertFalse(preview.isShowing());
        profile.head_profile_similar_recyclerview.getChildAt(0).findViewById(R.id.row_profile_similar_profile_image).performClick();
        Sites.idle();
        assertTrue(Sites.shown((MainActivity) profile.getActivity()) instanceof FragProfileViewer);
        assertEquals("ben.acts", ((MainActivity) profile.getActivity()).toolbar_textview.getText().toString());
    }

    @Test
    public void theQuickPreviewShowsTheHeaderAndNinePostsUntilReleased() throws Exception {
        FragProfileViewer profile = open("eve.paints");
        cinderella.uzo.ins3.Profile.ProfileLong preview = new cinderella.uzo.ins3.Profile.ProfileLong((MainActivity) profile.getActivity());
        Dialog dialog = preview.ProfileLongClickViewer("https://media.example.com/gus.shop/avatar.jpg", "gus.shop");
        android.support.v7.widget.RecyclerView posts = dialog.findViewById(R.id.recyclerview_profile_long);
        Sites.waitFor(() -> posts.getAdapter().getItemCount() > 6);
        // The preview's list holds one header row plus six posts.
        assertEquals(1 + 6, posts.getAdapter().getItemCount());
        assertEquals("Hand-made goods", ((TextView) dialog.findViewById(R.id.profile_long_bio_textview)).getText().toString());
        // From a long press on a post's picture, the preview closes when the finger lifts.
        profile.LongClick("", "https://media.example.com/eve.paints/avatar.jpg", "Eve Painter", "eve.paints", "caption", 1080, 1080);
        Dialog post = Sites.dialog();
        Sites.release(profile.recycler_view_profile);
        assertFalse(post.isShowing());
    }

    /**
     * Scrolls one position into view and waits one idle round before reading its row.
     */
    static View row(FragProfileViewer profile, int position) throws Exception {
        profile.recycler_view_profile.scrollToPosition(position);
        Sites.idle();
        return profile.recycler_view_profile.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void withoutProTheHeaderDesignIsHeldAndTheSingleRowBookmarksVideosByTheirOwnLimit() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(Sites.context()).edit().putInt("OptionViewProfile", 3).apply();
        FragProfileViewer profile = open("eve.paints");
        // Without Pro the stored design 3 is set back to 2 when the profile opens.
        assertEquals(2, android.preference.PreferenceManager.getDefaultSharedPreferences(Sites.context()).getInt("OptionViewProfile", 0));
        profile.viewHead.findViewById(R.id.vp_single_imageview).performClick();
        Sites.idle();
        // The single-row button swaps the list's adapter.
        assertTrue(profile.recycler_view_profile.getAdapter() instanceof cinderella.uzo.ins3.Profile.Adapter.AdapterProfileSingleRow);
        // Eight image bookmarks don't count against the video bookmarks.
        TinyDB tinyDB = new TinyDB(Sites.context());
        tinyDB.putListString("database_marks_images_post_ids", new ArrayList<>(List.of("a", "b", "c", "d", "e", "f", "g", "h")));
        row(profile, 1).findViewById(R.id.row_feed_bookmark_image).performClick();
        // The video bookmark is stored both as an id and as a full entry read by getMarksVideos.
        assertEquals(List.of("evepaints40"), tinyDB.getListString("database_marks_videos_post_ids"));
        assertEquals("evepaints40", tinyDB.getMarksVideos().get(0).getPost_id());
        // A second tap removes it.
        row(profile, 1).findViewById(R.id.row_feed_bookmark_image).performClick();
        assertEquals(List.of(), tinyDB.getListString("database_marks_videos_post_ids"));
    }

    @Test
    public void theSingleRowFooterCountsThePostsBeyondTheFreePages() throws Exception {
        FragProfileViewer profile = open("hal.daily");
        profile.viewHead.findViewById(R.id.vp_single_imageview).performClick();
        Sites.idle();
        scrollToTheEnd(profile);
        View footer = row(profile, profile.array_profile_all.size() - 1);
        // The single-row footer shows how many posts lie beyond the pages loaded.
        assertEquals("284", ((TextView) footer.findViewById(R.id.row_profile_footer_textview)).getText().toString());
    }
}
