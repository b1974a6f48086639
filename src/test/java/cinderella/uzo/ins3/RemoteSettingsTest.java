/*
 * Robolectric tests of how App spreads the remote database's values at start into TinyDB lists,
 * Methods getters and App's discover rows, plus the message flag and the version block.
 * useDataWith writes a changed copy of stubs/database.json and points
 * FirebaseDatabase.FILE_PROPERTY at it. startAgain runs a new TestApp's onCreate on the same base
 * context, so the values load again. resetDataFile clears the property after each test, so the
 * next test reads the unchanged file.
 */
package cinderella.uzo.ins3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Methods shares the test's application context, so it reads the same preferences that a
     * restarted App writes.
     */
    private final Methods methods = new Methods(app);

    @After
    public void resetDataFile() {
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    /**
     * Points the database stand-in at a copy of the app's data file with one value of "APP"
     * changed, or with a whole node of it left out when child is null.
     */
    private void useDataWith(String node, String child, String value) throws Exception {
        // The path is relative to the working directory of the test run.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/database.json").toPath())));
        if (child == null) data.getJSONObject("APP").remove(node);
        else data.getJSONObject("APP").getJSONObject(node).put(child, value);
        // Each call writes a new temporary file, so the shared data file is never changed.
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes());
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /** Starts the process's App once more, as a new start of the app would. */
    private App startAgain() throws Exception {
        App again = new TestApp();
        // attachBaseContext is protected, so reflection attaches the existing base context before
        // onCreate runs.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(again, app.getBaseContext());
        again.onCreate();
        // Idling runs the posted database callbacks, which store their values.
        ShadowLooper.idleMainLooper();
        return again;
    }

    @Test
    public void remoteValuesArriveInMethodsTinyDBAndDiscover() {
        ShadowLooper.idleMainLooper();
        TinyDB tinyDB = new TinyDB(app);
        // The four selector entries come from the remote servers data.
        assertEquals(4, tinyDB.getListString("dat_ser_ar_inhy").size());
        assertTrue(tinyDB.getListString("dat_ser_ar_inhy").contains("div[class=media]"));
        assertEquals("$2.99", tinyDB.getListString("database_deal_numbers").get(0));
        assertEquals(5, tinyDB.getListString("database_deal_exps").size());
        // 3 is the remote default popular server, because no choice has been made in this test.
        assertEquals(3, methods.GetOptionPopularServer());
        assertFalse(methods.GetFireBlock() || methods.GetFireBlockAllVersions());
        assertEquals(3, app.array_all_row_1.size());
        assertEquals("eve.paints", app.array_all_row_1.get(1).getId());
        assertEquals("Ben Actor", app.array_all_row_2.get(1).getName());
    }

    @Test
    public void theRemotePopularServerStaysOutOnceTheUserChoseOne() throws Exception {
        // The remote default is replaced with "one", but the raised flag and the stored 2 keep the
        // user's server after the restart.
        useDataWith("servers", "def_popular_server", "one");
        new TinyDB(app).putBoolean(app.getString(R.string.defPopularServerChanged), true);
        methods.SetOptionPopularServer(2);
        startAgain();
        assertEquals(2, methods.GetOptionPopularServer());
    }

    @Test
    public void aMessageIsFlaggedUntilItIsSeen() throws Exception {
        ShadowLooper.idleMainLooper();
        // The remote data carries a message, so the flag stays set until the fire icon is tapped.
        assertTrue(methods.GetIsThereMessage());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.fire_imageview.getVisibility());
        activity.fire_imageview.performClick();
        assertEquals(View.GONE, activity.fire_imageview.getVisibility());
        // After the tap, a new start does not set the flag again for the same message.
        startAgain();
        assertFalse(methods.GetIsThereMessage());
    }

    @Test
    public void aBlockedVersionCannotBePassed() throws Exception {
        // With the block version value replaced, a new start sets GetFireBlock, and the dialog
        // shown at launch ignores back.
        useDataWith("block", "version", "*1.3.release**1.4.release*");
        startAgain();
        assertTrue(methods.GetFireBlock());
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block.isShowing());
        block.onBackPressed();
        assertTrue(block.isShowing());
    }

    @Test
    public void withoutTheBlockNodesTheAppStartsUnblocked() throws Exception {
        // A null child removes the whole block node, and neither block getter may turn true.
        useDataWith("block", null, null);
        startAgain();
        assertFalse(methods.GetFireBlock() || methods.GetFireBlockAllVersions());
    }
}
