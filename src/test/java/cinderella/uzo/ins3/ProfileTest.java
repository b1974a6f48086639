package cinderella.uzo.ins3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.SiteStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void sites() throws Exception {
        SiteStandIn.start();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void aProfileOpensWithItsHeaderAndFirstPageOfPosts() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pushFragment(FragProfileViewer.newInstance("Eve Painter", "eve.paints"));
        final RecyclerView posts = activity.findViewById(R.id.recycler_view_profile);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 30);
        TextView name = activity.findViewById(R.id.head_profile_name_textview);
        assertEquals("Eve Painter", name.getText().toString());
        assertTrue(posts.getAdapter().getItemCount() > 30);
    }
}
