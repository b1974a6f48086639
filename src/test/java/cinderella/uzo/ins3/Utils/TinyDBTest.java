/*
 * Checks that TinyDB reads back what it writes: a list of HolderLists under a key, string lists
 * with empty entries kept, and what comes back for keys never written. It also checks that the
 * settings getters read the keys the options page writes, which are named by string resources, and
 * the defaults those getters give before anything is stored.
 */
package cinderella.uzo.ins3.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TinyDBTest {

    /**
     * Each test gets the application context Robolectric creates for it, so what one test stores
     * is not seen by the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final TinyDB tinyDB = new TinyDB(context);

    @Test
    public void holderListsAndStringListsComeBackAsWritten() {
        HolderLists member = new HolderLists();
        member.setList_id("L1");
        member.setList_name("Friends");
        member.setList_content("alice%%%%%Alice%%%%%https://example.com/a.jpg");
        tinyDB.putList("L1", Arrays.asList(member));
        // Reads through a second TinyDB, so the list is checked as decoded from storage and not
        // through the writing instance.
        List<HolderLists> read = new TinyDB(context).getList("L1");
        assertEquals(1, read.size());
        assertEquals("Friends", read.get(0).getList_name());
        assertEquals(member.getList_content(), read.get(0).getList_content());

        // The empty middle entry must survive, so "a", "" and "c" come back as three entries and
        // not two.
        tinyDB.putListString("names", new ArrayList<>(Arrays.asList("a", "", "c")));
        assertEquals(Arrays.asList("a", "", "c"), tinyDB.getListString("names"));
        // A key never written gives an empty string list, but getList gives null for it.
        assertTrue(tinyDB.getListString("nothing").isEmpty());
        assertNull(tinyDB.getList("unknown"));
    }

    @Test
    public void settingsReadTheKeysThatTheOptionsPageWrites() {
        // Before anything is stored, getStringStartWith gives the text of the string resource
        // itself, which is also used as the key.
        String marker = context.getString(R.string.BienksDefaultStartFollowingsFollowings);
        assertEquals(marker, tinyDB.getStringStartWith());
        tinyDB.putString(marker, "no");
        tinyDB.putString(context.getString(R.string.StringStartWithId), "L7");
        assertEquals("no", tinyDB.getStringStartWith());
        assertEquals("L7", tinyDB.getStringStartWithId());

        // The follow flag is false until the key named by database_just_follow_when_clicked is
        // set.
        assertFalse(tinyDB.getBooleanFollowClicked());
        tinyDB.putBoolean(context.getString(R.string.database_just_follow_when_clicked), true);
        assertTrue(tinyDB.getBooleanFollowClicked());
    }
}
