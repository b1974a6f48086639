/*
 * Robolectric tests of the popular tab on its three servers: the cards of the first server and
 * what tapping them does, paging on servers 2 and 3, the copy kept for offline use, and that a
 * repeated page adds no duplicate posts. open stores the server in the default SharedPreferences
 * and raises defPopularServerChanged before it builds MainActivity. It then clicks bottom tab 3
 * and waits until more than two cards have arrived. users and the post collection skip header
 * cards, which getHead marks.
 */
package cinderella.uzo.ins3.Popular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Popular.Holder.HolderPopular;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.SiteStandIn;

@RunWith(RobolectricTestRunner.class)
public class PopularTest {

    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    static FragPopular open(int server) throws Exception {
        return open(server, false);
    }

    /** Opens the popular tab; withStoredSelector forgets the remote selector so the stored copy serves. */
    static FragPopular open(int server, boolean withStoredSelector) throws Exception {
        // Chosen as the servers page does, so the remote default server leaves it alone.
        PreferenceManager.getDefaultSharedPreferences(Sites.context()).edit().putInt("OptionPopularServer", server).apply();
        new cinderella.uzo.ins3.Utils.TinyDB(Sites.context()).putBoolean(Sites.context().getString(R.string.defPopularServerChanged), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (withStoredSelector) {
            Sites.idle();
            ((cinderella.uzo.ins3.App) activity.getApplication()).array_server_inhy.clear();
        }
        activity.findViewById(R.id.bottom_navigation).findViewById(3).performClick();
        FragPopular popular = (FragPopular) Sites.shown(activity);
        // Cards arrive asynchronously; index 2 is the first card the tests read as a user's post.
        Sites.waitFor(() -> popular.array_popular_all.size() > 2);
        Sites.idle();
        return popular;
    }

    static List<String> users(FragPopular popular) {
        List<String> users = new ArrayList<>();
        for (HolderPopular card : popular.array_popular_all) if (!card.getHead()) users.add(card.getId());
        return users;
    }

    @Test
    public void theFirstServerShowsTheEditorsPicturesWhoseCardsOpenTheProfile() throws Exception {
        FragPopular popular = open(1, true);
        // Every card that is not a header on server 1 is a picture, not a video.
        for (HolderPopular card : popular.array_popular_all) assertTrue(card.getHead() || !card.getIsVideo());
        assertEquals("ada.travels", popular.array_popular_all.get(2).getId());
        assertEquals("https://media.example.com/ada.travels/adatravels5.jpg", popular.array_popular_all.get(2).getPostImage());
        // A long click on a card opens a dialog, while a short click pushes FragProfileViewer.
        Sites.row(popular.recycler_view_popular, 2).findViewById(R.id.row_popular_clickToProfile_lay).performLongClick();
        assertNotNull(Sites.dialog());
        Sites.dialog().dismiss();
        Sites.row(popular.recycler_view_popular, 2).findViewById(R.id.row_popular_clickToProfile_lay).performClick();
        Sites.idle();
        assertTrue(Sites.shown((MainActivity) popular.getActivity()) instanceof FragProfileViewer);
    }

    @Test
    public void theOtherServersPageOnAndTheirFirstPageIsKeptForOffline() throws Exception {
        for (int server = 2; server <= 3; server++) {
            FragPopular popular = open(server);
            int first = popular.array_popular_all.size();
            // Scrolling to the last card asks for the next page, which must add cards.
            popular.recycler_view_popular.scrollToPosition(first - 1);
            Sites.waitFor(() -> popular.array_popular_all.size() > first);
            assertTrue(popular.array_popular_all.size() > first);
        }
        // The first 22 users of server 3 are taken while online; after Sites.offline(true),
        // reopening server 3 must show as many users from the kept copy.
        List<String> kept = users(open(3)).subList(0, 22);
        Sites.offline(true);
        FragPopular offline = open(3);
        assertEquals(kept.size(), users(offline).size());
    }

    @Test
    public void aPageThatRepeatsTheShownPostsAddsNoCopies() throws Exception {
        SiteStandIn.POPULAR_CURSORS.put("www.instabut.com", 0);
        FragPopular popular = open(2);
        // The popular page is fetched from the same address again and answers the same posts.
        SiteStandIn.POPULAR_CURSORS.put("www.instabut.com", 0);
        popular.recycler_view_popular.scrollToPosition(popular.array_popular_all.size() - 1);
        // A cursor that has moved off 0 shows that the second fetch happened, and isMainFinished
        // shows that its results have been merged.
        Sites.waitFor(() -> SiteStandIn.POPULAR_CURSORS.get("www.instabut.com") != 0 && popular.isMainFinished);
        Sites.idle();
        List<String> posts = new ArrayList<>();
        for (HolderPopular card : popular.array_popular_all) if (!card.getHead()) posts.add(card.getPostUrl());
        // A set as large as the list proves that no post URL appears twice.
        assertEquals(new HashSet<>(posts).size(), posts.size());
    }
}
