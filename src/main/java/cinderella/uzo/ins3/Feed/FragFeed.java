/*
 * Runs the home feed screen. It reads the followed accounts and a cached copy of the last feed
 * from TinyDB, then fetches each followed user's profile JSON two users at a time. The results
 * fill one RecyclerView whose first item is a header holding a horizontal stories strip. Each
 * user's first post appears as soon as its reply is parsed; posts two to ten wait in nine bucket
 * lists and are released four at a time by the bottom-of-list scroll listener once every user has
 * been fetched. Paging is gated by the isMainFinished and isBttomReached flags, which Doner and
 * AddSStoredImagesArranger re-arm. Offline, the cached posts are shown instead; with no followed
 * users, a first-run screen can import an older following list and restart the activity.
 */
package cinderella.uzo.ins3.Feed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.App;
import cinderella.uzo.ins3.Feed.Adapter.AdapterFeed;
import cinderella.uzo.ins3.Feed.Holder.HolderFeed;
import cinderella.uzo.ins3.Feed.Holder.HolderFeedArray;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptionDetail;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Stories.Adapter.AdapterStories;
import cinderella.uzo.ins3.Stories.Holder.HolderStories;
import cinderella.uzo.ins3.Utils.RecyclerItemClickListener;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;
import cinderella.uzo.ins3.Viewers.FragStoryViewer;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pepperonas.materialdialog.MaterialDialog;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fragment that owns the feed list, the stories strip in the list header and the first-run screen,
 * and that receives scroll callbacks from the observable list to slide the activity's toolbar.
 * Most of its state lives in fields shared by asynchronous network callbacks, so the order in
 * which those callbacks arrive decides what the counters and flags hold.
 */
public class FragFeed extends BaseFragment implements ObservableScrollViewCallbacks {

    Context mContext;

    /**
     * Looked up through the activity rather than the fragment's own view, so it is fetched again
     * whenever the view is recreated: in WhatIsWhat on the first load and in onViewCreated on
     * later ones.
     */
    ObservableRecyclerView recycler_view_main;
    View viewHead;
    TinyDB tinyDB;

    /**
     * Rebuilt by every MainScrollGridImagesArranger call, always over the same array_main_all, so
     * reattaching after the view is recreated keeps the posts that are already loaded.
     */
    AdapterFeed adapterFeed;
    /**
     * True from LongClickProfileViewer until hideQuickView. The item touch listener on the main
     * list reads it to close the quick view when the finger lifts.
     */
    boolean isLongClicked;
    SwipeRefreshLayout frag_feed_swiperefresh;
    /**
     * Created in StoriesArranger only while isStoriesHeadArranged is false. onViewCreated
     * reattaches it to the newly bound stories list on later view creations.
     */
    AdapterStories adapterStories;

    ProgressBar progressbar_feed;
    /**
     * Result of parsing one stories page header. When it is false, the reply adds nothing, but it
     * still counts toward storyInsideCounter.
     */
    boolean storiesGo = false;

    /**
     * One entry per user that has stories. Position i here matches position i in
     * array_stories_images_array_container and array_stories_videos_array_container, and
     * StoriesClicker reads all three by the tapped position.
     */
    public ArrayList<HolderStories> array_stories_all;

    /**
     * Guards the one-time layout manager and adapter setup in StoriesArranger. Both try-again
     * handlers reset it, so a retry builds a new adapter over the cleared list.
     */
    boolean isStoriesHeadArranged = false;

    /**
     * Set on the first onViewCreated of this instance. Later view creations take the reattach
     * branch instead of reloading storage and starting requests.
     */
    boolean isLoaded;
    /**
     * Makes sure the head item is added to array_main_all only once, even though
     * MainScrollGridImagesArranger runs on every view creation.
     */
    boolean isLoaded2;

    /**
     * These header views are bound by ButterKnife against viewHead in onCreateView, so they point
     * to new view objects each time the view is recreated.
     */
    @BindView(R.id.head_feed_main_lay)
    LinearLayout head_feed_main_lay;


    @BindView(R.id.head_feed_stories_recyclerview)
    ObservableRecyclerView head_feed_stories_recyclerview;

    @BindView(R.id.head_feed_stories_lay)
    FrameLayout head_feed_stories_lay;

    @BindView(R.id.head_feed_stories_progressbar)
    ProgressBar head_feed_stories_progressbar;

    @BindView(R.id.head_stories_try_again_click_lay)
    LinearLayout head_stories_try_again_click_lay;

    @BindView(R.id.head_stories_try_again_lay)
    LinearLayout head_stories_try_again_lay;


    /**
     * Bucket lists for posts after a user's first. array_feed_2 receives each user's post at index
     * 1, array_feed_3 the post at index 2, and so on up to array_feed_10 for index 9.
     * AddSStoredImagesArranger drains them in order from 2 to 10.
     */
    public ArrayList<HolderFeed> array_feed_2;
    public ArrayList<HolderFeed> array_feed_3;
    public ArrayList<HolderFeed> array_feed_4;
    public ArrayList<HolderFeed> array_feed_5;
    public ArrayList<HolderFeed> array_feed_6;
    public ArrayList<HolderFeed> array_feed_7;
    public ArrayList<HolderFeed> array_feed_8;
    public ArrayList<HolderFeed> array_feed_9;
    public ArrayList<HolderFeed> array_feed_10;

    /**
     * Backing list of adapterFeed. Index 0 always holds the head item (setHead(true)), which is
     * added before any post; that is why the empty checks test size <= 1.
     */
    public ArrayList<HolderFeed> array_main_all;

    /**
     * Loaded from the same storage key as array_userUrls. FirstTimeImportRequestSender appends
     * numeric ids here, and DatabaseUpdateFollowingAndFeed writes this list back under that key.
     * ArraySuffleMaker takes its size as the number of users.
     */
    public ArrayList<String> array_userNumberIds;
    /**
     * Holds the same stored list as array_userNumberIds. It is copied into array_ids_suffled and
     * supplies each HolderFeedArray's id number.
     */
    public ArrayList<String> array_userUrls;

    //for dynamic following list
    public ArrayList<String> array_following_name;
    /**
     * Usernames of followed accounts, index-aligned with array_following_name and
     * array_following_image. Its size is the number of users RequestSender fetches, and an empty
     * list sends the fragment to the first-run screen.
     */
    public ArrayList<String> array_following_id;
    public ArrayList<String> array_following_image;

    /**
     * Following entries read from older storage. An entry may start with "@", which
     * FirstTimeImportRequestSender strips before building its request.
     */
    public ArrayList<String> array_following_old;

    /**
     * Shuffled copy of array_userUrls. The try-again click in onViewCreated resets the stories
     * only when this list is non-empty.
     */
    public ArrayList<String> array_ids_suffled;

    /**
     * Nine parallel lists forming the offline cache: each cached post has one element at the same
     * index in every list. OfflineMakerFromArray fills and saves them, and OfflineAction reads
     * them back by index.
     */
    public ArrayList<String> array_offline_name;
    public ArrayList<String> array_offline_id;
    public ArrayList<String> array_offline_postText;
    public ArrayList<String> array_offline_postImage;
    public ArrayList<String> array_offline_postUrl;
    public ArrayList<Boolean> array_offline_isVideo;
    public ArrayList<String> array_offline_like;
    public ArrayList<String> array_offline_message;
    public ArrayList<String> array_offline_profileImage;


    /**
     * Assigned in StoriesArranger to the same list object as array_following_id, not a copy. Each
     * index becomes one stories request.
     */
    ArrayList<String> array_ids_for_stories;
    /**
     * One image URL list and one video URL list per entry of array_stories_all, kept at the same
     * index.
     */
    ArrayList<ArrayList<String>> array_stories_images_array_container;
    ArrayList<ArrayList<String>> array_stories_videos_array_container;

    /**
     * Last profile URL built by RequestSender. The delayed second slot and its retries read the
     * URL from this field.
     */
    String serverUrl;
    /**
     * Set true when RequestSender's delayed second slot claims a user, and false when that slot
     * finds no user left. While it is true, DocArranger skips its own list update and leaves it to
     * DocArranger2.
     */
    boolean isThereOtherHandlerRequest;

    /**
     * Set once all stories replies have arrived and at least one user had stories. onViewCreated
     * uses it to choose between showing the strip and showing the try-again row.
     */
    boolean isStoriesTakenSuccesfully;
    /**
     * Makes AddSStoredImagesArranger save the live feed as the offline cache only on its first
     * call in this instance.
     */
    boolean isOfflineFirstImagesSetted;

    /**
     * One HolderFeedArray per followed user, in random order. RequestSender reads usernames from
     * it at index requestAlreadyTakenCount.
     */
    ArrayList<HolderFeedArray> array_feed_container_for_suffle;
    /**
     * Index of the username StoriesArranger requests next. The recursion stops at the last index.
     */
    int storyTakenCounter = 0;
    int storyTakenCounterAfterTaken = 0;
    /**
     * Number of stories replies received, counted for failures as well as successes. The round is
     * finished when it equals the number of usernames.
     */
    int storyInsideCounter = 0;

    Methods methods;
    App app;

