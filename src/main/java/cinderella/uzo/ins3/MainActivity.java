/*
 * Hosts every screen in one activity. onCreate reads the theme settings before inflating, looks up
 * views and reads purchase state. It then adds one bottom-menu item and one empty fragment stack
 * per TABS entry, and shows tab 0 and the notices. Tabs and pushed fragments share content_frame:
 * the visible top fragment is detached before the next one is attached or added, and Back pops
 * within the current tab. The video helpers fetch a post's JSON with Ion and read its
 * shortcode_media object, then either play the video in the draggable overlay or pass its address
 * to the downloader after the storage permission check.
 */
package cinderella.uzo.ins3;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import billing.BillingStandIn;
import butterknife.ButterKnife;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.About.FragAbout;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksVideos;
import cinderella.uzo.ins3.Discover.FragDiscover;
import cinderella.uzo.ins3.Download.Downloader;
import cinderella.uzo.ins3.Feed.FragFeed2;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.Popular.FragPopular;
import cinderella.uzo.ins3.Search.FragSearch;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import es.dmoral.toasty.Toasty;

/**
 * The app's one activity: five bottom tabs, each with its own stack of fragments in content_frame,
 * the toolbar, the theme, purchases, downloads, video bookmarks, and the draggable video overlay.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.FragmentNavigation {

    /**
     * Order matters: PGetterN and POpenerN use index N-1, so reordering changes which product each
     * getter and opener refers to.
     */
    static final String[] PRODUCTS = {"pro", "pro_donation_s", "pro_donation_m", "pro_donation_l", "pro_donation_xl"};
    /**
     * Request code that onRequestPermissionsResult matches to recognise this storage request.
     */
    private static final int STORAGE_REQUEST = 1;

    BottomNavigationViewEx bottom_navigation;
    FrameLayout contentFrame;
    public Toolbar toolbar;
    public TextView toolbar_textview;
    public ProgressBar toolbar_progress;
    View ac_main_bottom_top_view;
    View ac_main_top_bottom_view;
    public FrameLayout toolbar_container;
    TabLayout bottomTabLayout;
    CoordinatorLayout main_lay;
    ImageView fire_imageview;
    ImageView fire_imageview_update;
    ImageView vid_bottom_likes_imageview;
    ImageView vid_bottom_comments_imageview;
    LinearLayout row_main_click_to_comments_lay;
    LinearLayout nm_lay;
    /**
     * Its length sets the number of menu items and stacks. rootFragment only distinguishes tabs 1
     * to 4, so any extra entry would also get FragFeed2.
     */
    String[] TABS;

    public TextView toolbar_offline_textview;
    public FrameLayout main_video_top_lay;
    public DraggableView draggable_view_video;
    public TextView inc_vid_name_textview;
    public String vidMP4;

    public boolean darkTheme, blackTheme, isWhiteStatus, isWhiteNavigation;
    /**
     * iP1 to iP5 copy PGetter1 to PGetter5 as of onCreate, and iP0 is true when none is purchased.
     * Nothing here refreshes them afterwards.
     */
    public boolean iP0, iP1, iP2, iP3, iP4, iP5;
    public String whichTabActive;
    /**
     * whichToPermission selects what Download() fetches: exactly "video" selects vidMP4 and the
     * overlay title, and any other value, including null, selects the two image fields.
     */
    public String imageUrlForDownload, imageNameForDownload, whichToPermission;

    BillingStandIn billing = new BillingStandIn();
    private Methods methods;
    /**
     * One stack per tab, indexed by menu item id. Only the top of the current tab's stack is
     * attached, because every attach or add is preceded by detaching the previous top.
     */
    private final List<Stack<Fragment>> stacks = new ArrayList<>();
    /**
     * Starts at 0, so the first switchTab(0) finds stack 0 empty and detaches nothing.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        methods = new Methods(this);
        darkTheme = methods.GetDarkTheme();
        blackTheme = methods.GetBlackTheme();
        isWhiteStatus = methods.GetWhiteStatus();
        isWhiteNavigation = methods.GetWhiteNavigation();
        // The theme preferences are read and setTheme is called before super.onCreate and
        // setContentView, so the inflated layout uses the chosen theme.
        setTheme(isWhiteStatus ? R.style.AppThemeWhiteStatus : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        toolbar_offline_textview = findViewById(R.id.toolbar_offline_textview);
        main_video_top_lay = findViewById(R.id.main_video_top_lay);
        draggable_view_video = findViewById(R.id.draggable_view_video);
        inc_vid_name_textview = findViewById(R.id.inc_vid_name_textview);
        // Dragging the overlay off either side stops playback and hides it. Maximizing and
        // minimizing need no action.
        draggable_view_video.setDraggableListener(new DraggableListener() {
            @Override public void onMaximized() { }
            @Override public void onMinimized() { }
            @Override public void onClosedToLeft() { stopVideo(); }
            @Override public void onClosedToRight() { stopVideo(); }
        });
        // Sets the tint lists on bottom_navigation before its items are added; the lists apply to
        // the items created below.
        ThemeArranger();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Each product is queried once here, and isPro() queries all five again to set iP0.
        iP1 = PGetter1();
        iP2 = PGetter2();
        iP3 = PGetter3();
        iP4 = PGetter4();
        iP5 = PGetter5();
        iP0 = !isPro();

        // Item ids equal tab indexes, which lets the listener pass getItemId() straight to
        // switchTab, where it indexes stacks.
        for (int i = 0; i < TABS.length; i++) {
            bottom_navigation.getMenu().add(0, i, i, TABS[i]).setIcon(R.drawable.ic_launcher);
            stacks.add(new Stack<Fragment>());
        }
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switchTab(item.getItemId());
                return true;
            }
        });
        // After recreation the fragment manager has re-added the old fragments, but stacks is new
        // and empty. Removing them all keeps stray fragments out of content_frame beside the fresh
        // tab 0.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) restored.remove(fragment);
            }
            // commitNow finishes the removal before switchTab adds tab 0's root.
            restored.commitNow();
        }
        switchTab(0);
        ShowNotices();
    }

    /** Paints the activity's own views in the dark or black theme, from the palette the fragments use. */
    void ThemeArranger() {
        // Returns early for the light theme, leaving the colours as inflated.
        if (!darkTheme && !blackTheme) return;
        int background = ContextCompat.getColor(this, darkTheme ? R.color.darkTheme_background : R.color.blackTheme_background);
        int semiWhite = ContextCompat.getColor(this, darkTheme ? R.color.darkTheme_semi_white : R.color.blackTheme_semi_white);
        main_lay.setBackgroundColor(background);
        toolbar.setBackgroundColor(background);
        toolbar_textview.setTextColor(ContextCompat.getColor(this, darkTheme ? R.color.darkTheme_full_white : R.color.blackTheme_full_white));
        bottom_navigation.setBackgroundColor(background);
        // A state list takes the first matching entry. Checked items get the accent colour, and
        // the empty state set matches everything else with semi-white, so the checked entry must
        // come first.
        ColorStateList items = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ContextCompat.getColor(this, R.color.all_theme_color), semiWhite});
        bottom_navigation.setItemIconTintList(items);
        bottom_navigation.setItemTextColor(items);
    }

    /**
     * Any tab id other than 1 to 4, including 0, gets FragFeed2. A new instance is made on every
     * call, but switchTab calls this only when the tab's stack is empty.
     */
    private Fragment rootFragment(int tab) {
        switch (tab) {
            case 1: return new FragSearch();
            case 2: return new FragDiscover();
            case 3: return new FragPopular();
            case 4: return new FragAbout();
            default: return new FragFeed2();
        }
    }

    /** Shows the top of a tab's stack, creating the tab's root fragment on its first visit. */
    void switchTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Detaches rather than removes, so the old top keeps its state for reattaching. When tab
        // equals currentTab, the same fragment is detached and reattached in one transaction.
        if (!stacks.get(currentTab).isEmpty()) transaction.detach(stacks.get(currentTab).peek());
        currentTab = tab;
        Stack<Fragment> stack = stacks.get(tab);
        if (stack.isEmpty()) {
            stack.push(rootFragment(tab));
            transaction.add(R.id.content_frame, stack.peek());
        } else {
            transaction.attach(stack.peek());
        }
        // commitNow applies the change at once, so the next call reads stacks that match what is
        // shown.
        transaction.commitNow();
    }

    @Override
    public void pushFragment(Fragment fragment) {
        Stack<Fragment> stack = stacks.get(currentTab);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!stack.isEmpty()) transaction.detach(stack.peek());
        stack.push(fragment);
        transaction.add(R.id.content_frame, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, Back only closes it.
        if (main_video_top_lay.getVisibility() == View.VISIBLE) {
            closeVideo();
            return;
        }
        Stack<Fragment> stack = stacks.get(currentTab);
        // With two or more entries, the top is removed rather than detached, and the one beneath
        // is reattached. At a tab's root, Back falls through to the default handling.
        if (stack.size() > 1) {
            getSupportFragmentManager().beginTransaction().remove(stack.pop()).attach(stack.peek()).commitNow();
        } else {
            super.onBackPressed();
        }
    }

    public void updateToolbarTitle(String title) {
        toolbar_textview.setText(title);
    }

    // ********************************* purchases
    public boolean isPro() {
        // True if any of the five products is purchased. Each call asks billing again rather than
        // reading iP1 to iP5.
        return PGetter1() || PGetter2() || PGetter3() || PGetter4() || PGetter5();
    }

    /**
     * Each getter uses a fixed index into PRODUCTS; PGetter3, for example, asks about PRODUCTS[2].
     */
    public boolean PGetter1() { return billing.isPurchased(PRODUCTS[0]); }
    public boolean PGetter2() { return billing.isPurchased(PRODUCTS[1]); }
    public boolean PGetter3() { return billing.isPurchased(PRODUCTS[2]); }
    public boolean PGetter4() { return billing.isPurchased(PRODUCTS[3]); }
    public boolean PGetter5() { return billing.isPurchased(PRODUCTS[4]); }

    /**
     * Starts the purchase flow for one product. Its outcome is not read here, so the iP fields
     * keep their onCreate values.
     */
    public void POpener1() { billing.purchase(this, PRODUCTS[0]); }
    public void POpener2() { billing.purchase(this, PRODUCTS[1]); }
    public void POpener3() { billing.purchase(this, PRODUCTS[2]); }
    public void POpener4() { billing.purchase(this, PRODUCTS[3]); }
    public void POpener5() { billing.purchase(this, PRODUCTS[4]); }

    // ********************************* downloads
    /** Downloads imageUrlForDownload or vidMP4, as whichToPermission says, once storage may be written. */
    public void GetPermission() {
        // From API level Q on, no write permission is requested and the download starts at once.
        // Below that, the permission is requested if not yet granted, and Download then runs from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        } else {
            Download();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code downloads. A denial, or the empty result array
        // delivered when a request is interrupted, does nothing and shows no message.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Download();
        }
    }

    /**
     * Reads only fields set before GetPermission, because the permission round trip cannot carry
     * arguments. For a video, the overlay title text becomes the file name.
     */
    private void Download() {
        if ("video".equals(whichToPermission)) {
            new Downloader(this).DownloadVideo(vidMP4, inc_vid_name_textview.getText().toString());
        } else {
            new Downloader(this).DownloadImage(imageUrlForDownload, imageNameForDownload);
        }
    }

    // ********************************* video
    /** Reads graphql.shortcode_media of a post's JSON and hands it on. */
    private void PostJson(String url, final FutureCallback<JSONObject> callback) {
        // The progress bar shows during the fetch and is hidden in the callback whatever the
        // outcome.
        toolbar_progress.setVisibility(View.VISIBLE);
        Ion.with(this).load(url).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                toolbar_progress.setVisibility(View.GONE);
                // A failed fetch gives a null result, which makes the JSONObject constructor
                // throw. That, bad JSON, a missing graphql or shortcode_media key, or any
                // exception thrown inside the caller's callback all end in the same error toast.
                try {
                    // Passes null as the error, so callers only ever receive parsed media and
                    // never see the Ion exception.
                    callback.onCompleted(null, new JSONObject(result).getJSONObject("graphql").getJSONObject("shortcode_media"));
                } catch (Exception ex) {
                    Toasty.error(MainActivity.this, "Error happen", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void PlayVideo(String name, String likes, String messages, String videoUrl) {
        // Stores the address and title because Download() reads both when whichToPermission is
        // "video".
        vidMP4 = videoUrl;
        inc_vid_name_textview.setText(name);
        ((TextView) findViewById(R.id.vid_bottom_likes_textview)).setText(likes);
        ((TextView) findViewById(R.id.vid_bottom_comments_textview)).setText(messages);
        // Both views are made visible because stopVideo hides only the outer layout, and
        // onBackPressed checks that outer layout.
        main_video_top_lay.setVisibility(View.VISIBLE);
        draggable_view_video.setVisibility(View.VISIBLE);
        draggable_view_video.maximize();
        VideoView videoView = findViewById(R.id.vid_videoview);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    private void closeVideo() {
        // Calls stopVideo directly after starting the close, rather than relying on the drag
        // listener.
        draggable_view_video.closeToRight();
        stopVideo();
    }

    /** Stops the overlay's video and hides the overlay, after Back or a drag away. */
    private void stopVideo() {
        ((VideoView) findViewById(R.id.vid_videoview)).stopPlayback();
        main_video_top_lay.setVisibility(View.GONE);
    }

    /** Plays a post's video in the draggable overlay; postId is the post's shortcode. */
    public void VideoArangeForOriginalServerFeedAdapteer(final String name, String id, String post, final String likes,
                                                         final String messages, String profileImage, String postId, String postImage) {
        PostJson("https://www.instagram.com/p/" + postId + "/?__a=1", new FutureCallback<JSONObject>() {
            @Override
            public void onCompleted(Exception e, JSONObject media) {
                // optString gives an empty string when video_url is absent, so the overlay then
                // opens with an empty address instead of failing.
                PlayVideo(name, likes, messages, media.optString("video_url"));
            }
        });
    }

    /** Plays the video of a post JSON address from a hashtag grid. */
    public void VideoArrangeTagAdapters(String postJsonUrl) {
        PostJson(postJsonUrl, new FutureCallback<JSONObject>() {
            @Override
            public void onCompleted(Exception e, JSONObject media) {
                // optJSONObject returns null for a missing owner, like or comment object, and the
                // chained call then throws; PostJson's catch turns that into the error toast.
                // optInt gives 0 for a missing count, which is shown as "0".
                PlayVideo(media.optJSONObject("owner").optString("username"),
                        String.valueOf(media.optJSONObject("edge_media_preview_like").optInt("count")),
                        String.valueOf(media.optJSONObject("edge_media_to_comment").optInt("count")),
                        media.optString("video_url"));
            }
        });
    }

    public void VideoDownloadForOriginalServerFeedAdapteer(final String name, String postId) {
        PostJson("https://www.instagram.com/p/" + postId + "/?__a=1", new FutureCallback<JSONObject>() {
            @Override
            public void onCompleted(Exception e, JSONObject media) {
                // Sets the same fields PlayVideo would without opening the overlay, so Download()
                // names the file after name.
                vidMP4 = media.optString("video_url");
                inc_vid_name_textview.setText(name);
                // Must be set before GetPermission, because Download may run straight away.
                whichToPermission = "video";
                GetPermission();
            }
        });
    }

    // ********************************* video bookmarks
    public void BookmarkAddArrangeForFeedAdapter(String name, String id, String post, String profileImage, String postId, String postImage) {
        // Keeps two stores in step: the list of HolderMarksVideos and a list of their post ids.
        // Both are appended to and both are written back.
        TinyDB tinyDB = new TinyDB(this);
        ArrayList<String> ids = tinyDB.getListString(getString(R.string.database_marks_videos_post_ids));
        List<HolderMarksVideos> marks = tinyDB.getMarksVideos();
        // A null stored list starts a fresh one; the ids list is used exactly as returned.
        if (marks == null) marks = new ArrayList<>();
        HolderMarksVideos mark = new HolderMarksVideos();
        mark.setUser_fullname(name);
        mark.setUser_id(id);
        mark.setPost_text(post);
        mark.setUser_image(profileImage);
        mark.setPost_id(postId);
        mark.setPost_thumb(postImage);
        // There is no duplicate check. Adding the same postId twice stores two marks and two ids,
        // and a later removal drops both marks but only one id.
        marks.add(mark);
        ids.add(postId);
        tinyDB.putMarksVideos(marks);
        tinyDB.putListString(getString(R.string.database_marks_videos_post_ids), ids);
    }

    public void BookmarkRemoveArrangeForFeedAdapter(String postId) {
        TinyDB tinyDB = new TinyDB(this);
        ArrayList<String> ids = tinyDB.getListString(getString(R.string.database_marks_videos_post_ids));
        List<HolderMarksVideos> marks = tinyDB.getMarksVideos();
        // remove(Object) drops only the first matching id.
        ids.remove(postId);
        if (marks != null) {
            // Walks backwards so that removing index i does not shift items still to be checked.
            for (int i = marks.size() - 1; i >= 0; i--) {
                if (postId.equals(marks.get(i).getPost_id())) marks.remove(i);
            }
            // The marks are written back only when a stored list existed; the ids are written
            // either way.
            tinyDB.putMarksVideos(marks);
        }
        tinyDB.putListString(getString(R.string.database_marks_videos_post_ids), ids);
    }

    // ********************************* notices
    /** Shows the remote message, update and first-time notices, and enforces a block. */
    void ShowNotices() {
        // The icon is shown only while a message is pending. Tapping it shows the message, passes
        // it to SetFireMessage, clears the pending flag and hides the icon.
        if (methods.GetIsThereMessage()) {
            fire_imageview.setVisibility(View.VISIBLE);
            fire_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = methods.GetFireMessageFromAppClass();
                    new AlertDialog.Builder(MainActivity.this).setMessage(message).setPositiveButton("Ok", null).show();
                    methods.SetFireMessage(message);
                    methods.SetIsThereMessage(false);
                    fire_imageview.setVisibility(View.GONE);
                }
            });
        }
        // Nothing here clears the update flag, so the icon stays visible after tapping.
        if (methods.GetIsThereUpdate()) {
            fire_imageview_update.setVisibility(View.VISIBLE);
            fire_imageview_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(MainActivity.this).setTitle("Update").setMessage(methods.GetUpdateChanges())
                            .setPositiveButton("Ok", null).show();
                }
            });
        }
        // The first-time text is shown only when it has not been taken yet and is non-empty. It is
        // marked taken as soon as show() returns, not when the dialog is dismissed.
        if (!methods.GetFireFirstTimeTaken() && methods.GetFireFirstTime() != null && !methods.GetFireFirstTime().isEmpty()) {
            new AlertDialog.Builder(this).setMessage(methods.GetFireFirstTime()).setPositiveButton("Ok", null).show();
            methods.SetFireFirstTimeTaken(true);
        }
        // Either block flag shows a dialog that cannot be cancelled, so the user can only leave it
        // through a button.
        if (methods.GetFireBlock() || methods.GetFireBlockAllVersions()) {
            // Only the exact value "update" adds the Update button; any other value leaves Exit as
            // the only choice.
            final boolean update = "update".equals(methods.GetFireBlockUpdateOrBlock());
            AlertDialog.Builder block = new AlertDialog.Builder(this).setMessage(methods.GetFireBlockExplain()).setCancelable(false)
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishAffinity();
                        }
                    });
            if (update) {
                block.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's store page through the market scheme, then finishes
                        // this activity and those below it in the task.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        finishAffinity();
                    }
                });
            }
            block.show();
        }
    }
}
