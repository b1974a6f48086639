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


@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    @Test
    public void aProfileOpensWithItsHeaderAndFirstPageOfPosts() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pushFragment(FragProfileViewer.newInstance("Eve Painter", "eve.paints"));
        final RecyclerView posts = activity.findViewById(R.id.recycler_view_profile);
        Sites.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 30);
        TextView name = activity.findViewById(R.id.head_profile_name_textview);
        assertEquals("Eve Painter", name.getText().toString());
        assertTrue(posts.getAdapter().getItemCount() > 30);
    }
}