    int whichServer;

    public int firstRequestDelay = 50;
    /**
     * Delay in milliseconds before RequestSender starts the second request of each pair.
     */
    public int requestDelayIncrease = 100;

    /**
     * Index of the last user claimed by RequestSender. Starting at -1 makes the first increment
     * select index 0, and a refresh puts it back to -1.
     */
    public int requestAlreadyTakenCount = -1;
    /**
     * The parse loop starts i at -1 and increments it before use, so with 9 it reads posts 0
     * through 9: ten per user.
     */
    public int howManyImageTakeForOneUser = 9;

    /**
     * Number of bucket posts AddSStoredImagesArranger adds to the visible list per bottom-of-list
     * event.
     */
    public int addHowMayStoredImages = 4;

    /**
     * addStoredDataConter counts posts added in the current batch. addStoredDataNotClearedCounter
     * is the read position inside the bucket being drained. Both return to 0 when a bucket runs
     * out.
     */
    public int addStoredDataConter = 0;
    public int addStoredDataNotClearedCounter = 0;


    /**
     * allUsersTaken becomes true once RequestSender runs past the last user, after which scrolling
     * drains the buckets instead. allStoredTaken becomes true when array_feed_10 is exhausted, and
     * from then on scrolling loads nothing.
     */
    public boolean allUsersTaken = false;
    public boolean allStoredTaken = false;

    public boolean temp_stored_toast_shown = false;

    /**
     * Counts finished request slots. Doner treats two finished slots as one completed page.
     */
    int doner = 0;
    int other = 0;

    int urlMakerForFeedFromIdsCounter = 0;

    /**
     * Storage keys for the nine offline lists. The same key string is used for writing and for
     * reading each list.
     */
    String database_offline_name = "database_offline_name";
    String database_offline_id = "database_offline_id";
    String database_offline_postText = "database_offline_postText";
    String database_offline_postImage = "database_offline_postImage";
    String database_offline_postUrl = "database_offline_postUrl";
    String database_offline_isVideo = "database_offline_isVideo";
    String database_offline_like = "database_offline_like";
    String database_offline_message = "database_offline_message";
    String database_offline_profileImage = "database_offline_profileImage";


    /**
     * Limits ChangeServerDialog to one showing per fragment instance; nothing resets it.
     */
    boolean changeServerDialogShowed;

    /**
     * Refreshed from array_following_id at the start of each RequestSender call and compared with
     * requestAlreadyTakenCount there and in Doner.
     */
    int followingPersonSize;

    int sendRequestHowManyCounter = 0;
    int sendRequestHowMany = 6;
    int sendRequestHowManyCounterPersistanat = 0;

    int whichPersonForId = -1;

    /**
     * Quick-view dialog returned by ProfileLong; hideQuickView dismisses it.
     */
    Dialog builder;

    /**
     * Row counters for the two request slots. Each success adds 2, so w1 yields 0, 2, 4 and w2
     * yields 1, 3, 5; the value is passed to the parser as whichRow.
     */
    int w1 = -2;
    int w2 = -1;

    //for first time come to app
    int firstTimeImportCounter = 0;
    int importedPersonCounter = 0;
    int importErrorCounter = 0;

    /**
     * One flag per bucket list, set when AddSStoredImagesArranger reads past that bucket's end. A
     * bucket is drained only after the previous bucket's flag is set.
     */
    boolean s2_finished;
    boolean s3_finished;
    boolean s4_finished;
    boolean s5_finished;
    boolean s6_finished;
    boolean s7_finished;
    boolean s8_finished;
    boolean s9_finished;
    boolean s10_finished;

    /**
     * isMainFinished means the last load has completed; isBttomReached blocks repeat triggers
     * while a load is running. The scroll listener loads only when the first is true and the
     * second false, and then flips both.
     */
    public boolean isMainFinished;
    public boolean isBttomReached;

    ArrayList<String> arrayList_images_for_stories = new ArrayList<>();
    ArrayList<String> arrayList_videos_for_stories = new ArrayList<>();

