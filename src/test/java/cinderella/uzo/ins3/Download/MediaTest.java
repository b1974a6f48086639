/*
 * Robolectric tests of media display and downloads: the story viewer grid, AcStoryOpener for
 * full-screen images and videos, the video overlay in MainActivity, Downloader's offline queue and
 * count limit, and the bookmarks screen. Downloads are checked through Robolectric's
 * ShadowDownloadManager: downloads() reaches it, and lastDownload() reads the address of the
 * newest queued request. AcStoryOpener reads what to show from values stored through Methods
 * (SetStoryUrl and SetStoryWhat). So the tests set these before building it, and they read them
 * back after a tap that opens it. The asserts expect a bare post id such as evepaints40 to become
 * MEDIA plus the id plus ".mp4".
 */
package cinderella.uzo.ins3.Download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.Bookmarks.FragBookmarks;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksImages;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragImageViewer2;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;
import cinderella.uzo.ins3.Viewers.FragStoryViewer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Common prefix of every media address the tests pass in or expect back; story names and post
     * ids are appended to it.
     */
    static final String MEDIA = "https://media.example.com/eve.paints/";

    @BeforeClass
    public static void sites() throws Exception {
        Sites.start();
    }

    /**
     * Gives access to the requests the app queued in the framework DownloadManager, without
     * anything being fetched.
     */
    static ShadowDownloadManager downloads(Context context) {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The address of the last download the app queued. */
    static String lastDownload(Context context) {
        ShadowDownloadManager downloads = downloads(context);
        // Reads the request at count minus one, the last one queued. It needs at least one queued
        // request.
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
    }

    @Test
    public void aStoryOpensFullScreenAndDownloadsOnALongPress() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arguments are the username, the avatar, the image stories and the video stories, in
        // that order.
        activity.pushFragment(FragStoryViewer.newInstance("eve.paints", MEDIA + "avatar.jpg",
                new ArrayList<>(List.of(MEDIA + "story1.jpg", MEDIA + "story2.jpg")), new ArrayList<>(List.of(MEDIA + "story3.mp4"))));
        Sites.idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_stories);
        // Two images and one video give four grid items, one more than the stories passed. Per the
        // asserts below, positions 2 and 3 hold story2.jpg and story3.mp4.
        assertEquals(4, grid.getAdapter().getItemCount());
        Methods methods = new Methods(activity);
        // A short tap on the video item starts AcStoryOpener and stores the kind "video" and its
        // address through Methods, which a second Methods instance then reads back.
        Sites.tap(grid, 3, false);
        assertEquals(AcStoryOpener.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("video", methods.GetStoryWhat());
        assertEquals(MEDIA + "story3.mp4", methods.GetStoryUrl());
        // A long press downloads instead of opening. Each long press is expected to add a request
        // for that item's own address.
        Sites.tap(grid, 2, true);
        assertEquals(MEDIA + "story2.jpg", lastDownload(activity));
        Sites.tap(grid, 3, true);
        assertEquals(MEDIA + "story3.mp4", lastDownload(activity));
        // The tap-to-profile view is expected to open the story owner's profile.
        activity.findViewById(R.id.frag_story_tap_to_profile).performClick();
        Sites.idle();
        assertTrue(Sites.shown(activity) instanceof FragProfileViewer);
    }

    @Test
    public void fullScreenShowsAnImageAndPlaysAPostsVideo() throws Exception {
        // These values are written before AcStoryOpener is built because the activity reads them
        // when it starts.
        Methods methods = new Methods(Sites.context());
        methods.SetStoryUrl(MEDIA + "story1.jpg");
        methods.SetStoryWhat("image");
        AcStoryOpener image = Robolectric.buildActivity(AcStoryOpener.class).setup().get();
        View progress = image.findViewById(R.id.story_opener_progressbar);
        // The progress bar hides once the image has loaded. The video view is also expected to
        // stay hidden for an image.
        Sites.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.story_opener_videoview).getVisibility());
        // Only a post id is stored here, and the kind "video_feed_landscape" makes the opener
        // build MEDIA + "evepaints40.mp4" from it.
        methods.SetStoryUrl("evepaints40");
        methods.SetStoryWhat("video_feed_landscape");
        AcStoryOpener video = Robolectric.buildActivity(AcStoryOpener.class).setup().get();
        View spinner = video.findViewById(R.id.story_opener_progressbar);
        // The VideoView is the first child of the container that has the videoview id.
        android.widget.VideoView player = (android.widget.VideoView) ((android.view.ViewGroup) video.findViewById(R.id.story_opener_videoview)).getChildAt(0);
        // The player's URI is set asynchronously, so the test polls until it is set.
        Sites.waitFor(() -> shadowOf(player).getVideoURIString() != null);
        assertEquals(MEDIA + "evepaints40.mp4", shadowOf(player).getVideoURIString());
        // The phone's player reports the video ready.
        shadowOf(player).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        // Once prepared, the spinner and the image view are both expected to be hidden.
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.story_opener_imageview).getVisibility());
    }

    @Test
    public void aPostsVideoPlaysInTheOverlayClosesAndDownloads() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Of these arguments the asserts check the likes text "403" and the post id, which becomes
        // the overlay's mp4 address.
        activity.VideoArangeForOriginalServerFeedAdapteer("Eve Painter", "eve.paints", "Post 40", "403", "0", MEDIA + "avatar.jpg", "evepaints40", "");
        Sites.waitFor(() -> activity.main_video_top_lay.getVisibility() == View.VISIBLE);
        assertEquals("403", ((TextView) activity.findViewById(R.id.vid_bottom_likes_textview)).getText().toString());
        assertEquals(MEDIA + "evepaints40.mp4", activity.vidMP4);
        // Back is expected to close the overlay and to leave the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.main_video_top_lay.getVisibility());
        assertFalse(activity.isFinishing());
        // Downloading by post id queues the request asynchronously, hence the wait on the request
        // count.
        activity.VideoDownloadForOriginalServerFeedAdapteer("Eve Painter", "evepaints36");
        Sites.waitFor(() -> downloads(activity).getRequestCount() > 0);
        assertEquals(MEDIA + "evepaints36.mp4", lastDownload(activity));
    }

    @Test
    public void withoutProSixDownloadsAreAllowedAndOfflineOnlyPicturesQueue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app is treated as offline from here on, for the downloads below.
        Sites.offline(true);
        Downloader downloader = new Downloader(activity);
        downloader.DownloadVideo(MEDIA + "evepaints36.mp4", "Eve Painter");
        // Offline, a video request is not queued at all.
        assertEquals(0, downloads(activity).getRequestCount());
        downloader.DownloadImage(MEDIA + "evepaints1.jpg", "Eve Painter");
        // Offline, an image request is still queued and a download_offline toast is shown.
        assertEquals(1, downloads(activity).getRequestCount());
        assertEquals(activity.getString(R.string.download_offline), ShadowToast.getTextOfLatestToast());
        android.net.Uri destination = shadowOf(downloads(activity).getRequest(0)).getDestination();
        // The file goes into the public Downloads directory, under a name that starts with the
        // given name and a dash.
        assertTrue(destination.getPath().contains("/" + android.os.Environment.DIRECTORY_DOWNLOADS + "/"));
        assertTrue(destination.getLastPathSegment().startsWith("Eve Painter-"));
        // Six more image requests follow the first, seven in all. Only six may be queued without
        // Pro, so the seventh is refused and the limit_download dialog is shown.
        for (int i = 2; i <= 7; i++) downloader.DownloadImage(MEDIA + "evepaints" + i + ".jpg", "Eve Painter");
        assertEquals(6, downloads(activity).getRequestCount());
        assertEquals(activity.getString(R.string.limit_download), Sites.message(Sites.dialog()));
    }

    @Test
    public void bookmarksShowNewestFirstAndOpenPreviewAndPlay() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TinyDB tinyDB = new TinyDB(activity);
        List<HolderMarksImages> images = new ArrayList<>();
        for (String post : List.of("evepaints39", "evepaints38")) {
            // Two image bookmarks are written straight into TinyDB, both as objects and as a
            // separate list of ids, with evepaints38 stored last.
            HolderMarksImages mark = new HolderMarksImages();
            mark.setPost_id(post);
            mark.setUser_username("eve.paints");
            mark.setUser_fullname("Eve Painter");
            mark.setPost_text(post);
            mark.setPost_image_720(MEDIA + post + ".jpg");
            mark.setPost_thumb_240(MEDIA + post + ".jpg");
            images.add(mark);
        }
        tinyDB.putMarksImages(images);
        tinyDB.putListString("database_marks_images_post_ids", new ArrayList<>(List.of("evepaints39", "evepaints38")));
        // A video bookmark is added through the activity, the same way a feed row adds one.
        activity.BookmarkAddArrangeForFeedAdapter("Eve Painter", "eve.paints", "Post 40", MEDIA + "avatar.jpg", "evepaints40", MEDIA + "evepaints40.jpg");
        activity.pushFragment(FragBookmarks.newInstance());
        Sites.idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_bookmark_image);
        // A long press on grid position 2 opens a preview dialog, which is dismissed before the
        // next tap.
        Sites.tap(grid, 2, true);
        assertTrue(Sites.dialog().isShowing());
        Sites.dialog().dismiss();
        // Position 1 is expected to hold evepaints38, the bookmark stored last, so the newest
        // comes first.
        Sites.tap(grid, 1, false);
        FragImageViewer2 post = (FragImageViewer2) Sites.shown(activity);
        assertEquals("evepaints38", post.getArguments().getString("ARGS_POST_ID"));
        activity.onBackPressed();
        // Switching to the videos tab shows the bookmark added above. Tapping it plays evepaints40
        // in the overlay.
        activity.findViewById(R.id.bookmark_videos_textview).performClick();
        Sites.tap(activity.findViewById(R.id.recycler_view_bookmark_video), 1, false);
        Sites.waitFor(() -> activity.main_video_top_lay.getVisibility() == View.VISIBLE);
        assertEquals(MEDIA + "evepaints40.mp4", activity.vidMP4);
        // Removing the only video bookmark leaves the stored video list empty.
        activity.BookmarkRemoveArrangeForFeedAdapter("evepaints40");
        assertEquals(0, tinyDB.getMarksVideos().size());
    }
}
