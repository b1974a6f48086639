/*
 * Robolectric tests for making, renaming and editing user lists, checked through FragListMaker,
 * FragListEdit and FragListViewer and through the TinyDB entries they write. Each list is stored
 * under its own name as a TinyDB list whose entry content begins with the user id and name joined
 * by "%%%%%". database_list_names and database_list_ids index the lists, and a "<name>changed"
 * boolean marks an edit for the feed. The helpers maker and done open the maker from Following and
 * submit a name. Sites.waitFor and Sites.idle let asynchronous loads and fragment changes settle
 * before each assertion.
 */
package cinderella.uzo.ins3.Lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import cinderella.uzo.ins3.Following.FragFollowing;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    static TinyDB tinyDB() {
        return new TinyDB(Sites.context());
    }

    /** Opens the list maker from Following, as the strip's "make list" does. */
    static FragListMaker maker() throws Exception {
        MainActivity activity = Sites.about(R.id.about_following_lay);
        activity.findViewById(R.id.make_list_relativelay).performClick();
        Sites.idle();
        FragListMaker maker = (FragListMaker) Sites.shown(activity);
        // The maker fills its followings list after it is shown, so rows can only be tapped once
        // the adapter has been set.
        Sites.waitFor(() -> maker.list_maker_followings_recyclerview.getAdapter() != null);
        return maker;
    }

    /**
     * Types the name and taps done; Sites.idle lets the resulting dialog or fragment change happen
     * before the caller checks it.
     */
    static void done(FragListMaker maker, String name) throws Exception {
        maker.list_maker_edittext.setText(name);
        maker.list_maker_done_lay.performClick();
        Sites.idle();
    }

    @Test
    public void aListIsMadeOfPickedFollowingsAndItsFeedShowsThem() throws Exception {
        Sites.follow(Sites.context(), "ben.acts");
        FragListMaker maker = maker();
        MainActivity activity = (MainActivity) maker.getActivity();
        // The only followed user is offered too.
        Sites.row(maker.list_maker_followings_recyclerview, 0).findViewById(R.id.row_list_maker_outlist_add_cardview).performClick();
        done(maker, "Stage");
        assertEquals(List.of("Stage"), tinyDB().getListString("database_list_names"));
        // The stored content starts with the id, then the name, each followed by the "%%%%%"
        // separator.
        assertTrue(tinyDB().getList("Stage").get(0).getList_content().startsWith("ben.acts%%%%%Ben Actor%%%%%"));
        assertTrue(Sites.shown(activity) instanceof FragFollowing);
        Sites.follow(Sites.context());
        // A new MainActivity opens the feed, which offers the list through a dialog; its positive
        // button switches the feed to Stage, as the toolbar title's suffix shows.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.support.v7.widget.RecyclerView feed = activity.findViewById(R.id.recycler_view_main);
        // The feed loads asynchronously, so more than one item must be present before row 1 can be
        // read as ben.acts' post.
        Sites.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.toolbar_textview.getText().toString().endsWith(": Stage"));
        assertEquals("Post 3 of Ben Actor with @kim #travel today",
                ((android.widget.TextView) Sites.row(feed, 1).findViewById(R.id.row_main_post_textview)).getText().toString());
    }

    @Test
    public void aNameNeedsTwoLettersAListFiveUsersAndAnOverwriteIsSeenByTheFeed() throws Exception {
        Sites.follow(Sites.context(), "ada.travels", "ben.acts", "dan.sings", "eve.paints", "fay.runs", "gus.shop");
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        FragListMaker maker = maker();
        // Six adds at position 0 stop at five members, and the sixth add shows the
        // limit_list_follow message.
        for (int i = 0; i < 6; i++) maker.InListAdder(0);
        assertEquals(5, maker.list_inlists.size());
        assertEquals(Sites.context().getString(R.string.limit_list_follow), Sites.message(Sites.dialog()));
        // A one-letter name is refused with a message, and nothing is saved.
        done(maker, "T");
        assertEquals("Need at least two character", Sites.message(Sites.dialog()));
        // Trips already exists, so done asks before overwriting; confirming stores the five picked
        // users, keeps a single name entry and raises Tripschanged.
        done(maker, "Trips");
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertEquals(5, tinyDB().getList("Trips").size());
        assertEquals(List.of("Trips"), tinyDB().getListString("database_list_names"));
        assertTrue(tinyDB().getBoolean("Tripschanged"));
    }

    @Test
    public void aListIsRenamed() throws Exception {
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arguments are the list's id and its shown name. A rename changes database_list_names
        // only, while database_list_ids keeps Trips, so the members stay stored under the old key.
        activity.pushFragment(FragListEdit.newInstance("Trips", "Trips"));
        Sites.idle();
        FragListEdit edit = (FragListEdit) Sites.shown(activity);
        edit.list_edit_edittext.setText("Journeys");
        edit.list_edit_done_lay.performClick();
        assertEquals(List.of("Journeys"), tinyDB().getListString("database_list_names"));
        assertEquals(List.of("Trips"), tinyDB().getListString("database_list_ids"));
    }

    @Test
    public void aListsViewerAddsRemovesAndRefreshesItsMembers() throws Exception {
        Sites.follow(Sites.context(), "ada.travels", "ben.acts");
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pushFragment(FragListViewer.newInstance("Trips", "Trips"));
        Sites.idle();
        FragListViewer viewer = (FragListViewer) Sites.shown(activity);
        // list_followings_all holds followed users who are not yet in the list, and it is filled
        // only after the viewer loads.
        Sites.waitFor(() -> viewer.list_followings_all != null && viewer.list_followings_all.size() == 1);
        // ben.acts, the only one not in the list, is offered.
        assertEquals("ben.acts", viewer.list_followings_all.get(0).getId());
        // Adder(0) adds the first offered user, ben.acts.
        viewer.Adder(0);
        // The list is stored before its flag is raised, on the app's own thread.
        Sites.waitFor(() -> tinyDB().getList("Trips").size() == 2 && tinyDB().getBoolean("Tripschanged"));
        assertEquals(2, tinyDB().getList("Trips").size());
        assertTrue(tinyDB().getBoolean("Tripschanged"));
        // The flag is lowered by hand so the next check proves that the removal raises it again.
        tinyDB().putBoolean("Tripschanged", false);
        // Remover asks for confirmation, and the positive button removes ben.acts, leaving one
        // member.
        viewer.Remover(0, "ben.acts");
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertEquals(1, tinyDB().getList("Trips").size());
        assertTrue(tinyDB().getBoolean("Tripschanged"));
        // A long click on a member's circle offers a refresh; confirming fetches the profile and
        // rewrites the stored content with the new avatar link, which arrives asynchronously.
        Sites.row(viewer.list_viewer_recyclerview, 0).findViewById(R.id.row_list_viewer_circle).performLongClick();
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.waitFor(() -> tinyDB().getList("Trips").get(0).getList_content().contains("avatar.jpg%%%%%1001") && !viewer.list_inlist.isEmpty());
        assertTrue(tinyDB().getList("Trips").get(0).getList_content().contains("https://media.example.com/ada.travels/avatar.jpg"));
    }

    @Test
    public void aMemberRemovedFromAListOfEveryFollowingIsOfferedBack() throws Exception {
        Sites.follow(Sites.context(), "ada.travels");
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pushFragment(FragListViewer.newInstance("Trips", "Trips"));
        FragListViewer viewer = (FragListViewer) Sites.shown(activity);
        Sites.waitFor(() -> viewer.list_followings_all != null);
        Sites.idle();
        viewer.Remover(0, "ada.travels");
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        // Removing the only member empties the list, and ada.travels goes back to the followings
        // on offer as the single row.
        assertEquals("In lists (0)", viewer.list_viewer_inlist_textview.getText().toString());
        assertEquals(1, viewer.list_viewer_followings_recyclerview.getAdapter().getItemCount());
    }
}
