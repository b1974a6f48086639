/*
 * Drives the app's search tab through its search box and checks what comes back from each
 * configured user and tag server. Every test starts with open, which stores the server choices in
 * the default shared preferences before MainActivity is built and then switches to the search tab.
 * The box's listeners are pulled out of FloatingSearchView by reflection, so a test can type or
 * press search without a keyboard. The results are then read from the fragment's lists, its rows,
 * the dialog or toast it shows, and the keys TinyDB keeps.
 */
package cinderella.uzo.ins3.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;

import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptionDetail;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Search.Holder.HolderSearch;
import cinderella.uzo.ins3.Tags.Holder.HolderTags;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;
import cinderella.uzo.ins3.Viewers.FragTagViewer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs once before any test of the class, so every request the app makes in these tests is
     * answered by Sites.start.
     */
    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    /** Starts the app on the search tab with the given user and tag servers. */
    static FragSearch open(int userServer, int tagServer) throws Exception {
        // The two preference keys are written before the activity is built, so the search fragment
        // already reads the chosen servers when it is created.
        PreferenceManager.getDefaultSharedPreferences(Sites.context()).edit()
                .putInt("OptionSearchServerNew", userServer).putInt("OptionTagServer", tagServer).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom navigation's child with id 1 is the search tab, and clicking it swaps the
        // fragment in the content frame.
        activity.findViewById(R.id.bottom_navigation).findViewById(1).performClick();
        // Two idle rounds of about 200 ms each give the tab switch and the work it posts time to
        // run before Sites.shown reads the fragment.
        Sites.idle();
        Sites.idle();
        return (FragSearch) Sites.shown(activity);
    }

    /**
     * Reads a private field of the library's view by reflection to get the listener the fragment
     * registered, so a test can call it directly. A wrong name throws NoSuchFieldException.
     */
    static Object listener(FloatingSearchView view, String name) throws Exception {
        Field field = FloatingSearchView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /** The search key on the keyboard, pressed with the given text. */
    static void search(FragSearch search, String text) throws Exception {
        ((FloatingSearchView.OnSearchListener) listener(search.floating_search_view, "mSearchListener")).onSearchAction(text);
    }

    /**
     * Turns the result rows into "id name" strings and skips head rows, so only the users a server
     * returned are compared.
     */
    static List<String> ids(FragSearch search) {
        List<String> ids = new ArrayList<>();
        for (HolderSearch row : search.array_search_all) if (!row.getHead()) ids.add(row.getId() + " " + row.getName());
        return ids;
    }

    @Test
    public void theSitesSearchAnswersFromTheThirdLetterAndOpensAProfile() throws Exception {
        FragSearch search = open(0, 1);
        // The live listener gets each change of the text as (old, new), the same as typing.
        FloatingSearchView.OnQueryChangeListener live = (FloatingSearchView.OnQueryChangeListener) listener(search.floating_search_view, "mQueryListener");
        live.onSearchTextChanged("", "ev");
        Sites.idle();
        // With two letters nothing is requested, and the list keeps only its single starting row.
        assertEquals(1, search.array_search_all_original.size());
        // The third letter, "ev" becoming "eve", is what starts a request to the site.
        live.onSearchTextChanged("ev", "eve");
        Sites.waitFor(() -> search.array_search_all_original.size() > 1);
        assertEquals("eve.paints", search.array_search_all_original.get(1).getUsername());
        assertTrue(search.array_search_all_original.get(1).getApproved());
        // Position 1 is the first user, because position 0 holds the row already there before the
        // results.
        View row = Sites.row(search.recycler_view_search, 1);
        TextView followers = row.findViewById(R.id.row_search_follower_textview);
        assertTrue(followers.isShown());
        // The row shows the follower count as a whole number with "followers" after it, for
        // example 1240 as "1240 followers".
        assertEquals("1240 followers", followers.getText().toString());
        row.findViewById(R.id.row_search_main_lay).performClick();
        Sites.idle();
        assertTrue(Sites.shown((MainActivity) search.getActivity()) instanceof FragProfileViewer);
        // Opening the profile stores its username in the viewed list, which is what the last test
        // turns off.
        assertEquals(List.of("eve.paints"), new TinyDB(Sites.context()).getListString("database_search_viewed_ids"));
    }

    @Test
    public void eachOtherUserServersPageGivesTheUsers() throws Exception {
        // Index 0 is never used because the servers run from 1 to 3. Each server gives id and name
        // in its own form, so for server 2 ids joins id "Ben Actor" and name "@ben.acts".
        String[] expected = {"", "ben.acts Ben Actor", "Ben Actor @ben.acts", "@ben.acts Ben Actor"};
        for (int server = 1; server <= 3; server++) {
            FragSearch search = open(server, 1);
            search(search, "ben");
            // A final copy of the loop counter, for use in the assertion's message.
            int which = server;
            Sites.waitFor(() -> search.array_search_all.size() > 1);
            assertEquals("server " + which, List.of(expected[which]), ids(search));
        }
    }

    @Test
    public void noResultsOfferTheServersPageAndOfflineWarns() throws Exception {
        // The waits below give the request for a term no user matches time to end in a dialog.
        FragSearch search = open(3, 1);
        search(search, "nobody");
        Sites.waitFor(() -> Sites.dialog() != null);
        // The dialog's positive button opens the options detail page, where a different server can
        // be chosen.
        Sites.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sites.idle();
        assertTrue(Sites.shown((MainActivity) search.getActivity()) instanceof FragOptionDetail);
        // With no active network a search makes no request and shows a toast from the
        // con_need_search string instead.
        Sites.offline(true);
        FragSearch offline = open(3, 1);
        search(offline, "ben");
        assertEquals(Sites.context().getString(R.string.con_need_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTagServerGivesTagsWithTheirCountsAndATagOpens() throws Exception {
        for (int server = 1; server <= 2; server++) {
            FragSearch search = open(0, server);
            // The checkbox switches the same search box from users to tags.
            search.search_tag_checkbox.setChecked(true);
            search(search, "art");
            Sites.waitFor(() -> search.array_tag_all.size() > 1);
            // Position 0 is the list's first row, so the first tag found is at 1. Its media text
            // ends in " posts" after the count.
            HolderTags tag = search.array_tag_all.get(1);
            assertEquals("#art", tag.getTag());
            assertTrue(tag.getTagMedia().endsWith(" posts"));
            // Clicking the row, not a view inside it, opens the tag's page.
            Sites.row(search.recycler_view_search, 1).performClick();
            Sites.idle();
            assertTrue(Sites.shown((MainActivity) search.getActivity()) instanceof FragTagViewer);
        }
    }

    @Test
    public void latestSearchesAndViewedProfilesAreKeptUnlessTurnedOff() throws Exception {
        FragSearch search = open(3, 1);
        search(search, "ben");
        search(search, "ada");
        // Each search pressed is added to the end of the stored keys, in the order made.
        assertEquals(List.of("ben", "ada"), new TinyDB(Sites.context()).getListString("database_searched_keys"));
        // A long click on the first stored key removes only that key, leaving "ada".
        search.HeadSearchedKeysLomgClickFromAdapter(0);
        assertEquals(List.of("ada"), new TinyDB(Sites.context()).getListString("database_searched_keys"));
        // With both switches on, neither searches nor opened profiles are written, and the lists
        // keep what they held.
        new TinyDB(Sites.context()).putBoolean("database_search_dont_save_searches", true);
        new TinyDB(Sites.context()).putBoolean("database_search_dont_save_viewed", true);
        FragSearch private_ = open(3, 1);
        search(private_, "eve");
        // Calls the adapter's click callback directly with the username, an empty second argument
        // and the full name.
        private_.SearchClickedFromAdapter("@eve.paints", "", "Eve Painter");
        assertEquals(List.of("ada"), new TinyDB(Sites.context()).getListString("database_searched_keys"));
        assertEquals(List.of(), new TinyDB(Sites.context()).getListString("database_search_viewed_ids"));
    }
}
