/*
 * Checks the application object once Robolectric has started it: Fresco is initialised and the
 * first discover list holds exactly one head entry. Every other list must start with that same
 * object, compared by identity with assertSame, so a change to the shared head shows in all of
 * them.
 */
package cinderella.uzo.ins3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsWithFrescoAndTheDiscoverListsSharingOneHead() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(1, app.array_all_row_1.size());
        assertTrue(app.array_all_row_1.get(0).getHead());
        for (java.util.List<?> row : java.util.Arrays.asList(app.array_all_row_2, app.array_all_row_3,
                app.array_all_row_4, app.array_all_row_5, app.array_all_row_6, app.array_all_row_7, app.array_all_row_oola)) {
            assertSame(app.array_all_row_1.get(0), row.get(0));
        }
    }
}