    /**
     * Creates the fragment without arguments; all of its state is set up later in onViewCreated.
     */
    public static FragFeed newInstance() {
        FragFeed fragment = new FragFeed();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the header layout as a separate view and binds the @BindView fields against it
        // before the main layout is inflated and returned. The header reaches the list later
        // through AdapterFeed.
        viewHead = inflater.inflate(R.layout.head_feed, container, false);
        ButterKnife.bind(this, viewHead);
        View view = inflater.inflate(R.layout.f_feed, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation because the header views are newly bound each time.
        ThemeArranger();

        // First view creation: read storage, then either show the first-run screen or build the
        // list and start loading.
        if (!isLoaded) {
            isLoaded = true;
            WhatIsWhat();

            // With no followed usernames there is nothing to fetch, so the first-run screen is
            // shown instead of the feed.
            if (array_following_id.size() == 0) {
                FirstScreenArranger();
            } else {

                //actions
                MainScrollGridImagesArranger();

                // Online, this starts the stories (unless they are disabled in settings) and the
                // first pair of profile requests. Offline, it hides the spinner and the stories
                // header and shows the cached posts.
                if (methods.isOnline()) {


                    if (!methods.GetDisableStories()) {
                        StoriesArranger();
                    }

                    // The spinner stays visible until a parsed reply adds a post or the
                    // change-server dialog appears.
                    progressbar_feed.setVisibility(View.VISIBLE);
                    RequestSender();

                } else {
                    //offline
                    progressbar_feed.setVisibility(View.GONE);
                    head_feed_stories_lay.setVisibility(View.GONE);
                    // Shows the posts last saved by OfflineMakerFromArray. No profile or stories
                    // requests are started on this path.
                    OfflineAction();
                }

                //MainVideoFragViewer
                ((MainActivity) getActivity()).main_video_top_lay.setVisibility(View.GONE);

            }
        } else {
            // Later view creation of the same instance. Lists and flags are kept, so the toolbar
            // is snapped back into place with a zero-length animation and the views are rewired to
            // the existing data.
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
            mover.setDuration(0);
            mover.start();
            // If any of iP1 to iP5 is true, the toolbar shows the pro title; otherwise it shows
            // the plain app name.
            if (((MainActivity) getActivity()).iP1) {
                ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));
            } else if (((MainActivity) getActivity()).iP2) {
                ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));
            } else if (((MainActivity) getActivity()).iP3) {
                ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));
            } else if (((MainActivity) getActivity()).iP4) {
                ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));
            } else if (((MainActivity) getActivity()).iP5) {
                ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));
            } else {
                ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name));
            }


            if (array_following_id.size() == 0) {
                FirstScreenArranger();
            } else {

                // The activity's spinner and list are looked up again because the stored
                // references belong to the previous view. The spinner is hidden because the data
                // is already loaded.
                progressbar_feed = (ProgressBar) getActivity().findViewById(R.id.progressbar_feed);
                progressbar_feed.setVisibility(View.GONE);

                recycler_view_main = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_main);

                MainScrollGridImagesArranger();

                // The stories list view is newly bound, so it gets a new horizontal layout manager
                // and the adapterStories kept from the first load.
                if (!methods.GetDisableStories()) {

                    head_feed_stories_recyclerview.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    head_feed_stories_recyclerview.setLayoutManager(layoutManager);
                    //set adapter
                    head_feed_stories_recyclerview.setAdapter(adapterStories);

                    // If stories loaded earlier they are shown again. If not, and the device is
                    // online, the try-again row appears; its click clears all story state and runs
                    // StoriesArranger from the first username.
                    if (isStoriesTakenSuccesfully) {
                        head_feed_stories_lay.setVisibility(View.VISIBLE);
                    } else {
                        if (methods.isOnline()) {
                            //show try again button
                            head_stories_try_again_lay.setVisibility(View.VISIBLE);
                            head_stories_try_again_click_lay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    //clear all
                                    if (array_ids_suffled.size() > 0) {
                                        // All story counters and the three parallel lists are
                                        // reset so the new round fills them from index 0. Setting
                                        // isStoriesHeadArranged to false makes StoriesArranger
                                        // build a new adapter over the cleared list.
                                        array_stories_all.clear();
                                        storyTakenCounter = 0;
                                        storyInsideCounter = 0;
                                        storyTakenCounterAfterTaken = 0;
                                        isStoriesHeadArranged = false;
                                        array_stories_all.clear();
                                        array_stories_images_array_container.clear();
                                        array_stories_videos_array_container.clear();
                                        //TransitionManager
                                        TransitionManager.beginDelayedTransition(recycler_view_main);
                                        head_stories_try_again_lay.setVisibility(View.GONE);
                                        head_feed_stories_lay.setVisibility(View.VISIBLE);
                                        head_feed_stories_progressbar.setVisibility(View.VISIBLE);
                                        StoriesArranger();
                                    }


                                }
                            });


                        }
                    }
                    //clicker
                    StoriesClicker();
                }

            }

        }

    }

    /**
     * Gets the App, a Methods helper and the activity's list and spinner, creates empty lists,
     * then replaces them with the stored lists. It finishes by building the shuffled user
     * container and counting followed users, so it must run before MainScrollGridImagesArranger
     * and RequestSender.
     */
    void WhatIsWhat() {

        app = (App) getActivity().getApplicationContext();
        mContext = getActivity();

        methods = new Methods(getActivity());


        recycler_view_main = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_main);
        progressbar_feed = (ProgressBar) getActivity().findViewById(R.id.progressbar_feed);

        //array all define
        array_stories_all = new ArrayList<>();
        array_main_all = new ArrayList<>();
        array_userNumberIds = new ArrayList<>();
        array_feed_2 = new ArrayList<>();
        array_feed_3 = new ArrayList<>();
        array_feed_4 = new ArrayList<>();
        array_feed_5 = new ArrayList<>();
        array_feed_6 = new ArrayList<>();
        array_feed_7 = new ArrayList<>();
        array_feed_8 = new ArrayList<>();
        array_feed_9 = new ArrayList<>();
        array_feed_10 = new ArrayList<>();

        array_following_old = new ArrayList<>();
        array_offline_name = new ArrayList<>();
        array_offline_id = new ArrayList<>();
        array_offline_postText = new ArrayList<>();
        array_offline_postImage = new ArrayList<>();
        array_offline_postUrl = new ArrayList<>();
        array_offline_isVideo = new ArrayList<>();
        array_offline_like = new ArrayList<>();
        array_offline_message = new ArrayList<>();
        array_offline_profileImage = new ArrayList<>();
        array_ids_suffled = new ArrayList<>();

        tinyDB = new TinyDB(getContext());

        // Each storage read sits in its own try, so one failing key does not stop the others, and
        // a failed read leaves the field with its previous value. array_following_name,
        // array_following_id, array_userUrls and array_following_image get no empty list
        // beforehand.
        try {
            array_userNumberIds = tinyDB.getListString(user_urls_key_for_feed);
        } catch (Exception ee) {
        }


        try {
            array_following_name = tinyDB.getListString(databaseFollowingNames);
        } catch (Exception ee) {
        }
        try {
            array_following_id = tinyDB.getListString(databaseFollowingIds);
        } catch (Exception ee) {
        }
        try {
            array_userUrls = tinyDB.getListString(user_urls_key_for_feed);
        } catch (Exception ee) {
        }

        try {
            array_following_image = tinyDB.getListString(databaseFollowingImages);
        } catch (Exception ee) {
        }
        try {
            array_following_old = tinyDB.getListString(databaseFollowingIdsForOldVersion);
        } catch (Exception ee) {
        }

        try {
            array_offline_name = tinyDB.getListString(database_offline_name);
        } catch (Exception ee) {
        }
        try {
            array_offline_id = tinyDB.getListString(database_offline_id);
        } catch (Exception ee) {
        }
        try {
            array_offline_postText = tinyDB.getListString(database_offline_postText);
        } catch (Exception ee) {
        }
        try {
            array_offline_postImage = tinyDB.getListString(database_offline_postImage);
        } catch (Exception ee) {
        }
        try {
            array_offline_postUrl = tinyDB.getListString(database_offline_postUrl);
        } catch (Exception ee) {
        }
        try {
            array_offline_isVideo = tinyDB.getListBoolean(database_offline_isVideo);
        } catch (Exception ee) {
        }
        try {
            array_offline_like = tinyDB.getListString(database_offline_like);
        } catch (Exception ee) {
        }
        try {
            array_offline_message = tinyDB.getListString(database_offline_message);
        } catch (Exception ee) {
        }
        try {
            array_offline_profileImage = tinyDB.getListString(database_offline_profileImage);
        } catch (Exception ee) {
        }

        // array_ids_suffled is a separate copy, so shuffling it leaves array_userUrls in stored
        // order.
        try {
            array_ids_suffled = new ArrayList<>(array_userUrls);
            Collections.shuffle(array_ids_suffled);
        } catch (Exception ee) {
        }

        //suffle an array with array list
        ArraySuffleMaker();

        // Taken after the stored lists are loaded; RequestSender recomputes it on every call.
        followingPersonSize = array_following_id.size();


        //stories
        array_stories_videos_array_container = new ArrayList<>();
        array_stories_images_array_container = new ArrayList<>();

        //checker for dark theme
        if (!((MainActivity) getActivity()).isPro() && methods.GetIsDarkThemeTried()) {
            // A user who is not pro and has tried the dark theme has it switched off here at
            // startup.
            methods.SetDarkTheme(false);
        }

    }

    /**
     * Pairs the four following lists by index into HolderFeedArray objects and shuffles the
     * holders, so the fetch order changes on each load while name, username, id number and image
     * stay matched. The count comes from array_userNumberIds, so the other three lists need at
     * least as many entries or get throws. Example: users A, B and C give three holders that may
     * end up in the order C, A, B.
     */
    void ArraySuffleMaker() {
        array_feed_container_for_suffle = new ArrayList<>();
        int size = array_userNumberIds.size();
        for (int i = 0; i < size; i++) {
            HolderFeedArray holderFeedArray = new HolderFeedArray();
            holderFeedArray.setName(array_following_name.get(i));
            holderFeedArray.setIdNumber(array_userUrls.get(i));
            holderFeedArray.setUsername(array_following_id.get(i));
            holderFeedArray.setProfileImage(array_following_image.get(i));
            array_feed_container_for_suffle.add(holderFeedArray);
        }

        Collections.shuffle(array_feed_container_for_suffle);

    }


    /**
     * Shows the first-run screen and wires its start button and four explanation texts. When old
     * following entries exist, it also wires an import button that starts the
     * FirstTimeImportRequestSender chain.
     */
    void FirstScreenArranger() {

        //making first screen vissible
        final FrameLayout feed_fist_screen_lay = (FrameLayout) getActivity().findViewById(R.id.feed_fist_screen_lay);
        feed_fist_screen_lay.setVisibility(View.VISIBLE);

        TextView frag_feed_firstscreen_start_textview = (TextView) getActivity().findViewById(R.id.frag_feed_firstscreen_start_textview);
        // The start click rereads the stored usernames because an import may have saved some since
        // this screen opened. With at least one username it hides the screen and runs the same
        // setup as the online startup path; with none it asks the user to follow someone first.
        frag_feed_firstscreen_start_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //if user imported from old and start
                try {
                    array_following_id = tinyDB.getListString(databaseFollowingIds);
                } catch (Exception e) {
                }

                if (array_following_id.size() > 0) {

                    feed_fist_screen_lay.setVisibility(View.GONE);

                    // WhatIsWhat rebuilds every list and the shuffled container from storage
                    // before the list and the requests are set up.
                    WhatIsWhat();

                    //actions
                    MainScrollGridImagesArranger();

                    if (methods.isOnline()) {

                        if (!methods.GetDisableStories()) {
                            StoriesArranger();
                        }

                        progressbar_feed.setVisibility(View.VISIBLE);
                        RequestSender();
                    }

                } else {
                    new MaterialDialog.Builder(getActivity())
                            .message("You need to follow some to start. Try search or discover pages")
                            .positiveColor(R.color.green)
                            .positiveText("Ok")
                            .show();
                }

            }
        });


        TextView feed_first_screen_exp_1 = (TextView) getActivity().findViewById(R.id.feed_first_screen_exp_1);
        // The string resources mark line breaks with "|||", which is replaced here by the platform
        // line separator.
        feed_first_screen_exp_1.setText(getString(R.string.first_exp_1).replace("|||", System.getProperty("line.separator")));

        TextView feed_first_screen_exp_2 = (TextView) getActivity().findViewById(R.id.feed_first_screen_exp_2);
        feed_first_screen_exp_2.setText(getString(R.string.first_exp_2).replace("|||", System.getProperty("line.separator")));

        TextView feed_first_screen_exp_3 = (TextView) getActivity().findViewById(R.id.feed_first_screen_exp_3);
        feed_first_screen_exp_3.setText(getString(R.string.first_exp_3).replace("|||", System.getProperty("line.separator")));

        TextView feed_first_screen_exp_4 = (TextView) getActivity().findViewById(R.id.feed_first_screen_exp_4);
        feed_first_screen_exp_4.setText(getString(R.string.first_exp_4).replace("|||", System.getProperty("line.separator")));

        //if user has old following import
        if (array_following_old.size() > 0) {

            // Reached only when older following entries were found; the text reports how many were
            // found.
            final TextView feed_first_screen_textview = (TextView) getActivity().findViewById(R.id.feed_first_screen_textview);
            final TextView feed_first_screen_import_textview = (TextView) getActivity().findViewById(R.id.feed_first_screen_import_textview);
            final LinearLayout feed_first_screen_profile_container_lay = (LinearLayout) getActivity().findViewById(R.id.feed_first_screen_profile_container_lay);
            final ProgressBar feed_first_screen_progressbar = (ProgressBar) getActivity().findViewById(R.id.feed_first_screen_progressbar);

            final LinearLayout frag_feed_import_olds_lay = (LinearLayout) getActivity().findViewById(R.id.frag_feed_import_olds_lay);
            frag_feed_import_olds_lay.setVisibility(View.VISIBLE);

            feed_first_screen_textview.setText(String.valueOf(array_following_old.size()) + " following user found from previous version. ");

            // When clicked, the import button is hidden, and the spinner and the current-profile
            // line appear while the requests run one after another.
            feed_first_screen_import_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    feed_first_screen_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.offline));
                    feed_first_screen_textview.setText("Importing... Please don't close or change the screen. This souldn't take long");

                    feed_first_screen_import_textview.setVisibility(View.GONE);
                    feed_first_screen_progressbar.setVisibility(View.VISIBLE);

                    //profile picture
                    feed_first_screen_profile_container_lay.setVisibility(View.VISIBLE);

                    //send request
                    FirstTimeImportRequestSender();
                }
            });

        }


        //MainVideoFragViewer
        ((MainActivity) getActivity()).main_video_top_lay.setVisibility(View.GONE);


    }


    /**
     * Called once the import chain has a reply for every old entry. It saves the imported lists,
     * shows how many were imported and turns the import button into a Restart button. Restart
     * finishes the activity and starts it again with the same intent, so the next startup reads
     * the saved following list.
     */
    void FirstTimeAfterImport(String howManyImport) {

        //update database
        DatabaseUpdateFollowingAndFeed();

        final FrameLayout feed_fist_screen_lay = (FrameLayout) getActivity().findViewById(R.id.feed_fist_screen_lay);

        final TextView feed_first_screen_textview = (TextView) getActivity().findViewById(R.id.feed_first_screen_textview);
        final LinearLayout feed_first_screen_profile_container_lay = (LinearLayout) getActivity().findViewById(R.id.feed_first_screen_profile_container_lay);
        final ProgressBar feed_first_screen_progressbar = (ProgressBar) getActivity().findViewById(R.id.feed_first_screen_progressbar);
        final TextView feed_first_screen_import_textview = (TextView) getActivity().findViewById(R.id.feed_first_screen_import_textview);

        //TransitionManager
        TransitionManager.beginDelayedTransition(feed_fist_screen_lay);

        feed_first_screen_profile_container_lay.setVisibility(View.GONE);
        feed_first_screen_progressbar.setVisibility(View.GONE);
        feed_first_screen_import_textview.setText("Restart");
        feed_first_screen_import_textview.setVisibility(View.VISIBLE);

        feed_first_screen_textview.setText(howManyImport + " user imported from previous version");
        feed_first_screen_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));

        feed_first_screen_import_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //restart
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Imports one old entry per call and chains to the next from its callback, on success or error. The
     * counter is incremented right after queuing, so inside the callback firstTimeImportCounter
     * already points to the next entry.
     */
    void FirstTimeImportRequestSender() {

        final TextView feed_first_screen_profile_textview = (TextView) getActivity().findViewById(R.id.feed_first_screen_profile_textview);

        // Example: the entry "@name" becomes "name" before it is placed in the profile URL.
        String idWithoutAt = array_following_old.get(firstTimeImportCounter).replace("@", "");
        String url = "https://www.instagram.com/" + idWithoutAt + "/?__a=1";

        Ion.with(getActivity())
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result != null) {
                            try {
                                // The reply's user object supplies the profile image, username,
                                // numeric id and full name. All four lists get one entry each, so
                                // they stay index-aligned.
                                JSONObject sys = new JSONObject(result.toString()).getJSONObject("user");
                                String specImage = sys.getString("profile_pic_url_hd");
                                String specId = sys.getString("username");
                                String specIdNumber = sys.getString("id");
                                String specName = sys.getString("full_name");

                                feed_first_screen_profile_textview.setText(specName + " - @" + specId);

                                //save to array
                                array_following_id.add(specId);
                                array_following_name.add(specName);
                                array_following_image.add(specImage);
                                array_userNumberIds.add(specIdNumber);

                                //save counter
                                importedPersonCounter = importedPersonCounter + 1;

                                // With 3 old entries, the calls request indexes 0, 1 and 2. After
                                // the third reply the counter is 3, so no further request is sent,
                                // and imported plus failed equals 3, so FirstTimeAfterImport runs.
                                if (firstTimeImportCounter < array_following_old.size()) {
                                    FirstTimeImportRequestSender();
                                }

                                if ((importedPersonCounter + importErrorCounter) == array_following_old.size()) {
                                    FirstTimeAfterImport(String.valueOf(importedPersonCounter));
                                }

                            } catch (JSONException e1) {
                                // A reply that does not parse counts as an error but still moves
                                // the chain forward, so one bad entry does not stop the import.
                                e1.printStackTrace();
                                Toast.makeText(getActivity(), "Json error", Toast.LENGTH_SHORT).show();
                                importErrorCounter = importErrorCounter + 1;
                                if (firstTimeImportCounter < array_following_old.size()) {
                                    FirstTimeImportRequestSender();
                                }
                                if ((importedPersonCounter + importErrorCounter) == array_following_old.size()) {
                                    FirstTimeAfterImport(String.valueOf(importedPersonCounter));
                                }
                            }

                        } else {
                            // A missing body is handled like a parse failure: it is counted as an
                            // error, and the chain either continues or finishes.
                            Toast.makeText(getActivity(), "Ion error 2", Toast.LENGTH_SHORT).show();
                            importErrorCounter = importErrorCounter + 1;
                            if (firstTimeImportCounter < array_following_old.size()) {
                                FirstTimeImportRequestSender();
                            }
                            if ((importedPersonCounter + importErrorCounter) == array_following_old.size()) {
                                FirstTimeAfterImport(String.valueOf(importedPersonCounter));
                            }
                        }
                    }
                });

        // Runs as soon as the request is queued, before any reply arrives, which is why the
        // callbacks already see the next index.
        firstTimeImportCounter++;

    }

    /**
     * Saves the four following lists. array_userNumberIds is written under the key that WhatIsWhat
     * reads into both array_userNumberIds and array_userUrls.
     */
    public void DatabaseUpdateFollowingAndFeed() {
        final TinyDB tinyDB = new TinyDB(getContext());
        tinyDB.putListString(databaseFollowingNames, array_following_name);
        tinyDB.putListString(databaseFollowingIds, array_following_id);
        tinyDB.putListString(databaseFollowingImages, array_following_image);
        tinyDB.putListString(user_urls_key_for_feed, array_userNumberIds);
    }

    // Draw major images
    void MainScrollGridImagesArranger() {

        // Wires the main list: layout manager, this fragment as scroll callback, the head item, a
        // new adapter, paging and back-to-top when online, quick-view dismissal and
        // pull-to-refresh. It is called on every view creation; the data stays in array_main_all
        // across calls.
        recycler_view_main.setHasFixedSize(true);
        recycler_view_main.setScrollViewCallbacks(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_main.setLayoutManager(layoutManager);

        if (!isLoaded2) {
            isLoaded2 = true;
            //first user
            HolderFeed holderFeed = new HolderFeed();
            holderFeed.setHead(true);
            array_main_all.add(holderFeed);
        }

        //for comment and like
        adapterFeed = new AdapterFeed(viewHead, mFragmentNavigation, this, array_main_all);
        recycler_view_main.setAdapter(adapterFeed);


        // Paging and back-to-top are wired only if the device is online at setup time, so an
        // offline start shows just the cached posts.
        if (methods.isOnline()) {
            //scroller
            recycler_view_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    // Fires when the last visible item is within two of the end. Example: 10
                    // items, first visible at 5, 3 visible gives 5 + 3 = 8 >= 10 - 2.
                    if ((pastVisibleItems + visibleItemCount) >= (totalItemCount - 2)) {

                        //bottom has been reached
                        if (!isBttomReached) {
                            // Loads only if the previous load finished and no trigger is pending.
                            // It fetches the next pair of users while any remain, then drains the
                            // bucket lists until the last one is empty. Flipping both flags makes
                            // further scroll events do nothing until Doner or
                            // AddSStoredImagesArranger re-arms them.
                            if (isMainFinished) {

                                if (!allUsersTaken) {
                                    RequestSender();
                                } else {
                                    if (!allStoredTaken) {
                                        AddSStoredImagesArranger();
                                    }
                                }
                                isMainFinished = false;
                                isBttomReached = true;
                            }
                        }
                    }
                }

            });

            //get back to top
            ((MainActivity) getActivity()).toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Tapping the toolbar jumps the list to its first position.
                        recycler_view_main.scrollToPosition(0);
                    } catch (Exception w1) {
                    }
                }
            });
        }


        // Watches touches without taking them, since it returns false. When a finger lifts while a
        // long-press quick view is open, the quick view is closed.
        recycler_view_main.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // dismiss on up
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClicked) {
                        hideQuickView();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        //refresher
        frag_feed_swiperefresh = (SwipeRefreshLayout) getActivity().findViewById(R.id.frag_feed_swiperefresh);

        // change color
        frag_feed_swiperefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.blue));
        frag_feed_swiperefresh.setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.refresher_offset),
                getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        frag_feed_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Online, a refresh empties the visible list and all buckets and resets every
                // paging counter and bucket flag. It then re-adds the head item, rereads the
                // following lists from storage, reshuffles and starts again from the first user.
                // Offline, it stops the spinner and explains that a connection is needed.
                if (methods.isOnline()) {

                    //clear away
                    array_main_all.clear();
                    array_feed_2.clear();
                    array_feed_3.clear();
                    array_feed_4.clear();
                    array_feed_5.clear();
                    array_feed_6.clear();
                    array_feed_7.clear();
                    array_feed_8.clear();
                    array_feed_9.clear();
                    array_feed_10.clear();
                    requestAlreadyTakenCount = -1;
                    allUsersTaken = false;
                    allStoredTaken = false;
                    s2_finished = false;
                    s3_finished = false;
                    s4_finished = false;
                    s5_finished = false;
                    s6_finished = false;
                    s7_finished = false;
                    s8_finished = false;
                    s9_finished = false;
                    s10_finished = false;
                    addStoredDataConter = 0;
                    addStoredDataNotClearedCounter = 0;

                    //first user
                    HolderFeed holderFeed = new HolderFeed();
                    holderFeed.setHead(true);
                    array_main_all.add(holderFeed);
                    adapterFeed.notifyDataSetChanged();

                    //update data
                    try {
                        array_following_name = tinyDB.getListString(databaseFollowingNames);
                    } catch (Exception ee) {
                    }
                    try {
                        array_following_id = tinyDB.getListString(databaseFollowingIds);
                    } catch (Exception ee) {
                    }
                    try {
                        array_following_image = tinyDB.getListString(databaseFollowingImages);
                    } catch (Exception ee) {
                    }
                    try {
                        array_userNumberIds = tinyDB.getListString(user_urls_key_for_feed);
                    } catch (Exception ee) {
                    }
                    try {
                        array_userUrls = tinyDB.getListString(user_urls_key_for_feed);
                    } catch (Exception ee) {
                    }

                    // The shuffled copy and the holder container are rebuilt from the reread
                    // lists, so a refresh fetches users in a new order.
                    array_ids_suffled = new ArrayList<>(array_userUrls);
                    Collections.shuffle(array_ids_suffled);
                    array_feed_container_for_suffle.clear();
                    ArraySuffleMaker();

                    //make request
                    RequestSender();


                } else {
                    frag_feed_swiperefresh.setRefreshing(false);
                    new MaterialDialog.Builder(getActivity())
                            .message(getString(R.string.need_connection_refresh))
                            .positiveText("Ok")
                            .positiveColor(R.color.green)
                            .show();
                }

            }
        });

    }

    //make process
    public void RequestSender() {

        // Each call claims up to two users from the shuffled container: one right away and one
        // after requestDelayIncrease ms. Each slot tries its URL up to three times and calls Doner
        // once, whether it parsed a reply or gave up; a slot with no user left calls Doner at
        // once. Example with 5 users: call one fetches indexes 0 and 1, call two fetches 2 and 3,
        // and call three fetches 4 while its second slot finds 5 >= 5.
        followingPersonSize = array_following_id.size();

        whichServer = methods.GetOptionFeedServer();

        //first request
        requestAlreadyTakenCount = requestAlreadyTakenCount + 1;
        if (requestAlreadyTakenCount < followingPersonSize) {

            String userName = array_feed_container_for_suffle.get(requestAlreadyTakenCount).getUsername();
            serverUrl = "https://www.instagram.com/" + userName + "/?__a=1";
            // Kept in a final local so the nested retry callbacks can request the same URL.
            final String firstUrl = serverUrl;

            Ion.with(getActivity())
                    .load(serverUrl)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // On success, the row counter advances and the JSON is parsed into the
                            // list and buckets. On failure, the same URL is requested again, up to
                            // three attempts in total.
                            if (result != null) {
                                w1 = w1 + 2;
                                DocArranger(result, w1);
                                Doner();
                            } else {
                                Ion.with(getActivity())
                                        .load(firstUrl)
                                        .asString()
                                        .setCallback(new FutureCallback<String>() {
                                            @Override
                                            public void onCompleted(Exception e, String result) {
                                                if (result != null) {
                                                    w1 = w1 + 2;
                                                    DocArranger(result, w1);
                                                    Doner();
                                                } else {
                                                    Ion.with(getActivity())
                                                            .load(firstUrl)
                                                            .asString()
                                                            .setCallback(new FutureCallback<String>() {
                                                                @Override
                                                                public void onCompleted(Exception e, String result) {
                                                                    if (result != null) {
                                                                        w1 = w1 + 2;
                                                                        DocArranger(result, w1);
                                                                        Doner();
                                                                    } else {
                                                                        //Ion Error
                                                                        methods.ToastFunction("Error happen");
                                                                        // After the third failure the slot is still reported
                                                                        // to Doner so paging can continue, and the adapter
                                                                        // is told about the current last item.
                                                                        Doner();

                                                                        recycler_view_main.post(new Runnable() {
                                                                            public void run() {
                                                                                adapterFeed.notifyItemInserted(array_main_all.size() - 1);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            });

                                                }
                                            }
                                        });
                            }
                        }
                    });
        } else {
            Doner();
        }


        //second request
        final Handler handler2 = new Handler();
        // Delayed second request. It runs requestDelayIncrease (100) ms later, claims the next
        // index and sends its results through DocArranger2, which updates the list without
        // checking the slot flag.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                requestAlreadyTakenCount = requestAlreadyTakenCount + 1;
                if (requestAlreadyTakenCount < followingPersonSize) {

                    isThereOtherHandlerRequest = true;

                    String userName = array_feed_container_for_suffle.get(requestAlreadyTakenCount).getUsername();
                    serverUrl = "https://www.instagram.com/" + userName + "/?__a=1";

                    Ion.with(getActivity())
                            .load(serverUrl)
                            .asString()
                            .setCallback(new FutureCallback<String>() {
                                @Override
                                public void onCompleted(Exception e, String result) {
                                    if (result != null) {
                                        w2 = w2 + 2;
                                        DocArranger2(result, w2);
                                        Doner();
                                    } else {
                                        Ion.with(getActivity())
                                                .load(serverUrl)
                                                .asString()
                                                .setCallback(new FutureCallback<String>() {
                                                    @Override
                                                    public void onCompleted(Exception e, String result) {
                                                        if (result != null) {
                                                            w2 = w2 + 2;
                                                            DocArranger2(result, w2);
                                                            Doner();
                                                        } else {
                                                            Ion.with(getActivity())
                                                                    .load(serverUrl)
                                                                    .asString()
                                                                    .setCallback(new FutureCallback<String>() {
                                                                        @Override
                                                                        public void onCompleted(Exception e, String result) {
                                                                            if (result != null) {
                                                                                w2 = w2 + 2;
                                                                                DocArranger2(result, w2);
                                                                                Doner();
                                                                            } else {
                                                                                //Ion Error
                                                                                methods.ToastFunction("Error");
                                                                                Doner();

                                                                                recycler_view_main.post(new Runnable() {
                                                                                    public void run() {
                                                                                        adapterFeed.notifyItemInserted(array_main_all.size() - 1);
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    });

                                                        }
                                                    }
                                                });
                                    }
                                }
                            });

                } else {
                    // No user is left for this slot, so the flag is cleared and DocArranger
                    // updates the list itself again.
                    isThereOtherHandlerRequest = false;
                    Doner();
                }

            }
        }, requestDelayIncrease);
    }

    /**
     * Called once per finished slot. The second call of a pair resets the count, marks the page
     * finished, re-arms the scroll trigger and stops the refresh spinner. Separately, once the
     * claimed index has reached the user count, every user is marked taken and paging is re-armed,
     * so the next bottom event drains the buckets. Example: with 2 users, call two claims index 2
     * in its first slot, and 2 >= 2 marks all users taken.
     */
    void Doner() {
        doner++;
        if (doner >= 2) {
            doner = 0;
            isMainFinished = true;
            isBttomReached = false;
            // The refresh spinner stops only after both slots of a pair have reported.
            frag_feed_swiperefresh.setRefreshing(false);
        }

        if (requestAlreadyTakenCount >= followingPersonSize) {
            allUsersTaken = true;
            isMainFinished = true;
            isBttomReached = false;
        }
    }

    /**
     * Parses one user's profile JSON. The first post goes straight into the
     * visible list. Posts 2 to 10 go into array_feed_2 … array_feed_10, which are shown later,
     * after every user is fetched.
     */
    void DocArranger(final String result, final int whichRow) {

        final Runnable r12 = new Thread() {
            @Override
            public void run() {

                // i starts at -1 and is incremented at the top of the loop, so the body sees 0
                // through howManyImageTakeForOneUser.
                int i = -1;
                JSONObject sys = null;
                JSONArray mediaPosts = null;
                boolean isVideo = false;

                // If the reply lacks the user or media structure, sys and mediaPosts stay null;
                // every loop pass then throws, the exception is swallowed, and no post is added.
                try {

                    sys = new JSONObject(result).getJSONObject("user");
                    mediaPosts = sys.getJSONObject("media").getJSONArray("nodes");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                while (i < howManyImageTakeForOneUser) {
                    i++;

                    try {

                        // For a user with fewer posts than the loop reads, this line throws for
                        // the missing indexes and those passes are skipped. A missing field inside
                        // a post skips that post the same way.
                        JSONObject row = mediaPosts.getJSONObject(i);
                        JSONObject likes = row.getJSONObject("likes");
                        JSONObject comments = row.getJSONObject("comments");

                        // is_video is optional. When it is absent, the post counts as a photo.
                        isVideo = false;
                        try {
                            isVideo = row.getBoolean("is_video");
                        } catch (Exception e) {
                        }

                        HolderFeed holderFeed = new HolderFeed();
                        String imageUrl = row.getString("display_src");
                        // String.replace changes every "com/" occurrence, inserting "s640x640/"
                        // after it for the list image. The unchanged URL is kept as the full-size
                        // image.
                        imageUrl = imageUrl.replace("com/", "com/s640x640/");
                        holderFeed.setPostImage(imageUrl);
                        holderFeed.setPostImageFullSize(row.getString("display_src"));
                        holderFeed.setId(sys.getString("username"));
                        String specName = sys.getString("full_name");
                        holderFeed.setProfileImage(sys.getString("profile_pic_url_hd"));
                        holderFeed.setName(specName);
                        holderFeed.setTime(row.getString("date"));
                        holderFeed.setPost(row.getString("caption"));
                        holderFeed.setLikes(likes.getString("count"));
                        holderFeed.setMessages(comments.getString("count"));
                        holderFeed.setPostId(row.getString("code"));
                        holderFeed.setHead(false);


                        if (isVideo) {
                            holderFeed.setIsVideo(true);
                        } else {
                            holderFeed.setIsVideo(false);
                        }

                        // Each bucket gets at most one post per user. Reshuffling after every add
                        // means a bucket's order does not follow the order in which replies
                        // arrived.
                        if (i == 0) {

                            array_main_all.add(holderFeed);

                        } else if (i == 1) {

                            array_feed_2.add(holderFeed);
                            Collections.shuffle(array_feed_2);

                        } else if (i == 2) {

                            array_feed_3.add(holderFeed);
                            Collections.shuffle(array_feed_3);

                        } else if (i == 3) {

                            array_feed_4.add(holderFeed);
                            Collections.shuffle(array_feed_4);

                        } else if (i == 4) {

                            array_feed_5.add(holderFeed);
                            Collections.shuffle(array_feed_5);

                        } else if (i == 5) {

                            array_feed_6.add(holderFeed);
                            Collections.shuffle(array_feed_6);

                        } else if (i == 6) {

                            array_feed_7.add(holderFeed);
                            Collections.shuffle(array_feed_7);

                        } else if (i == 7) {

                            array_feed_8.add(holderFeed);
                            Collections.shuffle(array_feed_8);

                        } else if (i == 8) {

                            array_feed_9.add(holderFeed);
                            Collections.shuffle(array_feed_9);

                        } else if (i == 9) {

                            array_feed_10.add(holderFeed);
                            Collections.shuffle(array_feed_10);

                        }


                    } catch (Exception ee) {
                    }

                }

                // While isThereOtherHandlerRequest is true, this slot leaves the view update to
                // DocArranger2.
                if (!isThereOtherHandlerRequest) {

                    ((MainActivity) getActivity()).runOnUiThread(new Runnable() {
                        public void run() {
                            // If only the head item is present, no user has produced a post yet,
                            // so the change-server dialog is offered, at most once per fragment.
                            // Otherwise the adapter is told about the last item and the spinner
                            // hides.
                            if (array_main_all.size() <= 1) {
                                if (!changeServerDialogShowed) {
                                    changeServerDialogShowed = true;
                                    progressbar_feed.setVisibility(View.GONE);
                                    ChangeServerDialog();
                                }
                            } else {
                                recycler_view_main.post(new Runnable() {
                                    public void run() {
                                        adapterFeed.notifyItemInserted(array_main_all.size() - 1);
                                    }
                                });
                                progressbar_feed.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        };

        // Run here, on the UI thread that delivers the answer, so the two parsers of a pair
        // and the adapter never touch the lists at the same time.
        r12.run();


    }

    /**
     * Parses replies from the delayed second slot in the same way as DocArranger. Unlike
     * DocArranger, it updates the views whatever isThereOtherHandlerRequest holds, and it wraps
     * those updates so any exception there is swallowed.
     */
    void DocArranger2(final String result, final int whichRow) {

        final Runnable r13 = new Thread() {
            @Override
            public void run() {

                int i = -1;
                JSONObject sys = null;
                JSONArray mediaPosts = null;
                boolean isVideo = false;

                try {

                    sys = new JSONObject(result).getJSONObject("user");
                    mediaPosts = sys.getJSONObject("media").getJSONArray("nodes");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                while (i < howManyImageTakeForOneUser) {
                    i++;
                    try {

                        JSONObject row = mediaPosts.getJSONObject(i);
                        JSONObject likes = row.getJSONObject("likes");
                        JSONObject comments = row.getJSONObject("comments");

                        isVideo = false;
                        try {
                            isVideo = row.getBoolean("is_video");
                        } catch (Exception e) {
                        }

                        HolderFeed holderFeed = new HolderFeed();
                        String imageUrl = row.getString("display_src");
                        imageUrl = imageUrl.replace("com/", "com/s640x640/");
                        holderFeed.setPostImage(imageUrl);
                        holderFeed.setPostImageFullSize(row.getString("display_src"));
                        holderFeed.setId(sys.getString("username"));
                        String specName = sys.getString("full_name");
                        holderFeed.setProfileImage(sys.getString("profile_pic_url_hd"));
                        holderFeed.setName(specName);
                        holderFeed.setTime(row.getString("date"));
                        holderFeed.setPost(row.getString("caption"));
                        holderFeed.setLikes(likes.getString("count"));
                        holderFeed.setMessages(comments.getString("count"));
                        holderFeed.setPostId(row.getString("code"));
                        holderFeed.setHead(false);


                        if (isVideo) {
                            holderFeed.setIsVideo(true);
                        } else {
                            holderFeed.setIsVideo(false);
                        }

                        if (i == 0) {

                            array_main_all.add(holderFeed);

                        } else if (i == 1) {

                            array_feed_2.add(holderFeed);
                            Collections.shuffle(array_feed_2);

                        } else if (i == 2) {

                            array_feed_3.add(holderFeed);
                            Collections.shuffle(array_feed_3);

                        } else if (i == 3) {

                            array_feed_4.add(holderFeed);
                            Collections.shuffle(array_feed_4);

                        } else if (i == 4) {

                            array_feed_5.add(holderFeed);
                            Collections.shuffle(array_feed_5);

                        } else if (i == 5) {

                            array_feed_6.add(holderFeed);
                            Collections.shuffle(array_feed_6);

                        } else if (i == 6) {

                            array_feed_7.add(holderFeed);
                            Collections.shuffle(array_feed_7);

                        } else if (i == 7) {

                            array_feed_8.add(holderFeed);
                            Collections.shuffle(array_feed_8);

                        } else if (i == 8) {

                            array_feed_9.add(holderFeed);
                            Collections.shuffle(array_feed_9);

                        } else if (i == 9) {

                            array_feed_10.add(holderFeed);
                            Collections.shuffle(array_feed_10);

                        }


                    } catch (Exception ee) {
                    }

                }

                // If the fragment has no activity at this point, the cast call throws and the
                // exception is ignored, so no view update happens.
                try {
                    ((MainActivity) getActivity()).runOnUiThread(new Runnable() {
                        public void run() {
                            if (array_main_all.size() <= 1) {
                                if (!changeServerDialogShowed) {
                                    try {
                                        changeServerDialogShowed = true;
                                        progressbar_feed.setVisibility(View.GONE);
                                        ChangeServerDialog();
                                    } catch (Exception ee) {
                                    }
                                }
                            } else {
                                try {
                                    recycler_view_main.post(new Runnable() {
                                        public void run() {
                                            adapterFeed.notifyItemInserted(array_main_all.size() - 1);
                                        }
                                    });
                                    progressbar_feed.setVisibility(View.GONE);
                                } catch (Exception ee) {
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                }

            }
        };

        // On the UI thread, as in DocArranger.
        r13.run();

    }

    /**
     * Called by the scroll listener once every user has been fetched. The first call saves the
     * visible list as the offline cache. Each call then adds up to addHowMayStoredImages (4) posts
     * from the first unfinished bucket. Reading past a bucket's end marks it finished, resets both
     * counters and lets the next bucket fill the rest of the same call. Example: if array_feed_2
     * holds 6 posts, call one adds indexes 0 to 3, and call two adds 4 and 5, hits the end, then
     * adds four posts from array_feed_3.
     */
    void AddSStoredImagesArranger() {

        // A refresh does not reset this flag, so the cache is replaced from the visible list only
        // once per fragment instance.
        if (!isOfflineFirstImagesSetted) {
            isOfflineFirstImagesSetted = true;
            OfflineMakerFromArray(array_main_all, true);
        }

        while (addStoredDataConter < addHowMayStoredImages) {
            if (!s2_finished) {

                try {
                    // ArrayList.get past the end throws IndexOutOfBoundsException, and that
                    // exception is what marks a bucket as used up.
                    array_main_all.add(array_feed_2.get(addStoredDataNotClearedCounter));
                    addStoredDataNotClearedCounter++;
                    addStoredDataConter++;
                } catch (Exception ee) {
                    s2_finished = true;
                    addStoredDataConter = 0;
                    addStoredDataNotClearedCounter = 0;
                    // Only array_feed_2 and array_feed_3 are appended to the offline cache when
                    // they run out; the later buckets are not saved.
                    OfflineMakerFromArray(array_feed_2, false);
                    break;
                }


            } else {
                break;
            }
        }


        // Each later bucket is drained only after the previous one is marked finished, so the
        // buckets are consumed strictly in order from 2 to 10.
        if (s2_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s3_finished) {

                    try {
                        array_main_all.add(array_feed_3.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s3_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        OfflineMakerFromArray(array_feed_3, false);
                        break;
                    }


                } else {
                    break;
                }

            }
        }


        if (s3_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s4_finished) {

                    try {
                        array_main_all.add(array_feed_4.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s4_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        break;
                    }


                } else {
                    break;
                }

            }
        }


        if (s4_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s5_finished) {

                    try {
                        array_main_all.add(array_feed_5.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s5_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        break;
                    }


                } else {
                    break;
                }

            }
        }


        if (s5_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s6_finished) {

                    try {
                        array_main_all.add(array_feed_6.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s6_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        break;
                    }


                } else {
                    break;
                }

            }
        }

        if (s6_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s7_finished) {

                    try {
                        array_main_all.add(array_feed_7.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s7_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        break;
                    }


                } else {
                    break;
                }

            }
        }


        if (s7_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s8_finished) {

                    try {
                        array_main_all.add(array_feed_8.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s8_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        break;
                    }


                } else {
                    break;
                }

            }
        }


        if (s8_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s9_finished) {

                    try {
                        array_main_all.add(array_feed_9.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s9_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        break;
                    }


                } else {
                    break;
                }

            }
        }


        if (s9_finished) {
            while (addStoredDataConter < addHowMayStoredImages) {
                if (!s10_finished) {

                    try {
                        array_main_all.add(array_feed_10.get(addStoredDataNotClearedCounter));
                        addStoredDataNotClearedCounter++;
                        addStoredDataConter++;
                    } catch (Exception ee) {
                        s10_finished = true;
                        addStoredDataConter = 0;
                        addStoredDataNotClearedCounter = 0;
                        break;
                    }


                } else {
                    break;
                }
            }
        }

        // Once the last bucket is empty, the scroll listener stops calling this method.
        if (s10_finished) {
            allStoredTaken = true;
        }

        // The adapter is notified through posted runnables with the index of the current last
        // item.
        final Handler handler4 = new Handler();
        final Runnable runnable8 = new Runnable() {
            public void run() {
                try {
                    recycler_view_main.post(new Runnable() {
                        public void run() {
                            adapterFeed.notifyItemInserted(array_main_all.size() - 1);
                        }
                    });
                } catch (Exception ee) {
                }
            }
        };
        handler4.post(runnable8);


        // Resets the per-call quota but keeps addStoredDataNotClearedCounter, so the next call
        // continues reading where this one stopped in the same bucket.
        if (addStoredDataConter >= addHowMayStoredImages) {
            addStoredDataConter = 0;
        }

        final Handler handler5 = new Handler();
        // Paging is re-armed one second later, which spaces out consecutive bucket batches.
        handler5.postDelayed(new Runnable() {
            public void run() {
                isMainFinished = true;
                isBttomReached = false;
            }
        }, 1000);
    }

    /**
     * Copies posts into the nine offline lists and saves them. With isClear true, the lists are
     * emptied first and index 0 (the head item) is skipped, so the cache is replaced by the
     * visible posts. With isClear false, the posts are appended starting at index 0. Each post
     * adds one entry to all nine lists, so they stay index-aligned for OfflineAction.
     */
    void OfflineMakerFromArray(ArrayList<HolderFeed> arrayList, boolean isClear) {

        // when clearing, index 0 (the head item) is skipped
        int i = 1;

        if (isClear) {

            array_offline_name.clear();
            array_offline_id.clear();
            array_offline_postText.clear();
            array_offline_postImage.clear();
            array_offline_postUrl.clear();
            array_offline_isVideo.clear();
            array_offline_like.clear();
            array_offline_message.clear();
            array_offline_profileImage.clear();

        } else {
            i = 0;
        }

        // If arrayList is null, size() throws and the default of 1 is kept. A clearing call then
        // starts at 1 and adds nothing.
        int size = 1;
        try {
            size = arrayList.size();
        } catch (Exception ee) {
        }
        for (; i < size; i++) {

            HolderFeed holderFeed = arrayList.get(i);

            array_offline_name.add(holderFeed.getName());
            array_offline_id.add(holderFeed.getId());
            array_offline_postText.add(holderFeed.getPost());
            array_offline_postImage.add(holderFeed.getPostImage());
            array_offline_postUrl.add(holderFeed.getPostUrl());
            array_offline_isVideo.add(holderFeed.getIsVideo());
            array_offline_like.add(holderFeed.getLikes());
            array_offline_message.add(holderFeed.getMessages());
            array_offline_profileImage.add(holderFeed.getProfileImage());

        }

        // After the loop, i is the larger of its start value and the size. Appending an empty list
        // leaves i at 0 and skips the save; a clearing call always saves, even when only the head
        // item was present.
        if (i != 0) {
            tinyDB.putListString(database_offline_name, array_offline_name);
            tinyDB.putListString(database_offline_id, array_offline_id);
            tinyDB.putListString(database_offline_postText, array_offline_postText);
            tinyDB.putListString(database_offline_postImage, array_offline_postImage);
            tinyDB.putListString(database_offline_postUrl, array_offline_postUrl);
            tinyDB.putListBoolean(database_offline_isVideo, array_offline_isVideo);
            tinyDB.putListString(database_offline_like, array_offline_like);
            tinyDB.putListString(database_offline_message, array_offline_message);
            tinyDB.putListString(database_offline_profileImage, array_offline_profileImage);
        }


    }

    /**
     * Builds feed items from the cached lists, appends them after the head item and then notifies
     * the adapter. The count comes from array_offline_id, so the other eight lists need at least
     * as many entries; OfflineMakerFromArray keeps this by adding to all nine lists for each post.
     * Time and post id are not cached, so the rebuilt items carry neither.
     */
    void OfflineAction() {

        int size = 0;
        try {
            size = array_offline_id.size();
        } catch (Exception ee) {
        }
        for (int i = 0; i < size; i++) {
            HolderFeed holderFeed = new HolderFeed();
            holderFeed.setName(array_offline_name.get(i));
            holderFeed.setId(array_offline_id.get(i));
            holderFeed.setPost(array_offline_postText.get(i));
            holderFeed.setPostImage(array_offline_postImage.get(i));
            holderFeed.setPostUrl(array_offline_postUrl.get(i));
            holderFeed.setLikes(array_offline_like.get(i));
            holderFeed.setMessages(array_offline_message.get(i));
            holderFeed.setProfileImage(array_offline_profileImage.get(i));
            holderFeed.setIsVideo(array_offline_isVideo.get(i));
            holderFeed.setHead(false);

            array_main_all.add(holderFeed);

        }

        // Posted to the list's message queue, and notifies the adapter with the index of the last
        // cached item.
        recycler_view_main.post(new Runnable() {
            public void run() {
                adapterFeed.notifyItemInserted(array_main_all.size() - 1);
            }
        });

    }


    /**
     * Opens a profile screen for the given name and id when fragment navigation is available.
     */
    public void ProfileOpenerForMain(String name, String id) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(name, id));
        }
    }


    /**
     * Requests the stories page for one followed username per call, then recurses synchronously
     * with storyTakenCounter + 1, so all requests are queued at once. Replies are counted in
     * storyInsideCounter, and the last reply decides between showing the strip and showing the
     * try-again row. Example: 4 usernames give calls with counter 0, 1, 2 and 3 and four requests;
     * whichever reply arrives fourth finishes the round.
     */
    void StoriesArranger() {

        //if is first time run
        if (!isStoriesHeadArranged) {
            isStoriesHeadArranged = true;
            head_feed_stories_recyclerview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            head_feed_stories_recyclerview.setLayoutManager(layoutManager);

            adapterStories = new AdapterStories(mFragmentNavigation, array_stories_all);
            head_feed_stories_recyclerview.setAdapter(adapterStories);
        }


        try {
            // The assignment makes array_ids_for_stories the same list object as
            // array_following_id.
            array_ids_for_stories = array_following_id;
            Collections.shuffle(array_userUrls);
        } catch (Exception ee) {
        }

        // With no usernames no request is sent, and the recursion test below (0 >= -1) also ends
        // the chain.
        if (array_ids_for_stories.size() > 0) {
            Ion.with(getActivity())
                    .load("https://storiesig.com/stories/" + array_ids_for_stories.get(storyTakenCounter))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // Counted first, so failed and unparsable replies also move the round
                            // toward completion.
                            storyInsideCounter = storyInsideCounter + 1;

                            String profileImage = "";
                            String id = "";

                            if (result != null) {

                                Document doc;

                                doc = Jsoup.parse(result);

                                // The page header supplies the user's profile image (src of its
                                // first img) and id (text of its first h2). If any of these is
                                // missing, the reply is skipped.
                                try {
                                    Element e1 = doc.select("header").first();
                                    Element e2 = e1.select("img").first();
                                    profileImage = e2.attr("src");
                                    Element e3 = e1.select("h2").first();
                                    id = e3.text();
                                    storiesGo = true;
                                } catch (Exception ee) {
                                    storiesGo = false;
                                }

                                if (storiesGo) {

                                    //finally title id and profile image we have. Let's take images
                                    // clean arraylist
                                    ArrayList<String> arrayList_images = new ArrayList<>();
                                    ArrayList<String> arrayList_videos = new ArrayList<>();

                                    boolean isStoryExist;

                                    // Reads at most 35 article elements, one story item each, and
                                    // collects the src of the img and of the video inside the
                                    // first nested div. Empty src values are ignored.
                                    int i = 0;
                                    while (i < 35) {

                                        isStoryExist = false;
                                        try {
                                            // Elements.get(i) past the last article throws
                                            // IndexOutOfBoundsException. The catch below treats
                                            // this as the end of this user's stories, and it also
                                            // handles a story without the expected nested div.
                                            Element c = doc.select("article").get(i);
                                            if (c != null) {
                                                if (!c.toString().equals("")) {
                                                    isStoryExist = true;
                                                }
                                                if (isStoryExist) {

                                                    //if there is a story
                                                    Element q1 = c.select("div").first();

                                                    Element q2 = q1.select("div").first();

                                                    try {
                                                        // Elements.attr returns an empty string when no
                                                        // matched element has the attribute, so a video-only
                                                        // story adds no image URL, and an image-only story
                                                        // adds no video URL.
                                                        Elements q3 = q2.select("img");
                                                        String p = q3.attr("src");
                                                        if (!p.equals("")) {
                                                            arrayList_images.add(p);
                                                        }
                                                    } catch (Exception ee37) {
                                                    }

                                                    try {
                                                        Elements q3 = q2.select("video");
                                                        String p = q3.attr("src");
                                                        if (!p.equals("")) {
                                                            arrayList_videos.add(p);
                                                        }
                                                    } catch (Exception ee38) {
                                                    }


                                                } else {

                                                    //if there is no more story
                                                    if (arrayList_images.size() > 0 || arrayList_videos.size() > 0) {

                                                        // The image list, the video list and the holder are
                                                        // added together, so all three stay at the same
                                                        // index for StoriesClicker.
                                                        array_stories_images_array_container.add(arrayList_images);
                                                        array_stories_videos_array_container.add(arrayList_videos);

                                                        HolderStories holderStories = new HolderStories();
                                                        holderStories.setId(id);
                                                        holderStories.setProfileImage(profileImage);

                                                        array_stories_all.add(holderStories);
                                                        adapterStories.notifyDataSetChanged();
                                                    }
                                                    // Setting i to 100 makes the following i++ leave the
                                                    // loop. The user's lists are stored only if they
                                                    // hold at least one image or video.
                                                    i = 100;
                                                }
                                            } else {

                                                //if there is no more story
                                                if (arrayList_images.size() > 0 || arrayList_videos.size() > 0) {

                                                    array_stories_images_array_container.add(arrayList_images);
                                                    array_stories_videos_array_container.add(arrayList_videos);

                                                    HolderStories holderStories = new HolderStories();
                                                    holderStories.setId(id);
                                                    holderStories.setProfileImage(profileImage);

                                                    array_stories_all.add(holderStories);
                                                    adapterStories.notifyDataSetChanged();
                                                }
                                                i = 100;


                                            }
                                        } catch (Exception ee2) {
                                            //if there is no more story
                                            if (arrayList_images.size() > 0 || arrayList_videos.size() > 0) {

                                                array_stories_images_array_container.add(arrayList_images);
                                                array_stories_videos_array_container.add(arrayList_videos);

                                                HolderStories holderStories = new HolderStories();
                                                holderStories.setId(id);
                                                holderStories.setProfileImage(profileImage);

                                                array_stories_all.add(holderStories);
                                                adapterStories.notifyDataSetChanged();
                                            }
                                            i = 100;
                                        }
                                        i++;

                                    }


                                }

                            }

                            // Runs once the reply count reaches the list size. With 5
                            // followed users, that is after the fifth reply.
                            if (storyInsideCounter == array_ids_for_stories.size()) {

                                // If at least one user has stories, the strip appears and taps are
                                // wired. Otherwise the strip is hidden and the try-again row is
                                // shown.
                                if (array_stories_all.size() > 0) {
                                    isStoriesTakenSuccesfully = true;
                                    //TransitionManager
                                    TransitionManager.beginDelayedTransition(recycler_view_main);
                                    head_feed_stories_lay.setVisibility(View.VISIBLE);
                                    head_feed_stories_progressbar.setVisibility(View.GONE);
                                    StoriesClicker();
                                } else {
                                    isStoriesTakenSuccesfully = false;
                                    //show try again button
                                    head_stories_try_again_lay.setVisibility(View.VISIBLE);
                                    head_feed_stories_lay.setVisibility(View.GONE);

                                    head_stories_try_again_click_lay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            //clear all
                                            if (array_ids_for_stories.size() > 0) {
                                                // Clears every story list and counter and unsets
                                                // isStoriesHeadArranged, so the retry builds a new
                                                // adapter and starts again from the first username.
                                                array_stories_all.clear();
                                                storyTakenCounter = 0;
                                                storyInsideCounter = 0;
                                                storyTakenCounterAfterTaken = 0;
                                                isStoriesHeadArranged = false;
                                                array_stories_all.clear();
                                                array_stories_images_array_container.clear();
                                                array_stories_videos_array_container.clear();
                                                //TransitionManager
                                                TransitionManager.beginDelayedTransition(recycler_view_main);
                                                head_stories_try_again_lay.setVisibility(View.GONE);
                                                head_feed_stories_lay.setVisibility(View.VISIBLE);
                                                head_feed_stories_progressbar.setVisibility(View.VISIBLE);
                                                StoriesArranger();
                                            }
                                        }
                                    });
                                }


                            }


                        }
                    });

        }

        // Keeps recursing until storyTakenCounter reaches the last index. Example with 3
        // usernames: the counter goes 0, 1, 2, and at 2 the test 2 >= 2 stops the recursion.
        if (!(storyTakenCounter >= array_ids_for_stories.size() - 1)) {
            storyTakenCounter++;
            StoriesArranger();
        }


    }

    /**
     * Adds a tap listener to the stories list. A tap opens the story viewer for that position,
     * passing the user's id and profile image and the image and video lists stored at the same
     * index.
     */
    void StoriesClicker() {
        //clicker
        head_feed_stories_recyclerview.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), head_feed_stories_recyclerview, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragStoryViewer.newInstance(array_stories_all.get(position).getId(),
                                    array_stories_all.get(position).getProfileImage(),
                                    array_stories_images_array_container.get(position),
                                    array_stories_videos_array_container.get(position)));
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Opens the quick profile dialog and sets isLongClicked, so the next finger lift on the main
     * list closes the dialog through hideQuickView.
     */
    public void LongClickProfileViewer(String profileImage, String id) {
        isLongClicked = true;
        ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
        builder = profileLong.ProfileLongClickViewer(profileImage, id);
    }

    /**
     * Clears the flag and dismisses the dialog if one was opened.
     */
    public void hideQuickView() {
        isLongClicked = false;
        if (builder != null) {
            builder.dismiss();
        }

    }

    /**
     * In dark theme, paints the header and the main feed layout with the dark background;
     * otherwise the layout colours are left as they are.
     */
    void ThemeArranger() {
        if (((MainActivity) getActivity()).darkTheme) {

            head_feed_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));

            //FrameLayout
            final FrameLayout frag_feed_main_lay = (FrameLayout) getActivity().findViewById(R.id.frag_feed_main_lay);
            frag_feed_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
        }
    }

    /**
     * Offered when no user's posts could be read. The positive button pushes FragOptionDetail when
     * navigation is available; the negative button only closes the dialog.
     */
    void ChangeServerDialog() {
        new MaterialDialog.Builder(getActivity())
                .message("No posts found. This might happen because of server error. Would you like to check other feed servers ?")
                .positiveText("Yes, check servers")
                .positiveColor(R.color.green)
                .negativeText("Maybe later")
                .negativeColor(R.color.all_theme_color)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance(3));
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

    /**
     * Required by ObservableScrollViewCallbacks; the toolbar reacts only when the finger lifts, in
     * onUpOrCancelMotionEvent.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * When the finger lifts after an upward scroll, the activity's toolbar container slides 150 px
     * up over 200 ms; after a downward scroll it slides back to 0. onViewCreated snaps it back to
     * 0 with a zero-length animation.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", -150);
            mover.setDuration(200);
            mover.start();

        } else if (scrollState == ScrollState.DOWN) {

            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
            mover.setDuration(200);
            mover.start();
        }

    }
}
