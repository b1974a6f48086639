/*
 * Robolectric tests of the backup page's save and restore buttons, reached through Sites.about.
 * The first test stores followings and a list, saves backup.json under the app's external files
 * directory, empties the stored keys through TinyDB, restores, and checks each key came back. The
 * second test restores with no file saved and expects the matching toast.
 */
package cinderella.uzo.ins3.Backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void theFollowingsAndListsAreSavedToAFileAndRestoredFromIt() throws Exception {
        Sites.follow(Sites.context(), "ada.travels", "ben.acts");
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        MainActivity activity = Sites.about(R.id.about_backup_lay);
        activity.findViewById(R.id.backup_save_textview).performClick();
        assertTrue(new java.io.File(activity.getExternalFilesDir(null), "backup.json").exists());
        TinyDB tinyDB = new TinyDB(activity);
        // Emptying these keys, and the Trips list below, is what lets the later assertions show
        // that the values came from the file rather than from leftover preferences.
        for (String key : List.of("DBFID2", "DBFN2", "DBFI2", "user_urls_key_for_feed", "database_list_names", "database_list_ids")) {
            tinyDB.putListString(key, new ArrayList<>());
        }
        tinyDB.putList("Trips", new ArrayList<>());
        activity.findViewById(R.id.backup_restore_textview).performClick();
        assertEquals("Restored", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ada.travels", "ben.acts"), tinyDB.getListString("DBFID2"));
        assertEquals(List.of("1001", "1002"), tinyDB.getListString("user_urls_key_for_feed"));
        assertEquals(List.of("Trips"), tinyDB.getListString("database_list_names"));
        assertEquals(1, tinyDB.getList("Trips").size());
        // Restore is expected to set a boolean keyed by the list name plus "changed", here
        // "Tripschanged".
        assertTrue(tinyDB.getBoolean("Tripschanged"));
    }

    @Test
    public void restoringWithoutASavedFileSaysSo() throws Exception {
        MainActivity activity = Sites.about(R.id.about_backup_lay);
        activity.findViewById(R.id.backup_restore_textview).performClick();
        // No save is clicked in this test before restore, so the no-backup toast is the expected
        // result.
        assertEquals("No backup to restore", ShadowToast.getTextOfLatestToast());
    }
}
