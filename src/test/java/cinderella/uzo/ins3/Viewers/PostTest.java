/*
 * Opens posts, comments and hashtag pages on top of a freshly built MainActivity and checks what
 * they load and where their taps lead. The start helper pushes the fragment under test and lets it
 * settle. Each test then waits on the fragment's lists until requests have answered, and reads
 * rows through Sites.row, which scrolls and lays out the RecyclerView as needed. Navigation is
 * checked through the fragment in the content frame or the toolbar's text, and stored state
 * through TinyDB keys.
 */
package cinderella.uzo.ins3.Viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Tags.Holder.HolderTagView;
import cinderella.uzo.ins3.Utils.TinyDB;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    /**
     * Builds the activity through its full lifecycle and pushes the given fragment, so it becomes
     * what Sites.shown returns.
     */
    static MainActivity start(Fragment fragment) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pushFragment(fragment);
        Sites.idle();
        return activity;
    }

    @Test
    public void aPostShowsItsCaptionAndOpensItsMentionsTagsAndComments() throws Exception {
        MainActivity activity = start(FragProfileViewer.newInstance("Eve Painter", "eve.paints"));
        FragProfileViewer profile = (FragProfileViewer) Sites.shown(activity);
        // More than two entries means the first page has come in, since position 2 is the post
        // opened below.
        Sites.waitFor(() -> profile.array_profile_all.size() > 2);
        Sites.row(profile.recycler_view_profile, 2).findViewById(R.id.row_profile_imageView).performClick();
        FragImageViewer2 post = (FragImageViewer2) Sites.shown(activity);
        Sites.waitFor(() -> post.array_tagged_tags.size() > 0);
        // The caption holds one mention and one tag, and they are split into the two lists checked
        // next.
        assertEquals("Post 39 of Eve Painter with @kim #travel today", post.frag_imageviewer_post_textview.getText().toString());
        assertEquals(List.of("@kim"), post.array_tagged_ids);
        assertEquals(List.of("#travel"), post.array_tagged_tags);
        // Tapping the first mention opens that user's profile, whose username appears in the
        // toolbar, so "@kim" shows as "kim".
        Sites.tap(post.frag_imageview_tagged_recyclerview, 0, false);
        assertEquals("kim", activity.toolbar_textview.getText().toString());
        activity.onBackPressed();
        Sites.tap(post.frag_imageview_tagged_tags_recyclerview, 0, false);
        assertTrue(Sites.shown(activity) instanceof FragTagViewer);
        activity.onBackPressed();
        post.frag_imageview_bookmark_image.performClick();
        // Each click of the bookmark toggles the post's id in the stored list: the first adds it
        // and the second removes it.
        assertEquals(List.of("evepaints39"), new TinyDB(activity).getListString("database_marks_images_post_ids"));
        post.frag_imageview_bookmark_image.performClick();
        assertEquals(List.of(), new TinyDB(activity).getListString("database_marks_images_post_ids"));
        post.comments_container_lay.performClick();
        Sites.idle();
        assertTrue(Sites.shown(activity) instanceof FragCommentsViewer);
    }

    @Test
    public void aPostOpenedAgainKeepsItsMentionsAndTags() throws Exception {
        MainActivity activity = start(FragProfileViewer.newInstance("Eve Painter", "eve.paints"));
        FragProfileViewer profile = (FragProfileViewer) Sites.shown(activity);
        Sites.waitFor(() -> profile.array_profile_all.size() > 2);
        // Opens the same post twice from the profile; the second time must still fill the tags
        // list after returning with back.
        for (int time = 0; time < 2; time++) {
            Sites.row(profile.recycler_view_profile, 2).findViewById(R.id.row_profile_imageView).performClick();
            FragImageViewer2 post = (FragImageViewer2) Sites.shown(activity);
            Sites.waitFor(() -> post.array_tagged_tags.size() > 0);
            assertEquals(List.of("#travel"), post.array_tagged_tags);
            activity.onBackPressed();
        }
    }

    @Test
    public void aPostOfAHashtagTakesItsOwnerFromThePostsJson() throws Exception {
        MainActivity activity = start(FragTagViewer.newInstance("#music"));
        FragTagViewer tag = (FragTagViewer) Sites.shown(activity);
        Sites.waitFor(() -> tag.array_tags.size() > 2);
        // Starts at 1 to pass the header and moves on past videos to the first image post.
        int image = 1;
        while (tag.array_tags.get(image).getIsVideo()) image++;
        Sites.row(tag.recycler_view_tag_views, image).findViewById(R.id.row_tag_views_imageview).performClick();
        FragImageViewer2 post = (FragImageViewer2) Sites.shown(activity);
        String shortcode = tag.array_tags.get(image).getPostId();
        Sites.waitFor(() -> post.frag_imageviewer_name_textview.getText().length() > 0);
        String owner = activity.toolbar_textview.getText().toString();
        // A post's shortcode starts with its owner's username without dots, so owner "eve.paints"
        // gives the "evepaints" prefix.
        assertTrue(shortcode.startsWith(owner.replace(".", "")));
        // The name text must be the owner's full name, which is taken from the posts JSON and not
        // from the hashtag page.
        assertEquals(standin.SiteStandIn.USERS.get(owner).fullName, post.frag_imageviewer_name_textview.getText().toString());
    }

    @Test
    public void commentsListThePostsCommentersAndOpenTheirProfiles() throws Exception {
        MainActivity activity = start(FragCommentsViewer.newInstance("evepaints39"));
        FragCommentsViewer comments = (FragCommentsViewer) Sites.shown(activity);
        // Waits for at least four comments before searching for one by its text, since their order
        // is not relied on.
        Sites.waitFor(() -> comments.list_comments.size() >= 4);
        int ada = 0;
        while (!"Comment 1 by Ada Traveller".equals(comments.list_comments.get(ada).getCommentsText())) ada++;
        View first = Sites.row(comments.recyclerview_comments, ada);
        // A long press on the commenter opens a preview dialog, and the later plain click opens
        // that commenter's profile.
        first.findViewById(R.id.row_comments_click_profile_lay).performLongClick();
        Dialog preview = Sites.dialog();
        assertNotNull(preview);
        first.findViewById(R.id.row_comments_click_profile_lay).performClick();
        Sites.idle();
        assertEquals("ada.travels", activity.toolbar_textview.getText().toString());
    }

    @Test
    public void aHashtagPagesItsPostsUntilTheFreeLimitAndShowsItsTopPosts() throws Exception {
        MainActivity activity = start(FragTagViewer.newInstance("#art"));
        FragTagViewer tag = (FragTagViewer) Sites.shown(activity);
        // More than 54 entries means the header row plus the first page of 54 posts.
        Sites.waitFor(() -> tag.array_tags.size() > 54);
        assertEquals(9, tag.array_tags_popular.size());
        // The header with the top posts row is on screen without scrolling back up.
        Sites.idle();
        // The header is read at position 0 without scrolling, so it must already be laid out at
        // the top.
        View header = tag.recycler_view_tag_views.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(header.getHeight() > 0 && header.getTop() == 0);
        assertTrue(tag.recyclerview_ht.isShown() && tag.recyclerview_ht.getChildCount() > 0);
        // Up to six rounds scroll to the last entry and wait for the list to change, stopping once
        // the footer is last.
        for (int i = 0; i < 6 && !tag.array_tags.get(tag.array_tags.size() - 1).getFoot(); i++) {
            tag.recycler_view_tag_views.scrollToPosition(tag.array_tags.size() - 1);
            int size = tag.array_tags.size();
            Sites.waitFor(() -> tag.array_tags.size() != size);
        }
        // Without Pro, two more pages follow the first, then the footer to the deals.
        HolderTagView last = tag.array_tags.get(tag.array_tags.size() - 1);
        assertTrue(last.getFoot());
        int posts = 0;
        for (HolderTagView post : tag.array_tags) if (post.getPostId() != null) posts++;
        // Only rows with a post id count, so the header and footer are left out: three pages of 54
        // give 162.
        assertEquals(3 * 54, posts);
        // Starts past the header and moves on to the first video, whose click shows the activity's
        // video area.
        int video = 1;
        while (!tag.array_tags.get(video).getIsVideo()) video++;
        Sites.row(tag.recycler_view_tag_views, video).findViewById(R.id.row_tag_views_imageview).performClick();
        Sites.waitFor(() -> activity.main_video_top_lay.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.main_video_top_lay.getVisibility());
        activity.onBackPressed();
        // Back closes the video. The first image post is then found the same way, and its long
        // press opens a preview dialog.
        int image = 1;
        while (tag.array_tags.get(image).getIsVideo()) image++;
        Sites.row(tag.recycler_view_tag_views, image).findViewById(R.id.row_tag_views_imageview).performLongClick();
        Sites.waitFor(() -> Sites.dialog() != null);
        assertNotNull(Sites.dialog());
    }
}
