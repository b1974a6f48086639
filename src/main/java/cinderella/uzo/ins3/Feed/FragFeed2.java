/*
 * Builds a scrolling feed of posts from a set of user ids. The ids are either the saved followings
 * or the members of a saved list, and the code fetches each user's profile JSON and turns up to
 * twelve posts per user into HolderFeed items. Loading runs in two phases through
 * RequestAndOthers: while profiles are still missing, each call requests two more users, and
 * JsonArranger1/2 parse each reply off the UI thread, put one post into list_main_feed and keep
 * the rest in list_container_feed; once every profile has arrived, each bottom scroll merges a
 * batch of posts round-robin across users. ArrayArranger must run before any load, because it
 * resets every counter and replaces the lists, and initRecyclerview must bind the adapter before
 * the callbacks notify it. A stories header, an offline cached feed, a first-run screen that
 * imports older followings, and a list chooser on the toolbar all share these same fields.
 */
package cinderella.uzo.ins3.Feed;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.App;
import cinderella.uzo.ins3.Feed.Adapter.AdapterFeed2;
import cinderella.uzo.ins3.Feed.Adapter.AdapterFeedLists;
import cinderella.uzo.ins3.Feed.Holder.HolderFeed;
import cinderella.uzo.ins3.Feed.Holder.HolderLastMedia;
import cinderella.uzo.ins3.Following.FragFollowing;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.Lists.FragListMaker;
import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Stories.Adapter.AdapterStories;
import cinderella.uzo.ins3.Stories.Holder.HolderStories;
import cinderella.uzo.ins3.Stories.Holder.HolderStories2;
import cinderella.uzo.ins3.Utils.RecyclerItemClickListener;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragStoryViewer;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pepperonas.materialdialog.MaterialDialog;
import com.transitionseverywhere.TransitionManager;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements ObservableScrollViewCallbacks so that scroll gestures on the main recycler can slide
 * the shared activity toolbar in and out; only the up-or-cancel callback does anything.
 */
public class FragFeed2 extends BaseFragment implements ObservableScrollViewCallbacks
{
    MainActivity mainActivity;
    Methods methods;
    App app;
    TinyDB tinyDB;
    AdapterFeed2 adapterFeed2;
    AdapterStories adapterStories;
    /**
     * Layout manager of the main recycler. It is replaced on every initRecyclerview call, and the
     * scroll listener created in the same call reads positions from this field, so both always
     * refer to the current instance.
     */
    StaggeredGridLayoutManager staggeredGridLayoutManagerEx;
    /**
     * The swipe layout belongs to the activity's layout and is looked up again each time the view
     * is created. Its refresh listener is installed either by initRecyclerview when offline or by
     * ViewAndJobsArranger once online loading has started.
     */
    SwipeRefreshLayout frag_feed_swiperefresh;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Items handed to AdapterFeed2 by reference. Index 0 is always a HolderFeed with
     * setHead(true), followed by one post per user as profiles arrive, then merged batches. Code
     * adds to this list and then notifies the adapter, so it must not be swapped for a new list
     * without calling initRecyclerview again.
     */
    List<HolderFeed> list_main_feed;
    /**
     * One list per fetched user holding the posts left after the first one went to list_main_feed.
     * The merge phase walks across these lists by whichList and whichHolder, and reshuffles the
     * outer list between rounds.
     */
    List<List<HolderFeed>> list_container_feed;
    View viewHead;
    /**
     * These views come from viewHead, bound in onCreateView, not from the layout returned as the
     * fragment's view.
     */
    @BindView(R.id.head_feed_stories_progressbar)ProgressBar head_feed_stories_progressbar;
    @BindView(R.id.head_feed_main_lay)LinearLayout head_feed_main_lay;
    @BindView(R.id.head_feed_stories_lay)FrameLayout head_feed_stories_lay;
    @BindView(R.id.feed_stories_open_close_lay)LinearLayout feed_stories_open_close_lay;
    @BindView(R.id.feed_head_story_seperator_view) View feed_head_story_seperator_view;
    @BindView(R.id.feed_stories_open_close_imageview)ImageView feed_stories_open_close_imageview;
    @BindView(R.id.head_feed_stories_recyclerview)ObservableRecyclerView head_feed_stories_recyclerview;
    @BindView(R.id.head_feed_lists_recyclerview)RecyclerView head_feed_lists_recyclerview;
    @BindView(R.id.head_feed_lists_linlay)LinearLayout head_feed_lists_linlay;
    @BindView(R.id.head_stories_try_again_lay)LinearLayout head_stories_try_again_lay;
    @BindView(R.id.head_stories_try_again_click_lay)LinearLayout head_stories_try_again_click_lay;
    /**
     * One HolderStories per user who has stories. Position i here matches position i in the image
     * and video containers, which is what StoriesClicker relies on when it opens the viewer for a
     * tapped item.
     */
    public ArrayList<HolderStories> array_stories_all;
    List<List<HolderStories2>> list_stories_container;
    /**
     * Assigned from list_following_id, so it refers to the same list object rather than a separate
     * copy of the ids.
     */
    List<String> list_ids_for_stories;
    /**
     * One record per user pairing the user id with the shortcode of the first post of their latest
     * reply. It is saved under lastMediaDatabaseId once all profiles have arrived, but only when
     * it holds exactly one record per user.
     */
    List<HolderLastMedia> list_last_media;
    ObservableRecyclerView recycler_view_main;
    /**
     * Kind tags that Shower compares against to choose the toast style.
     */
    String kind1Toast="succes"; String kind2Toast="warning"; String kind3Toast="error";
    ArrayList<String> array_following_old;
    /**
     * User ids kept in the same order as list_last_media, used for the contains checks that keep
     * one record per user and removed at the same index whenever a record is removed.
     */
    ArrayList<String> array_for_last_media_ids;
    /**
     * Per-user lists of story image URLs, indexed like array_stories_all.
     */
    ArrayList<ArrayList<String>> array_stories_images_array_container;
    /**
     * Per-user lists of story video URLs, indexed like array_stories_all.
     */
    ArrayList<ArrayList<String>> array_stories_videos_array_container;
    ArrayList<String> list_following_name;
    ArrayList<String> list_following_id;
    ArrayList<String> list_following_image;
    ArrayList<String> list_following_numbers;
    /**
     * Post shortcodes taken from the stored last-media records, in the same order as the reordered
     * ids. The JSON handlers check whether a user's current first post is already in here to tell
     * whether that user has posted anything new.
     */
    ArrayList<String> list_following_last_media;
    ArrayList<String> list_names_for_longclick;
    ArrayList<String> list_ids_for_longclick;
    /**
     * Parallel with lists_names: the same index gives a saved list's id and its name. Both are
     * reloaded from TinyDB in several places, and the long-press chooser prepends an entry to
     * lists_names only.
     */
    ArrayList<String> lists_ids;
    ArrayList<String> lists_names;

    /**
     * Storage key for followings mode. lastMediaDatabaseId is switched to the list id plus
     * "ForLastMedia" while a list is active, and set back to this value on a followings refresh.
     */
    String lastMediaDefault = "LastMediaIdForFollowings";
    String lastMediaDatabaseId = "LastMediaIdForFollowings";
    /**
     * catchCounter counts restarts taken from the merge loop's catch branch; once it reaches
     * catchLimit, later failures end the batch early. ArrayArranger resets it.
     */
    int catchCounter=0;
    int catchLimit = 10;
    /**
     * elseCounter counts merge rounds that ended without finishing; at elselimit the batch stops.
     * Every added post lowers it by one again.
     */
    int elseCounter= 0;
    int elselimit=10;
    /**
     * storyTakenCounter is the index of the next stories request, and storyTakenCounterAfterTaken
     * counts finished stories callbacks; the header is finalised when the second reaches the
     * number of ids.
     */
    int storyTakenCounter=0;
    int storyTakenCounterAfterTaken=0;
    /**
     * Counts stories callbacks as well. The finishing check also requires it to reach the id
     * count.
     */
    int storyInsideCounter=0;
    /**
     * Set per stories reply: false when the page has no parsable header, in which case that user
     * is skipped.
     */
    boolean storiesGo =true;

    boolean isLongClicked=false;
    /**
     * Row counters for the two request slots. Each successful reply adds 2 before parsing, so slot
     * one yields rows 0, 2, 4 and slot two yields rows 1, 3, 5, which the handlers use as whichRow
     * into list_last_media.
     */
    int w1 = -2;
    int w2 = -1;
    /**
     * Index of the last user requested, -1 before any request. Each RequestAndOthers call in the
     * request phase raises it by up to two: the first slot at once, the second after 50 ms.
     */
    int howManyJsonTaken = -1;
    /**
     * Number of profiles parsed successfully. Once it reaches the user count, RequestAndOthers
     * switches from requesting to merging.
     */
    int howManyJsonTakenInsideJson = 0;
    /**
     * Size of one merge batch; every bottom scroll in the merge phase adds at most this many
     * posts.
     */
    int howManyAddForOneScroll=7;
    /**
     * Upper bound on posts read from one profile reply. Replies with fewer posts give shorter
     * lists, because each missing index throws and is skipped.
     */
    int howManyImageTakeForOneUser = 12;

    /**
     * Posts added in the running merge batch. Setting it to 1000 forces the batch loop to end.
     */
    int addedCounter =0;
    /**
     * Index snapshots taken when each slot sends its request. The retry requests use them, so a
     * retry asks for the same user even if the other slot has moved howManyJsonTaken on in the
     * meantime.
     */
    int howMJTR1;
    int howMJTR2;
    /**
     * Position inside every per-user list that the current merge round takes from, starting at 1.
     * It rises by one each time a round finishes across all users.
     */
    int whichHolder = 1;
    /**
     * Which per-user list the current merge round has reached.
     */
    int whichList =0;
    int donerCount=0;
    /**
     * Guard that lets the scroll listener start only one RequestAndOthers until it is cleared
     * again. Doner clears it after each profile; a merge batch leaves it true once everything is
     * added, so scrolling stops loading.
     */
    boolean isBttomReached = true;
    /**
     * True once every per-user list is used up; the scroll listener then makes no further calls.
     */
    boolean isAllAdded;
    /**
     * Set once requests have run past the last user. It forces the merge phase even when some
     * profiles never arrived.
     */
    boolean isDone;
    /**
     * True while the feed is built from a saved list, which makes ArrayArranger load ids through
     * ListSetterForFeed and sets the toolbar title to the list name.
     */
    boolean isListsActive;
    /**
     * True once the stories header has been filled at least once. The header toggle then only
     * shows or hides it instead of fetching again.
     */
    boolean isStoriesTakenSuccesfully;
    /**
     * Makes the last-media save attempt happen at most once per load. It is set even when the save
     * is skipped.
     */
    boolean isLastMediaUpdated=false;
    /**
     * Lets the first Doner call run ViewAndJobsArranger exactly once, installing the online
     * refresh and toolbar listeners after the first profile arrives.
     */
    boolean firstTimeForRefresh=true;
    /**
     * firstTimeImportCounter is the index of the next old following to request; the other two
     * count replies that were parsed and replies that failed, and their sum tells when the import
     * is complete.
     */
    int firstTimeImportCounter=0;
    int importedPersonCounter=0;
    int importErrorCounter=0;
    /**
     * Identity keys of per-user lists already used up, so each list is counted once in howManyEnd
     * no matter how many rounds meet it again.
     */
    ArrayList<String> list_ended;
    int howManyEnd = 0;
    /**
     * Only ever set to true, by ListsArranger, when at least one saved list exists; Doner and tab
     * returns use it to decide whether to show the lists row.
     */
    boolean isThereLists;
    boolean isFirstTimeOpenForArrayArranger= true;
    boolean isFirstTimeOpenForToolbarName= true;
    /**
     * Position picked in the list chooser. Position 0 is the "Make a new list" entry, so a real
     * list sits at position minus one.
     */
    int dialogListsClickedPosition = 0;
    /**
     * Scroll positions saved by the scroll listeners and restored whenever the recyclers are
     * rebuilt, for example on rotation or when coming back to this tab.
     */
    int lastVisiblePosition=0;
    int lastVisiblePositionForStories=0;
    /**
     * Preview dialog returned by ProfileLong; hideQuickView dismisses it when the finger is
     * lifted.
     */
    Dialog builder;
    /**
     * Listeners kept in fields so each rebuild can remove the previous one first; without that,
     * every rebuild would stack another copy and trigger loads twice.
     */
    RecyclerView.OnItemTouchListener feedTouchListener;
    RecyclerView.OnScrollListener feedScrollListener;
    RecyclerItemClickListener storiesClickListener;
    /**
     * How many items before the end the scroll listener starts the next load: 1 when there are
     * fewer than six users, otherwise 2.
     */
    int takeOtherBeforeWhat = 1;
    String clickedListId="";
    String clickedListName="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        viewHead = inflater.inflate(R.layout.head_feed, container, false);
        ButterKnife.bind(this, viewHead);
        return inflater.inflate(R.layout.f_feed2,container,false);
    }

    /**
     * Runs both on first creation and each time the user comes back to this tab. The firstTimeOpen
     * field survives view recreation, which separates a fresh load from reattaching data that is
     * already loaded.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fields like darkTheme, whichTabActive and the toolbar views belong to the activity, so
        // later code assumes the host is always a MainActivity.
        mainActivity=(MainActivity)getActivity();
        ThemeArranger();
        tinyDB=new TinyDB(mainActivity);
        methods=new Methods(mainActivity);

        // Without pro, any dark or black theme that was being tried out is switched back off.
        if (!((MainActivity)getActivity()).isPro())
        {
            if (methods.GetIsDarkThemeTried()){methods.SetDarkTheme(false); }
            if (methods.GetIsBlackThemeTried()){methods.SetBlackTheme(false); }
        }

        // The toolbar long-press handler checks this value so the list chooser opens only while
        // the feed tab is showing.
        mainActivity.whichTabActive="feed";
        // First open: load lists, reset state, then pick one of three start paths by whether
        // followings exist and whether the device is online.
        if (firstTimeOpen)
        {
            //Common Starts
            firstTimeOpen=false;
            frag_feed_swiperefresh = (SwipeRefreshLayout)mainActivity.findViewById(R.id.frag_feed_swiperefresh);
            frag_feed_swiperefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(),R.color.blue));
            // Offsets the refresh spinner so it appears below the toolbar area, using dimensions
            // from resources.
            frag_feed_swiperefresh.setProgressViewOffset(false,getResources().getDimensionPixelSize(R.dimen.refresher_offset),getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
            // ListsArranger fills the lists row before ArrayArranger, which on its first call also
            // reads the stored start setting and may switch the load into list mode.
            ListsArranger();
            ArrayArranger();
            //Common Ends
            try
            {
                // No followings: open the first saved list if there is one, otherwise the
                // first-run screen.
                if (list_following_id.size()==0)
                {
                    try
                    {
                        // A missing or unreadable ids entry is treated as no lists at all.
                        lists_ids=tinyDB.getListString((getString(R.string.database_list_ids)));
                        if (lists_ids==null){lists_ids=new ArrayList<>();}
                    }catch(Exception e4) { lists_ids=new ArrayList<>();}
                    //No follwoing and no lists
                    if (lists_ids.size()<1)
                    {
                        FirstScreenArranger();
                    }else //There is no following but list
                    {

                        NoFollowingsButList();
                    }
                }
                //There is following(online)
                else if(methods.isOnline())
                {
                    // Order matters: the head item goes in first so posts start at index 1, the
                    // adapter is bound, and only then are requests sent whose callbacks notify
                    // that adapter.
                    frag_feed_swiperefresh.setRefreshing(true);
                    HolderFeed hf=new HolderFeed();
                    hf.setHead(true);
                    list_main_feed.add(hf);
                    initRecyclerview();
                    RequestAndOthers();
                }
                //There is followings(Offline)
                else
                {
                    // Offline with followings: no stories, and the feed is whatever
                    // RequestAndOthers cached on a previous online load; if reading the cache
                    // fails the feed stays empty.
                    head_feed_stories_lay.setVisibility(View.GONE);
                    list_main_feed=new ArrayList<>();
                    try {list_main_feed= tinyDB.getOfflineFeed();}catch(Exception e) {}
                    initRecyclerview();
                }
            }catch(Exception e4) {}
        }
           //else when user changed tabs
        else
        {
            // Coming back to the tab: a zero-duration animation snaps the toolbar back into view,
            // since scrolling may have left it moved up.
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY",0);
            mover.setDuration(0);
            mover.start();
            // The swipe layout is looked up and styled again because the view hierarchy was
            // recreated.
            frag_feed_swiperefresh = (SwipeRefreshLayout) mainActivity.findViewById(R.id.frag_feed_swiperefresh);
            frag_feed_swiperefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.blue));
            frag_feed_swiperefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
            ListsArranger();
            // The lists row is shown only when lists exist and the hide option is off.
            if (isThereLists&&!tinyDB.getBoolean(getString(R.string.database_hide_lists_feed))){ head_feed_lists_linlay.setVisibility(View.VISIBLE); }

            //Common Starts
            if (list_following_id.size()==0)
            {
                try
                {
                    lists_ids=tinyDB.getListString((getString(R.string.database_list_ids)));
                    if (lists_ids==null){lists_ids=new ArrayList<>();}
                }catch(Exception e4) { lists_ids=new ArrayList<>();}
                //No follwoing and no lists
                if (lists_ids.size()<1)
                {
                    FirstScreenArranger();
                }else //There is no following but list
                {
                    List<HolderLists> list_contents;
                    // A list that cannot be read or is empty counts as no content, which leads to
                    // the first-run screen.
                    try {list_contents=tinyDB.getList(lists_ids.get(0));if (list_contents==null){list_contents=new ArrayList<>();}}catch(Exception e4) {list_contents=new ArrayList<>();}
                    if (list_contents.size()<1) {FirstScreenArranger();}else
                    {
                        // Reattaches the existing list_main_feed, which still holds the loaded
                        // posts, and rebinds the refresh and toolbar listeners.
                        initRecyclerview();
                        ViewAndJobsArranger();
                    }
                }
            }
            else
            {
                // Followings mode: rebuild the feed from the kept data, then restore the stories
                // header if it had loaded.
                initRecyclerview();
                ViewAndJobsArranger();
                //If stories text is not disabled
                if (!methods.GetDisableStoriesText())
                {
                    feed_stories_open_close_lay.setVisibility(View.VISIBLE);
                    if (isStoriesTakenSuccesfully)
                    {
                        // The header recycler was recreated with the view, so it gets a new layout
                        // manager but the same adapterStories and its data.
                        head_feed_stories_recyclerview.setHasFixedSize(true);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        head_feed_stories_recyclerview.setLayoutManager(layoutManager);
                        head_feed_stories_recyclerview.setAdapter(adapterStories);
                        // Scrolls to four before the last item that was visible so the old view is
                        // roughly restored; for example a last visible index of 9 scrolls to 5,
                        // and indexes below 4 stay at the start.
                        if (lastVisiblePositionForStories>=4) {layoutManager.scrollToPosition(lastVisiblePositionForStories-4);}

                        // Records the last visible story index so the next return to this tab can
                        // restore it.
                        head_feed_stories_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener()
                        {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {super.onScrollStateChanged(recyclerView, newState); }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                lastVisiblePositionForStories = layoutManager.findLastVisibleItemPosition();
                            }
                        });

                        if (isStoriesTakenSuccesfully) {head_feed_stories_lay.setVisibility(View.VISIBLE);}

                        // The arrow points up while the header is open and down while it is
                        // closed; dark and black themes use the second drawable set.
                        if (head_feed_stories_lay.getVisibility() == View.VISIBLE)
                        {
                            if (mainActivity.darkTheme){feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up4));}
                            else if (mainActivity.blackTheme){feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up4));}
                            else { feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up3));}
                        }
                        else
                        {
                            if (mainActivity.darkTheme||mainActivity.blackTheme) {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4));}
                            else {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down3));}
                        }
                        // Installs the tap listener that opens the story viewer on the rebuilt
                        // recycler.
                        StoriesClicker();
                    }

                }
            }
            ///Common Ends
        }
        ((MainActivity)getActivity()).main_video_top_lay.setVisibility(View.GONE);

        // The header toggle exists only when stories text is not disabled; it either shows or
        // hides stories already loaded, or fetches them the first time.
        if (!methods.GetDisableStoriesText())
        {
            feed_stories_open_close_lay.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Refers to the same list object as list_following_id, so stories follow
                    // whatever ids the current load uses.
                    try{list_ids_for_stories=list_following_id;}catch(Exception e){}
                    if (list_ids_for_stories.size()>0)
                    {
                        // Stories already loaded: only toggle the header, with a delayed
                        // transition so the feed animates as it moves.
                        if (isStoriesTakenSuccesfully)
                        {
                            if (head_feed_stories_lay.getVisibility() == View.VISIBLE)
                            {
                                TransitionManager.beginDelayedTransition(recycler_view_main);
                                head_feed_stories_lay.setVisibility(View.GONE);
                                if (mainActivity.darkTheme||mainActivity.blackTheme) {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4));}
                                else{ feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down3));}
                            } else
                                {
                                TransitionManager.beginDelayedTransition(recycler_view_main);
                                head_feed_stories_lay.setVisibility(View.VISIBLE);
                                if (mainActivity.darkTheme||mainActivity.blackTheme) {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up4));}
                                else{feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up3));}
                            }
                        }
                        else
                        {
                            // Stories not loaded yet: clear every story container and counter so
                            // indexes start again at 0 and stay aligned with array_stories_all,
                            // then fetch all users.
                            try{list_ids_for_stories=list_following_id;}catch(Exception e){}
                            if (list_ids_for_stories.size()>0)
                            {
                                try
                                {
                                    array_stories_videos_array_container = new ArrayList<>();
                                    array_stories_images_array_container = new ArrayList<>();
                                    array_stories_all.clear();
                                    storyTakenCounter = 0;
                                    storyTakenCounterAfterTaken = 0;
                                    // Cleared so StoriesArranger builds a new adapter and scroll
                                    // listener for the header.
                                    isStoriesHeadArranged = false;
                                    array_stories_images_array_container.clear();
                                    array_stories_videos_array_container.clear();
                                    TransitionManager.beginDelayedTransition(recycler_view_main);
                                    head_stories_try_again_lay.setVisibility(View.GONE);
                                    // Header opens at once with the spinner showing;
                                    // StoriesArranger hides the spinner or closes the header when
                                    // all replies are in.
                                    head_feed_stories_lay.setVisibility(View.VISIBLE);
                                    head_feed_stories_progressbar.setVisibility(View.VISIBLE);

                                    if (mainActivity.darkTheme || mainActivity.blackTheme){ feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up4)); }
                                    else {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up3));}
                                    StoriesArranger();

                                }catch (Exception e){}
                            }
                        }
                    }

                }
            });

        }

        try
        {
            // On first open ArrayArranger has already set the title. On later returns it is
            // recomputed here: list name in list mode, any of iP1 to iP5 gives the pro title,
            // otherwise the plain app name, and an offline label when there is no connection.
            if (isFirstTimeOpenForToolbarName) {isFirstTimeOpenForToolbarName=false;}
            else if(methods.isOnline())
            {
                if (isListsActive) {((MainActivity) getActivity()).updateToolbarTitle("Bienks list: " + clickedListName); }
                else if (mainActivity.iP5) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                else if (mainActivity.iP4) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                else if (mainActivity.iP3) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                else if (mainActivity.iP2) {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                else if (mainActivity.iP1) {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                else if (mainActivity.iP0) {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name));}
                else {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name));}
            }
            else {((MainActivity)getActivity()).updateToolbarTitle("Bienks Offline");}
        }
        catch (Exception e5)
        {
            // If the title logic throws, for example when the activity is gone, it falls back to
            // the plain name, and a second failure is ignored.
            try
            { ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name)); }
            catch (Exception eForRLR) {}
        }
    }
    /**
     * Rebuilding the recycler on rotation creates a new adapter with the landscape flag and the
     * matching stored resolution; the scroll position comes back from lastVisiblePosition.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        initRecyclerview();
    }
    /**
     * Fills the horizontal lists row from the stored ids and names, which are assumed to be
     * parallel lists, and hides the row when there are no lists. AdapterFeedLists receives this
     * fragment along with both lists.
     */
    void ListsArranger()
    {
        try { lists_ids = tinyDB.getListString(getString(R.string.database_list_ids));if (lists_ids == null) { lists_ids = new ArrayList<>();}} catch (Exception e) {lists_ids = new ArrayList<>();}
        if (lists_ids.size() > 0)
        {
            isThereLists=true;
            try
            {
                 lists_names = tinyDB.getListString(getString(R.string.database_list_names));
                 if (lists_names == null) {lists_names = new ArrayList<>();}
            }catch (Exception e){lists_names = new ArrayList<>();}
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            AdapterFeedLists adapterFeedLists= new AdapterFeedLists(this,lists_names,lists_ids);
            head_feed_lists_recyclerview.setLayoutManager(layoutManager);
            head_feed_lists_recyclerview.setAdapter(adapterFeedLists);
            head_feed_lists_recyclerview.setHasFixedSize(true);
        }
        else {head_feed_lists_linlay.setVisibility(View.GONE);}
    }

    /**
     * Switches the feed to a saved list. Only works online and only for a list with at least one
     * member; otherwise it shows a dialog and changes nothing.
     */
    public void ListsClick(String listName, String listId) {
        if (methods.isOnline()) {try {
            List<HolderLists> hhl;
            // A missing or unreadable list is treated as empty, which leads to the "noone in this
            // list" dialog.
            try{hhl= tinyDB.getList(listId);if (hhl==null){hhl=new ArrayList<>();}}catch(Exception e4) { hhl=new ArrayList<>();}
            if (hhl.size()>0)
            {
                // ArrayArranger below resets these same counters again, with howManyJsonTaken back
                // to -1, so the first request after the switch reads index 0.
                howManyJsonTaken = 0;
                howManyJsonTakenInsideJson = 0;
                addedCounter = 0;
                whichHolder = 1;
                whichList = 0;
                donerCount = 0;
                howManyEnd = 0;
                isAllAdded = false;
                isStoriesTakenSuccesfully=false;
                // Any stories shown belong to the previous ids, so the header is closed and marked
                // not loaded; the next toggle fetches stories for the list members.
                if (head_feed_stories_lay.getVisibility() == View.VISIBLE)
                {
                    TransitionManager.beginDelayedTransition(recycler_view_main);
                    head_feed_stories_lay.setVisibility(View.GONE);
                    if (mainActivity.darkTheme||mainActivity.blackTheme) {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4));}
                    else{feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down3));}
                }
                // Lets the next merge phase shuffle list_container_feed once more for the new
                // load.
                checkSecondsForTeting = false;

                isListsActive=true;
                clickedListId=listId;
                clickedListName=listName;
                // Each list stores its last-media records under its own key, so switching lists
                // does not overwrite the followings records.
                lastMediaDatabaseId=clickedListId+"ForLastMedia";
                ((MainActivity) getActivity()).updateToolbarTitle("Bienks list: " + clickedListName);

                // ArrayArranger sees isListsActive and clickedListId already set, so it loads ids
                // through ListSetterForFeed.
                ArrayArranger();
                // ArrayArranger has already replaced list_main_feed, so this clear works on the
                // new, empty list.
                list_main_feed.clear();

                HolderFeed hf=new HolderFeed();
                hf.setHead(true);
                list_main_feed.add(hf);
                // Same order as the first load: spinner, head item already added, adapter bound,
                // then requests.
                frag_feed_swiperefresh.setRefreshing(true);
                initRecyclerview();
                RequestAndOthers();
            }
            else
            {
                try {
                    new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("There is noone in this list").positiveColor(R.color.green).positiveText("Ok")).show();
                }catch (Exception e){}
            }
        }catch (Exception e){}
        }
        else {
            new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("Needs connection to take list").positiveText("Ok").positiveColor(R.color.green)).show();
        }
    }
    /**
     * Rebuilds the four following lists from the entries stored for clickedListId. Each entry's
     * content is split on "%%%%%" into id, name, image and number, in that order; entries without
     * the separator are skipped. For example "ann%%%%%Ann%%%%%pic%%%%%42" adds ann, Ann, pic and
     * 42 at the same index.
     */
    void ListSetterForFeed()
    {
        List<HolderLists> list_from_database=tinyDB.getList(clickedListId);
        list_following_id = new ArrayList<>();
        list_following_name = new ArrayList<>();
        list_following_image = new ArrayList<>();
        list_following_numbers = new ArrayList<>();
        String content;
        for (int i=0;i<list_from_database.size();i++)
        {
            content=list_from_database.get(i).getList_content();
            if (content!=null && content.contains("%%%%%"))
            {
                String[] separated=content.split("%%%%%");
                list_following_id.add(separated[0]);
                list_following_name.add(separated[1]);
                list_following_image.add(separated[2]);
                list_following_numbers.add(separated[3]);
            }
        }
        //Last Media Section
        if (tinyDB.getBoolean(clickedListId+"changed"))
        {
            // The list was edited since its last load, so stored records no longer match its
            // members; the flag is cleared and records start from empty.
            tinyDB.putBoolean(clickedListId+"changed",false);
            list_last_media= new ArrayList<>();
            array_for_last_media_ids = new ArrayList<>();
        }
        else
        {
            try
            {
                // A missing record list or a count that differs from the member count means
                // starting records from empty, just like the changed case.
                list_last_media = tinyDB.getLastMediaHolder(lastMediaDatabaseId);
                if (list_last_media!=null)
                {
                    // Stored records are used only when there is exactly one per member. The ids
                    // are then replaced by the record order and list_following_last_media is
                    // filled in parallel, so the JSON handlers can check whether each user has a
                    // new post.
                    if (list_last_media.size()==list_following_id.size())
                    {
                        // The shuffle gives a new user order on each load while keeping each id
                        // paired with its shortcode.
                        Collections.shuffle(list_last_media);
                        list_following_id = new ArrayList<>();
                        array_for_last_media_ids=new ArrayList<>();
                        list_following_last_media = new ArrayList<>();

                        for (int i=0;i<list_last_media.size();i++)
                        {
                            array_for_last_media_ids.add(list_last_media.get(i).getUserId());
                            list_following_id.add(list_last_media.get(i).getUserId());
                            list_following_last_media.add(list_last_media.get(i).getUserLastMedia());
                        }
                        Log.i("LAST MEDIA","database last media for "+clickedListId);
                    }
                    else
                    {
                        Log.i("LAST MEDIA","new last media for "+clickedListId);
                        list_last_media= new ArrayList<>();
                        array_for_last_media_ids = new ArrayList<>();
                    }
                }
                else {
                    Log.i("LAST MEDIA","new last media 2 for "+clickedListId);
                    list_last_media= new ArrayList<>();
                    array_for_last_media_ids = new ArrayList<>();
                }
            }catch (Exception e){
                Log.i("LAST MEDIA","new last media 3 for "+clickedListId);
                list_last_media= new ArrayList<>();
                array_for_last_media_ids = new ArrayList<>(); }
        }
    }

    /**
     * Makes array_stories_all get created only once, so AdapterStories, which holds that list,
     * keeps seeing additions to it.
     */
    boolean isStoriesArrayAranged=false;
    /**
     * Resets every piece of load state and loads the user ids for the current mode, then restores
     * the stored last-media order if it still fits. Callers add the head item after calling this,
     * because it replaces list_main_feed.
     */
    void ArrayArranger()
    {
        // First call only: if the stored start setting differs from the default followings value,
        // the load opens the stored list instead; the toolbar title is set here for that first
        // load.
        if (isFirstTimeOpenForArrayArranger)
        {
            isFirstTimeOpenForArrayArranger=false;
            try
            {
               if (!tinyDB.getStringStartWith().equals(getString(R.string.BienksDefaultStartFollowingsFollowings)))
               {
                   try
                   {
                       // A failure while reading the start list leaves the mode as it was, which
                       // is followings unless something else turned on list mode.
                       clickedListId=tinyDB.getStringStartWithId();
                       clickedListName=tinyDB.getStringStartWithName();
                       isListsActive=true;
                       lastMediaDatabaseId=clickedListId+"ForLastMedia";
                   }
                   catch (Exception e) {}
               }

               try
               {
                   if (methods.isOnline())
                   {
                       if (isListsActive) {((MainActivity) getActivity()).updateToolbarTitle("Bienks list: " + clickedListName); }
                       else if (mainActivity.iP5) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                       else if (mainActivity.iP4) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                       else if (mainActivity.iP3) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                       else if (mainActivity.iP2) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                       else if (mainActivity.iP1) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                       else if (mainActivity.iP0) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name));}
                       else {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name));}
                   }
                   else {((MainActivity) getActivity()).updateToolbarTitle("Bienks Offline");}
               }
               catch (Exception e5) {}
            }catch (Exception e){}
        }
        // Slot rows start at -2 and -1, so after the first +2 the first replies use rows 0 and 1.
        w1=-2;
        w2=-1;
        catchCounter=0;
        catchLimit=10;
        elseCounter=0;
        elselimit=10;
        // -1 means nothing requested yet; the first request raises it to 0.
        howManyJsonTaken = -1;
        howManyJsonTakenInsideJson = 0;
        addedCounter=0;
        whichHolder=1;
        whichList=0;
        donerCount=0;
        isAllAdded=false;
        howManyEnd = 0;
        isLastMediaUpdated =false;
        // Cleared so the scroll listener may start the next load as soon as the first profiles are
        // shown.
        isBttomReached = false;
        isDone=false;
        // Fresh lists for the new load; the adapter keeps the old list until initRecyclerview runs
        // again.
        list_ended = new ArrayList<>();
        list_main_feed= new ArrayList<>();
        list_container_feed= new ArrayList<>();
        list_last_media= new ArrayList<>();
        if (!isStoriesArrayAranged)
        {
            isStoriesArrayAranged=true;
            array_stories_all = new ArrayList<>();
        }


        // Followings mode: ids, names, images and numbers come from four separate stored lists,
        // and only the ids are shuffled.
        if (!isListsActive)
        {
            try {list_following_id = tinyDB.getListString(databaseFollowingIds); Collections.shuffle(list_following_id); }catch (Exception e){}
            try {list_following_name = tinyDB.getListString(databaseFollowingNames);}
            catch (Exception e) {}
            try {list_following_image = tinyDB.getListString(databaseFollowingImages);}catch (Exception e){}
            try {list_following_numbers = tinyDB.getListString((user_urls_key_for_feed));} catch (Exception e){}
            try
            {
                //Last Media Section
                if (tinyDB.getBoolean(getString(R.string.database_followings_changed))) {
                    // Followings were edited since the last load, so stored records are dropped
                    // and the flag is cleared.
                    tinyDB.putBoolean(getString(R.string.database_followings_changed), false);
                    list_last_media = new ArrayList<>();
                    array_for_last_media_ids = new ArrayList<>();

                }
                else
                {
                    // On the very first load nothing has been stored yet, so the flag is set and
                    // records start from empty; later loads try the stored records.
                    if (tinyDB.getBoolean(getString(R.string.database_new_feed_taken)))
                    {
                        list_last_media = tinyDB.getLastMediaHolder(lastMediaDatabaseId);
                        // For example 5 stored records for 5 ids reorders the ids to the shuffled
                        // record order, while 5 records for 6 ids logs the mismatch and starts
                        // again from empty.
                        if (list_last_media.size()==list_following_id.size())
                        {
                            Collections.shuffle(list_last_media);
                            list_following_id = new ArrayList<>();
                            array_for_last_media_ids = new ArrayList<>();
                            list_following_last_media = new ArrayList<>();

                            for (int i=0;i<list_last_media.size();i++)
                            {
                                array_for_last_media_ids.add(list_last_media.get(i).getUserId());
                                list_following_id.add(list_last_media.get(i).getUserId());
                                list_following_last_media.add(list_last_media.get(i).getUserLastMedia());
                            }
                            Log.i("LAST MEDIA", "ORIGINAL database last media");
                        }
                        else
                        {
                            Log.i("DATABASE","list_last_media not equal size - llm ->"+String.valueOf(list_last_media.size()) + " followind ids ->"+String.valueOf(list_following_id.size()));
                            list_last_media = new ArrayList<>();
                            array_for_last_media_ids = new ArrayList<>();
                            Log.i("LAST MEDIA", "ORIGINAL new last media 1");
                        }
                    }
                    else
                    {
                        tinyDB.putBoolean(getString(R.string.database_new_feed_taken), true);
                        list_last_media = new ArrayList<>();
                        array_for_last_media_ids = new ArrayList<>();
                        Log.i("LAST MEDIA", "ORIGINAL new last media 2");
                    }
                }
            }catch (Exception e){
                list_last_media = new ArrayList<>();
                array_for_last_media_ids = new ArrayList<>();
                Log.i("LAST MEDIA", "ORIGINAL new last media 3");
            }
        }
        else//Optain Variables From LIsts
        {
            // List mode takes ids, names and last-media state from the saved list through
            // ListSetterForFeed.
            ListSetterForFeed();
        }
        // Sets the load-ahead distance used by the scroll listener from the user count.
        if (list_following_id.size()<6)
        {
            takeOtherBeforeWhat = 1;
        }
        else
        takeOtherBeforeWhat = 2;

        array_following_old = new ArrayList<>();
    }

    void initRecyclerview()
    {
        recycler_view_main = (ObservableRecyclerView) mainActivity.findViewById(R.id.recycler_view_main);
        // The column count comes from a resource integer so it can differ by screen configuration;
        // the constructor's second argument, 1, is the vertical orientation.
        int row = getResources().getInteger(R.integer.view_feed_row);
        staggeredGridLayoutManagerEx = new StaggeredGridLayoutManager(row, 1);
        recycler_view_main.setLayoutManager(staggeredGridLayoutManagerEx);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // The layout style the user chose, with a resource default when nothing is saved; passed
        // to AdapterFeed2.
        final int choosedLay = prefs.getInt("OptionViewFeed", (getResources().getInteger(R.integer.default_feed_lay)));

        try
        {
            // Orientation picks the landscape or portrait resolution setting; the boolean tells
            // AdapterFeed2 which one it received.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                int feedPageReso_land=tinyDB.getFeedPageResoInt_land();
                adapterFeed2 = new AdapterFeed2(viewHead,this, list_main_feed,true,feedPageReso_land,choosedLay);
            }
            else
            {
                int feedPageReso=tinyDB.getFeedPageResoInt();
                adapterFeed2 = new AdapterFeed2(viewHead,this, list_main_feed,false,feedPageReso,choosedLay);
            }
            // The adapter holds list_main_feed by reference, so later additions show after a
            // notify. The restored position is the first visible one saved by the scroll listener.
            recycler_view_main.setAdapter(adapterFeed2);
            ((StaggeredGridLayoutManager) recycler_view_main.getLayoutManager()).scrollToPosition(lastVisiblePosition);

            recycler_view_main.setHasFixedSize(true);
            recycler_view_main.setScrollViewCallbacks(this);

            // Removes the previous touch listener before adding a new one, so rebuilding the
            // recycler does not leave duplicate handlers.
            if (feedTouchListener!=null){recycler_view_main.removeOnItemTouchListener(feedTouchListener);}
            feedTouchListener=new RecyclerView.OnItemTouchListener()
            {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
                {
                    // Lifting the finger after a long press closes the profile preview. The
                    // listener returns false so taps and scrolls still reach the items.
                    if (e.getAction() == MotionEvent.ACTION_UP)
                    {
                        if (isLongClicked){hideQuickView();}
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
            };
            recycler_view_main.addOnItemTouchListener(feedTouchListener);

            // The old scroll listener is always removed. A new one is added only when online, so
            // an offline feed never triggers requests; offline, the refresh gesture is the way
            // back to loading.
            if (feedScrollListener!=null){recycler_view_main.removeOnScrollListener(feedScrollListener);}
            if (methods.isOnline())
            {
                feedScrollListener=new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                    {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                    @Override
                    public void onScrolled(final RecyclerView recyclerView, int dx, int dy)
                    {
                        super.onScrolled(recyclerView, dx, dy);
                        // Uses the first span's first visible index. For example first visible 10
                        // plus 6 visible items is 16, which meets 18 total minus a load-ahead of
                        // 2, so the next load starts.
                        int visibleItemCount = staggeredGridLayoutManagerEx.getChildCount();
                        int totalItemCount = staggeredGridLayoutManagerEx.getItemCount();
                        int pastVisibleItems = staggeredGridLayoutManagerEx.findFirstVisibleItemPositions(null)[0];
                        lastVisiblePosition = staggeredGridLayoutManagerEx.findFirstVisibleItemPositions(null)[0];
                        if (pastVisibleItems + visibleItemCount >= (totalItemCount - takeOtherBeforeWhat))
                        {
                            // Only the first bottom hit calls RequestAndOthers; later hits wait
                            // until Doner or a merge batch clears the flag.
                            if (!isBttomReached)
                            {
                                isBttomReached = true;
                                // Once every per-user list is used up, reaching the bottom does
                                // nothing.
                                if (!isAllAdded) {RequestAndOthers();}
                            }
                        }

                    }
                };
                recycler_view_main.addOnScrollListener(feedScrollListener);
            }
            else
            {
                // Offline refresh listener: when the connection is back it reloads followings from
                // scratch; without a connection it shows a warning and stops the spinner.
                frag_feed_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        if (methods.isOnline())
                        {
                            // Reads the followings fresh from storage, since the offline feed does
                            // not need the id list to be loaded.
                            try {list_following_id= tinyDB.getListString(databaseFollowingIds); }catch (Exception e){}
                            if (list_following_id.size()>0)
                            {
                                try
                                {
                                    // Stories shown offline belong to an old state, so the header
                                    // is closed and marked not loaded.
                                    if (head_feed_stories_lay.getVisibility() == View.VISIBLE)
                                    {
                                        isStoriesTakenSuccesfully = false;
                                        TransitionManager.beginDelayedTransition(recycler_view_main);
                                        head_feed_stories_lay.setVisibility(View.GONE);
                                        if (mainActivity.darkTheme) { feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4)); } else if (mainActivity.blackTheme) { feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4)); } else { feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down3)); }
                                    }
                                }catch (Exception e){}
                                try {

                                    // A refresh always returns to followings mode, with the
                                    // default title and the default last-media key.
                                    isListsActive = false;
                                    checkSecondsForTeting = false;
                                    if (mainActivity.iP5) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                                    else if (mainActivity.iP4) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                                    else if (mainActivity.iP3) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                                    else if (mainActivity.iP2) {mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                                    else if (mainActivity.iP1) {mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                                    else if (mainActivity.iP0) {mainActivity.updateToolbarTitle(getString(R.string.app_name));}
                                    else {mainActivity.updateToolbarTitle(getString(R.string.app_name));}
                                    lastMediaDatabaseId=lastMediaDefault;
                                    // Same sequence as a first online load: reset, head item,
                                    // adapter, then requests.
                                    ArrayArranger();
                                    HolderFeed hf = new HolderFeed();
                                    hf.setHead(true);
                                    list_main_feed.add(hf);
                                    initRecyclerview();
                                    RequestAndOthers();
                                    ((MainActivity) getActivity()).toolbar_offline_textview.setVisibility(View.GONE);
                                }catch (Exception e){}
                            }
                            else
                            {
                                // No followings after all: fall back to the first list or the
                                // first-run screen, like a first open.
                                try
                                {
                                    lists_ids=tinyDB.getListString((getString(R.string.database_list_ids)));
                                    if (lists_ids==null){lists_ids=new ArrayList<>();}
                                }catch(Exception e4) { lists_ids=new ArrayList<>();}
                                //No follwoing and no lists
                                if (lists_ids.size()<1)
                                {
                                    FirstScreenArranger();
                                }
                                //There is no following but list
                                else
                                {
                                    List<HolderLists> list_contents;
                                    try {list_contents=tinyDB.getList(lists_ids.get(0));if (list_contents==null){list_contents=new ArrayList<>();}}catch(Exception e4) {list_contents=new ArrayList<>();}
                                    if (list_contents.size()<1) {FirstScreenArranger();}
                                    else
                                    {
                                        NoFollowingsButList();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Still offline: warn and stop the refresh spinner so it does not keep
                            // spinning.
                            Shower(kind2Toast,"Need connection");
                            frag_feed_swiperefresh.setRefreshing(false);
                        }
                    }
                });
                ((MainActivity) getActivity()).toolbar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            recycler_view_main.scrollToPosition(0);
                        }catch(Exception e){}
                    }
                });
            }
        }catch(Exception e4) {}
    }

/**
 * Drives both loading phases and is called from start-up, from a refresh, from choosing a list and
 * from the scroll listener at the bottom. Callers must have called ArrayArranger and added the
 * head item first. It is not re-entrant by design: isBttomReached keeps the scroll listener from
 * calling it again until Doner or the merge step clears that flag.
 */
void RequestAndOthers()
{
    try
    {
        // With no users there is nothing to request or merge. Otherwise there are two phases.
        // Until every profile has arrived or isDone is set, each call requests the next two
        // profiles. After that, each call merges up to howManyAddForOneScroll posts from
        // list_container_feed into the feed.
        if (list_following_id.size()==0) {return;}

        //All users arrived: fill the feed from the collected posts
        if (howManyJsonTakenInsideJson>=(list_following_id.size())||isDone)
        {
           // The user lists are shuffled once per load on the first merge, so user order differs
           // from reply order; the flag is cleared again by refresh and list switches.
           if (!checkSecondsForTeting)
           {
               checkSecondsForTeting=true;
              Collections.shuffle(list_container_feed);
           }
            // The offline cache is written on the first merge, when list_main_feed holds the head
            // item and one post per user; no code in this class sets the flag back to false.
            if (!isOfflineFirstImagesSetted)
            {
                isOfflineFirstImagesSetted=true;
                tinyDB.putOfflineFeed(list_main_feed);
            }

            if (!isLastMediaUpdated) {
                // Records are saved only with exactly one per user. For example 5 users and 4
                // records, because one reply failed, leaves the stored records as they were.
                if (list_following_id.size() == list_last_media.size()) {
                    tinyDB.putLastMediaHolder(lastMediaDatabaseId, list_last_media);
                    Log.i("BIENKS DATABASE", "LAST MEDIAS SAVED");
                    isLastMediaUpdated = true;
                }
                else {
                    Log.i("BIENKS DATABASE", "LAST MEDIAS NOT SAVED");
                }
                // Marked done either way, so a mismatch is not retried on every scroll.
                isLastMediaUpdated = true;
            }

            int size=list_following_id.size();
            if (size>0)
            {
                    // Start of the inserted range, taken before the batch so the adapter can be
                    // notified once for the whole batch.
                    final int insertStart=list_main_feed.size();
                    // Runs until a batch is full, or until addedCounter is set to 1000 when
                    // everything is used up, or until a break when the restart limits are reached.
                    while (addedCounter<howManyAddForOneScroll)
                    {
                        // One round visits every user list at position whichHolder. With 3 users
                        // and whichHolder 1, the round takes index 1 of list 0, 1 and 2, then the
                        // next round uses index 2.
                        if(whichList<size)
                        {
                            try
                            {

                                // If fewer lists than users exist, for example 4 lists for 5 users
                                // after a failed reply, the get at index 4 throws and the catch
                                // branch below starts the next round.
                                List<HolderFeed> list_current=list_container_feed.get(whichList);

                                // This user's list is used up. The user is recorded once in
                                // list_ended and skipped without adding a post. The list itself
                                // stands for its user, since it may hold no post to name them.
                                if (whichHolder>=list_current.size())
                                {
                                    // Tag used in the log when a used-up list is met.
                                    Log.i("HHHH", "44");
                                    String id=String.valueOf(System.identityHashCode(list_current));
                                    // A used-up list is met again on every later round; the
                                    // identity check makes it count only once, so howManyEnd
                                    // cannot exceed the number of lists.
                                    if (!list_ended.contains(id))
                                    {
                                        list_ended.add(id);
                                        howManyEnd=howManyEnd+1;
                                    }
                                    whichList=whichList+1;
                                }
                                else
                                {

                                    // Each added post lowers the restart count, so rounds that
                                    // still yield posts do not use up the else-branch limit.
                                    if (elseCounter>0){elseCounter=elseCounter-1;}
                                    try
                                    {
                                        // Taking one post moves to the next user, so consecutive
                                        // posts in a batch come from different users.
                                        list_main_feed.add(list_current.get(whichHolder));
                                        addedCounter=addedCounter+1;
                                        whichList=whichList+1;
                                    }catch(Exception e4){}

                                }
                            }
                            catch (Exception e)
                            {
                                // Up to catchLimit restarts across the whole load; after that the
                                // batch ends early with whatever was already added.
                                if (catchCounter<catchLimit)
                                {
                                    catchCounter=catchCounter+1;
                                    // Every list is used up, so the feed is complete and no
                                    // further batches are needed.
                                    if (howManyEnd>=size)
                                    {
                                        isAllAdded=true;
                                        addedCounter=1000;
                                        Log.i("FEED","ALL ADDED");
                                    }
                                    else
                                    {
                                        // Starts the next round one position deeper, from the
                                        // first list, in a new random user order. list_ended is
                                        // keyed by list identity, so the shuffle does not confuse
                                        // the ended count.
                                        whichHolder=whichHolder+1;
                                        whichList=0;
                                        Collections.shuffle(list_container_feed);
                                        Log.i("FEED","START AGAIN 1");
                                    }
                                }
                                else {break; }
                            }
                        }
                        else
                        {
                            // The round has passed the last user: either everything is used up or
                            // a new, deeper round begins.
                            if (howManyEnd>=size)
                            {
                                isAllAdded=true;
                                addedCounter=1000;
                                Log.i("FEED","ALL ADDED");
                            }
                            else
                                {
                                // After elselimit rounds in a row without net additions the batch
                                // ends, so lists that are used up at different depths cannot keep
                                // the loop running forever.
                                if (elseCounter>=elselimit){break;}
                                else
                                {
                                    elseCounter=elseCounter+1;
                                    whichHolder=whichHolder+1;
                                    whichList=0;
                                    Collections.shuffle(list_container_feed);
                                    Log.i("FEED","START AGAIN 2");
                                }
                            }

                        }
                    }
                // Reset for the next batch. isBttomReached is left true only when everything is
                // added, which stops further scroll loads.
                addedCounter=0;
                isBttomReached=isAllAdded;

                final int insertEnd=list_main_feed.size();
                // The notify is posted to the recycler's queue, so it runs after the current
                // frame's scroll or layout work. For example posts added at indexes 6 to 12 give
                // insertStart 6, insertEnd 13 and a count of 7.
                recycler_view_main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        adapterFeed2.notifyItemRangeInserted(insertStart, insertEnd-insertStart);
                    }
                });

            }
           //Done
        }
        //Request
        else
        {
            try
            {
                // First slot: moves to the next user, so the first call goes from -1 to 0.
                howManyJsonTaken = howManyJsonTaken+1;

                // Index copy for the retry, so it asks for this user even after the second slot
                // has moved on.
                howMJTR1=howManyJsonTaken;
                // Profile URL built from the user id with a query that asks for JSON instead of a
                // page.
                String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + list_following_id.get(howManyJsonTaken) + "/?__a=1";
                ((Builders.Any.B) Ion.with(mainActivity).load(url)).asString().setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result)
                    {
                        if (result != null){
                            // Only a successful first reply advances the even row counter, so rows
                            // follow reply order rather than request order.
                            w1 = w1 + 2;
                            JsonArranger1(result, w1);
                        }
                        else
                        {
                            // On failure the same user is requested once more; the retry passes
                            // the current w1 without adding 2.
                            try
                            {
                                String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + list_following_id.get(howMJTR1) + "/?__a=1";
                                ((Builders.Any.B) Ion.with(mainActivity).load(url)).asString().setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                                    @Override
                                    public void onCompleted(Exception e, String result) {
                                        if (result != null) {
                                            JsonArranger1(result, w1);
                                        }
                                    }
                                });
                            }
                            catch (Exception e1)
                            {
                                // Runs only if building the retry threw, and then tries the index
                                // before it.
                                try
                                {
                                    String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + list_following_id.get(howMJTR1-1) + "/?__a=1";
                                    ((Builders.Any.B) Ion.with(mainActivity).load(url)).asString().setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                                        @Override
                                        public void onCompleted(Exception e, String result) {
                                            if (result != null) {
                                                JsonArranger1(result, w1);
                                            }
                                        }
                                    });
                                }catch (Exception e2){}
                            }
                        }
                    }});
            }catch (Exception e){}
            try
            {
                // Second slot: fires only while the index is below the user count; otherwise the
                // else branch below checks whether loading has finished.
                if (howManyJsonTaken<(list_following_id.size()))
                {
                    // The Handler binds to the calling thread's looper, which is the UI thread for
                    // every caller here, and the 50 ms delay spaces the two requests apart.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                howManyJsonTaken = howManyJsonTaken+1;

                                howMJTR2=howManyJsonTaken;
                                // Moves to the next user again, so one call requests two users,
                                // for example 0 and 1, then 2 and 3 on the next bottom scroll.
                                String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + list_following_id.get(howManyJsonTaken) + "/?__a=1";
                                ((Builders.Any.B) Ion.with(mainActivity).load(url)).asString().setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                                    @Override
                                    public void onCompleted(Exception e, String result)
                                    {
                                        if (result != null)
                                        {
                                            // Only a successful second reply advances the odd row
                                            // counter.
                                            w2 = w2 + 2;
                                            JsonArranger2(result, w2);
                                        }
                                        else
                                        {

                                            // One retry for the same user, using the index copy
                                            // from when this request was sent.
                                            String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + list_following_id.get(howMJTR2) + "/?__a=1";
                                            ((Builders.Any.B) Ion.with(mainActivity).load(url)).asString().setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                                                @Override
                                                public void onCompleted(Exception e, String result)
                                                {
                                                    if (result != null)
                                                    {
                                                        JsonArranger2(result, w2);
                                                    }
                                                }
                                            });
                                        }
                                    }});
                            }catch (Exception e){}
                        }
                    }, 50);

                }

                else
                    {
                        // Every profile has contributed a post when the feed holds one post per
                        // user plus the head item; for example 5 users give 6 items. The load is
                        // then done and the next bottom scroll merges.
                        if (list_main_feed.size() == (list_following_id.size() + 1) ) {

                            isDone = true;
                            isBttomReached=false;
                        }
                        else
                            {

                            // Otherwise some profiles are still missing or failed; after 50 ms the
                            // load is marked done anyway so merging can start, and one more
                            // request is attempted.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        isDone=true;
                                        isBttomReached=false;
                                        String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + list_following_id.get(howManyJsonTaken) + "/?__a=1";
                                        ((Builders.Any.B) Ion.with(mainActivity).load(url)).asString().setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                                            @Override
                                            public void onCompleted(Exception e, String result)
                                            {
                                                if (result != null)
                                                {
                                                    JsonArranger2(result, w2);
                                                }
                                                else //Another Try
                                                {
                                                    String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + list_following_id.get(howManyJsonTaken) + "/?__a=1";
                                                    ((Builders.Any.B) Ion.with(mainActivity).load(url)).asString().setCallback(new com.koushikdutta.async.future.FutureCallback<String>() {
                                                        @Override
                                                        public void onCompleted(Exception e, String result)
                                                        {
                                                            if (result != null)
                                                            {
                                                                JsonArranger2(result, w2);
                                                            }
                                                        }
                                                    });
                                                }
                                            }});
                                    }catch (Exception e){}
                                }
                            }, 50);
                        }
                    }
            }catch (Exception e){}
        }
    }catch (Exception e){}
}

    /**
     * Parses one profile reply on a worker thread into up to howManyImageTakeForOneUser posts,
     * then on the UI thread picks the post for the main feed, updates the last-media records,
     * keeps the remaining posts in list_container_feed and calls Doner. whichRow is the even row
     * counted from w1, used to find this user's record when stored records are in use.
     */
    void JsonArranger1(final String response, final int whichRow) {
        // Filled on the worker thread and read on the UI thread only after runOnUiThread, so the
        // two never touch it at the same time.
        final List<HolderFeed> list_1 = new ArrayList<>();
        Thread thread = new Thread() {
            public void run() {
                try {
                    // A reply without graphql.user or any of these four fields throws here and
                    // takes the outer catch, which shows the user-not-found dialog.
                    JSONObject reader = new JSONObject(response);
                    JSONObject graphql = reader.getJSONObject("graphql");
                    JSONObject sys = graphql.getJSONObject("user");
                    String fullname = sys.getString("full_name");
                    String username = sys.getString("username");
                    String usernumberid = sys.getString("id");
                    String profilePic = sys.getString("profile_pic_url");

                    JSONObject media = sys.getJSONObject("edge_owner_to_timeline_media");
                    JSONArray mediaPosts = media.getJSONArray("edges");

                    boolean isVideo = false;

                    // A reply with fewer posts than the limit throws at the first missing index;
                    // each index has its own try, so the list just ends shorter.
                    for (int i = 0; i < howManyImageTakeForOneUser; i++) {
                        try {
                            JSONObject row = mediaPosts.getJSONObject(i);
                            row = row.getJSONObject("node");

                            HolderFeed holderFeed = new HolderFeed();

                            isVideo = false;
                            // Each post field sits in its own try, so a missing field leaves only
                            // that value unset on the holder while the post is still kept.
                            try {isVideo = row.getBoolean("is_video"); } catch (Exception e) {}
                            try {
                                // The caption is the text of the first caption edge; posts without
                                // a caption keep an empty post text.
                                JSONObject j1 = row.getJSONObject("edge_media_to_caption");
                                JSONArray j2 = j1.getJSONArray("edges");
                                JSONObject j3 = j2.getJSONObject(0);
                                JSONObject j4 = j3.getJSONObject("node");

                                String postText = j4.getString("text");
                                holderFeed.setPost(postText);
                            } catch (Exception e) {}

                            try
                            {
                                String postImageHighRes = row.getString("display_url");

                                holderFeed.setPostImageFullSize(postImageHighRes);

                                // The first slot uses thumbnail_src as the grid image.
                                // JsonArranger2 uses display_url for the same field.
                                holderFeed.setPostImage(row.getString("thumbnail_src"));

                                String t150 = postImageHighRes.replace(".com/", ".com/s150x150/");
                                holderFeed.setPostImage150(t150);
                                String t240 = postImageHighRes.replace(".com/", ".com/s240x240/");
                                holderFeed.setPostImage240(t240);
                                String t360 = postImageHighRes.replace(".com/", ".com/s360x360/");
                                holderFeed.setPostImage360(t360);
                                String t480 = postImageHighRes.replace(".com/", ".com/s480x480/");
                                holderFeed.setPostImage480(t480);
                                String t640 = postImageHighRes.replace(".com/", ".com/s640x640/");
                                holderFeed.setPostImage640(t640);
                                String t720 = postImageHighRes.replace(".com/", ".com/s720x720/");
                                holderFeed.setPostImage720(t720);
                                String t960 = postImageHighRes.replace(".com/", ".com/s960x960/");
                                holderFeed.setPostImage960(t960);
                            }
                            catch (Exception e) {}
                            try
                            {
                                JSONObject j5 = row.getJSONObject("edge_media_to_comment");
                                String comments = j5.getString("count");
                                holderFeed.setMessages(comments);
                            } catch (Exception e) {}
                            try
                            {
                                JSONObject j6 = row.getJSONObject("edge_media_preview_like");
                                String likes = j6.getString("count");
                                holderFeed.setLikes(likes);
                            } catch (Exception e) {}

                            try {
                                String postId = row.getString("shortcode");
                                holderFeed.setPostId(postId);
                            } catch (Exception e) {}

                            try {
                                JSONObject j7 = row.getJSONObject("dimensions");
                                holderFeed.setImHeight(j7.getInt("height"));
                                holderFeed.setImWidth(j7.getInt("width"));
                            } catch (Exception e) {}

                            // User-level fields are copied onto every post so each holder can show
                            // its author without a lookup.
                            holderFeed.setId(username);
                            holderFeed.setUser_number_id(usernumberid);
                            holderFeed.setName(fullname);
                            holderFeed.setProfileImage(profilePic);
                            holderFeed.setAdOrNot(false);
                            holderFeed.setHead(false);

                            if (isVideo) { holderFeed.setIsVideo(true); } else { holderFeed.setIsVideo(false); }

                            list_1.add(holderFeed);

                        } catch (Exception e) {
                        }
                    }

                    // Back on the UI thread, where all shared lists and counters are changed, so
                    // the handlers and RequestAndOthers never update them at the same time.
                    mainActivity.runOnUiThread(new Runnable() { @Override public void run() {
                    try {
                        // The first post of the reply is the candidate for this user's latest
                        // post. An empty list makes this get throw, and the catch below calls
                        // Doner without counting the profile.
                        HolderFeed current = list_1.get(0);
                        if (list_1.size() > 0) {

                            // Fewer records than users means records are still being built during
                            // a fresh load: record this post and show it.
                            if (list_last_media.size() < list_following_id.size()) {
                                //Add first Post To Main
                                HolderLastMedia hlm = new HolderLastMedia();
                                hlm.setUserId(current.getId());
                                hlm.setUserLastMedia(current.getPostId());
                                try {
                                    // A null id list is created here together with its first
                                    // record, keeping the two lists in step.
                                    if (array_for_last_media_ids==null)
                                    {
                                        array_for_last_media_ids= new ArrayList<>();
                                        list_last_media.add(hlm);
                                        array_for_last_media_ids.add(current.getId());
                                    }
                                    else
                                    {

                                        // One record per user id, even if the same user replies
                                        // twice.
                                        if (!array_for_last_media_ids.contains(current.getId()))
                                        {
                                            list_last_media.add(hlm);
                                            array_for_last_media_ids.add(current.getId());
                                        }
                                    }
                                }catch (Exception e) {}
                                // The first post goes to the main feed; the rest are shuffled and
                                // kept as this user's list for the merge phase.
                                list_main_feed.add(current);
                                list_1.remove(0);
                                Collections.shuffle(list_1);
                                list_container_feed.add(list_1);

                            } else {

                                // Stored records are in use and this user's first post was already
                                // recorded, so nothing is new. A random post from the reply is
                                // shown instead and the record stays as it was.
                                if (list_following_last_media.contains(current.getPostId())) {
                                    //Add first but not as last
                                    Collections.shuffle(list_1);
                                    list_main_feed.add(list_1.get(0));
                                    list_1.remove(0);
                                    list_container_feed.add(list_1);
                                } else {
                                    // The user has a new first post, so their record is replaced
                                    // with it.
                                    HolderLastMedia hlm = new HolderLastMedia();
                                    hlm.setUserId(current.getId());
                                    hlm.setUserLastMedia(current.getPostId());
                                    //Add first Post To Main , Replace HLM OR Update
                                    if (!list_last_media.get(whichRow).getUserId().equals(current.getId())) {

                                        // The record at whichRow belongs to another user, because
                                        // rows follow reply order, so the user's record is looked
                                        // up by id, removed, and the new one appended at the end.
                                        for (int i = 0; i < list_last_media.size(); i++) {
                                            if (current.getId().equals(list_last_media.get(i).getUserId())) {
                                                list_last_media.remove(i);
                                                array_for_last_media_ids.remove(i);
                                                if (!array_for_last_media_ids.contains(current.getId()))
                                                {
                                                    list_last_media.add(hlm);
                                                    array_for_last_media_ids.add(current.getId());
                                                }
                                                break;
                                            }
                                        }

                                    } else {
                                        // The record at whichRow is this user's, so it is removed
                                        // and the new one appended; both parallel lists change at
                                        // the same index.
                                        list_last_media.remove(whichRow);
                                        array_for_last_media_ids.remove(whichRow);
                                        if (!array_for_last_media_ids.contains(current.getId()))
                                        {
                                            list_last_media.add(hlm);
                                            array_for_last_media_ids.add(current.getId());
                                        }
                                    }

                                    list_main_feed.add(current);
                                    //Add list
                                    list_1.remove(0);
                                    Collections.shuffle(list_1);
                                    list_container_feed.add(list_1);
                                }
                            }
                            // Only a usable reply counts, so failed users never push this count up
                            // to the user count; isDone from RequestAndOthers covers that case.
                            howManyJsonTakenInsideJson = howManyJsonTakenInsideJson+1;
                            mainActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Doner refreshes the view and clears the bottom guard for
                                    // this reply.
                                    Doner();
                                }
                            });
                        }
                        else {
                            // Same Doner call when the list is empty, so the spinner and bottom
                            // guard are still handled.
                            mainActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Doner();
                                }
                            });

                        }
                    } catch (Exception e)
                    {
                        // Any failure while placing posts still calls Doner, so one bad reply does
                        // not block loading.
                        mainActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Doner();
                            }
                        });
                    }
                    }});

                } catch (Exception e)
                {
                    // The reply could not be parsed as a profile. Doner still runs, then a dialog
                    // names the id at whichRow and offers to open the followings screen.
                    mainActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Doner();
                            //Yanlis bir kullanici girildi bilgilendir

                            mainActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    new MaterialDialog.Builder(getActivity()).message(list_following_id.get(whichRow)+" not found. If you see this message with the same user more than once, recommend you to remove this user from followings").positiveText("Ok, Remove")
                                            .positiveColor(R.color.green).negativeText("Not now").cancelable(false).negativeColor(R.color.all_theme_color)
                                            .buttonCallback(new MaterialDialog.ButtonCallback() {
                                                @Override    public void onPositive(MaterialDialog dialog) {
                                                    super.onPositive(dialog);
                                                    // The followings screen opens only when the
                                                    // navigation callback is set.
                                                    if (mFragmentNavigation!=null) {mFragmentNavigation.pushFragment(FragFollowing.newInstance());}
                                                }

                                                @Override
                                                public void onNegative(MaterialDialog dialog) {
                                                    super.onNegative(dialog);
                                                }
                                            })
                                            .show();

                                }
                            });

                        }
                    });

                }
            }
        };
        // The anonymous Thread is used as a Runnable for another Thread, so run() executes once on
        // that new worker thread.
        new Thread(thread).start();
    }

    /**
     * Same parsing and placement as JsonArranger1, for replies to the second request slot, with
     * odd rows from w2; its only other difference is that the grid image uses display_url instead
     * of the thumbnail.
     */
    void JsonArranger2(final String response, final int whichRow) {
        final List<HolderFeed> list_2 = new ArrayList<>();
        Thread thread = new Thread() {
            public void run() {
                try {
                    JSONObject reader = new JSONObject(response);
                    JSONObject graphql = reader.getJSONObject("graphql");
                    JSONObject sys = graphql.getJSONObject("user");
                    String fullname = sys.getString("full_name");
                    String username = sys.getString("username");
                    String usernumberid = sys.getString("id");
                    String profilePic = sys.getString("profile_pic_url");

                    JSONObject media = sys.getJSONObject("edge_owner_to_timeline_media");
                    JSONArray mediaPosts = media.getJSONArray("edges");

                    boolean isVideo = false;

                    // Stops at the per-user limit or, through the per-index catch, at the end of
                    // the reply's posts.
                    for (int i = 0; i < (howManyImageTakeForOneUser); i++) {
                        try {
                            JSONObject row = mediaPosts.getJSONObject(i);
                            row = row.getJSONObject("node");

                            HolderFeed holderFeed = new HolderFeed();

                            isVideo = false;
                            try {
                                isVideo = row.getBoolean("is_video");
                            } catch (Exception e) {
                            }

                            try {
                                JSONObject j1 = row.getJSONObject("edge_media_to_caption");
                                JSONArray j2 = j1.getJSONArray("edges");
                                JSONObject j3 = j2.getJSONObject(0);
                                JSONObject j4 = j3.getJSONObject("node");
                                String postText = j4.getString("text");

                                holderFeed.setPost(postText);
                            } catch (Exception e) {
                            }



                            try {
                                    String postImageHighRes = row.getString("display_url");

                                    holderFeed.setPostImageFullSize(postImageHighRes);
                                    // Here the grid image is the full-size display_url, while the
                                    // first slot's handler uses thumbnail_src.
                                    holderFeed.setPostImage(postImageHighRes);

                                    String t150 = postImageHighRes.replace(".com/", ".com/s150x150/");
                                    holderFeed.setPostImage150(t150);
                                    String t240 = postImageHighRes.replace(".com/", ".com/s240x240/");
                                    holderFeed.setPostImage240(t240);
                                    String t360 = postImageHighRes.replace(".com/", ".com/s360x360/");
                                    holderFeed.setPostImage360(t360);
                                    String t480 = postImageHighRes.replace(".com/", ".com/s480x480/");
                                    holderFeed.setPostImage480(t480);
                                    String t640 = postImageHighRes.replace(".com/", ".com/s640x640/");
                                    holderFeed.setPostImage640(t640);
                                    String t720 = postImageHighRes.replace(".com/", ".com/s720x720/");
                                    holderFeed.setPostImage720(t720);
                                    String t960 = postImageHighRes.replace(".com/", ".com/s960x960/");
                                    holderFeed.setPostImage960(t960);
                            } catch (Exception e) {
                            }

                            try {
                                JSONObject j5 = row.getJSONObject("edge_media_to_comment");
                                String comments = j5.getString("count");
                                holderFeed.setMessages(comments);
                            } catch (Exception e) {
                            }
                            try {
                                JSONObject j6 = row.getJSONObject("edge_media_preview_like");
                                String likes = j6.getString("count");
                                holderFeed.setLikes(likes);
                            } catch (Exception e) {
                            }

                            try {
                                String postId = row.getString("shortcode");
                                holderFeed.setPostId(postId);
                            } catch (Exception e) {
                            }

                            try {
                                JSONObject j7 = row.getJSONObject("dimensions");
                                holderFeed.setImHeight(j7.getInt("height"));
                                holderFeed.setImWidth(j7.getInt("width"));
                            } catch (Exception e) {
                            }

                            holderFeed.setId(username);
                            holderFeed.setUser_number_id(usernumberid);
                            holderFeed.setName(fullname);
                            holderFeed.setProfileImage(profilePic);
                            holderFeed.setAdOrNot(false);
                            holderFeed.setHead(false);

                            if (isVideo) {
                                holderFeed.setIsVideo(true);
                            } else {
                                holderFeed.setIsVideo(false);
                            }

                            //Add
                            list_2.add(holderFeed);

                        } catch (Exception e) {
                        }
                    }
                    // Placement runs on the UI thread for the same reason as in JsonArranger1.
                    mainActivity.runOnUiThread(new Runnable() { @Override public void run() {
                    try {

                        // An empty list throws here and takes the catch that only calls Doner.
                        HolderFeed current = list_2.get(0);

                        if (list_2.size() > 0) {

                            if (list_last_media.size() < list_following_id.size()) {
                                //Add first Post To Main
                                HolderLastMedia hlm = new HolderLastMedia();
                                hlm.setUserId(current.getId());
                                hlm.setUserLastMedia(current.getPostId());
                                try {
                                    if (array_for_last_media_ids==null)
                                    {
                                        array_for_last_media_ids= new ArrayList<>();
                                        list_last_media.add(hlm);
                                        array_for_last_media_ids.add(current.getId());
                                    }
                                    else
                                        {

                                        if (!array_for_last_media_ids.contains(current.getId()))
                                        {
                                            list_last_media.add(hlm);
                                            array_for_last_media_ids.add(current.getId());
                                        }
                                    }
                                }catch (Exception e) {}

                                list_main_feed.add(current);
                                list_2.remove(0);
                                Collections.shuffle(list_2);
                                list_container_feed.add(list_2);

                            } else {

                                // An already-recorded first post means nothing new, so a random
                                // other post from the reply is shown and the record is kept.
                                if (list_following_last_media.contains(current.getPostId())) {
                                    //Add first but not as last
                                    Collections.shuffle(list_2);
                                    list_main_feed.add(list_2.get(0));
                                    list_2.remove(0);
                                    list_container_feed.add(list_2);
                                } else {
                                    HolderLastMedia hlm = new HolderLastMedia();
                                    hlm.setUserId(current.getId());
                                    hlm.setUserLastMedia(current.getPostId());
                                    //Add first Post To Main , Replace HLM OR Update
                                    if (!list_last_media.get(whichRow).getUserId().equals(current.getId())) {

                                        // Looks the user up by id when the odd row points at
                                        // someone else's record, then moves that user's record to
                                        // the end with the new post.
                                        for (int i = 0; i < list_last_media.size(); i++) {
                                            if (current.getId().equals(list_last_media.get(i).getUserId())) {
                                                list_last_media.remove(i);
                                                array_for_last_media_ids.remove(i);
                                                if (!array_for_last_media_ids.contains(current.getId()))
                                                {
                                                    list_last_media.add(hlm);
                                                    array_for_last_media_ids.add(current.getId());
                                                }
                                                break;
                                            }
                                        }

                                    } else {
                                        // Removes the matching record at whichRow from both
                                        // parallel lists and appends the updated one.
                                        list_last_media.remove(whichRow);
                                        array_for_last_media_ids.remove(whichRow);
                                        if (!array_for_last_media_ids.contains(current.getId()))
                                        {
                                            list_last_media.add(hlm);
                                            array_for_last_media_ids.add(current.getId());
                                        }
                                    }

                                    list_main_feed.add(current);
                                    //Add list
                                    list_2.remove(0);
                                    Collections.shuffle(list_2);
                                    list_container_feed.add(list_2);
                                }
                            }



                            // Counts this profile toward the switch to the merge phase.
                            howManyJsonTakenInsideJson = howManyJsonTakenInsideJson+1;
                            mainActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Doner();
                                }
                            });
                        }
                        else
                            {
                            mainActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Doner();
                                }
                            });
                        }

                    } catch (Exception e) {
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Doner();
                            }
                        });
                    }
                    }});
                } catch (Exception e) {
                    // Parse failure: Doner, then the same not-found dialog as the first slot,
                    // naming the id at this odd row.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Doner();
                            //Yanlis bir kullanici girildi bilgilendir
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MaterialDialog.Builder(getActivity()).message(list_following_id.get(whichRow) + " not found. If you see this message with the same user more than once, recommend you to remove this user from followings").positiveText("Ok, Remove")
                                            .positiveColor(R.color.green).negativeText("Not now").cancelable(false).negativeColor(R.color.all_theme_color)
                                            .buttonCallback(new MaterialDialog.ButtonCallback() {
                                                @Override
                                                public void onPositive(MaterialDialog dialog) {
                                                    super.onPositive(dialog);
                                                    if (mFragmentNavigation != null) {
                                                        mFragmentNavigation.pushFragment(FragFollowing.newInstance());
                                                    }
                                                }

                                                @Override
                                                public void onNegative(MaterialDialog dialog) {
                                                    super.onNegative(dialog);
                                                }
                                            })
                                            .show();

                                }
                            });
                        }
                    });
                }
            }
        };
        new Thread(thread).start();


    }

    /**
     * Called once per handled reply on the UI thread. It notifies the adapter of an insertion,
     * clears the bottom guard so the next scroll can request more, shows the stories toggle and
     * lists row, and stops the refresh spinner; the first call also installs the online listeners.
     */
    void Doner()
    {
        recycler_view_main.post(new Runnable()
        {
            @Override
            public void run()
            {
                try{
                    // Notifies an insertion at the position equal to the current size; if the
                    // adapter throws, it falls back to a full refresh.
                    adapterFeed2.notifyItemInserted(list_main_feed.size());
                }
                catch (Exception e){
                    adapterFeed2.notifyDataSetChanged();
                }
            }
        });
        // Reset because this flow notifies on every reply; only DonerOLD counts up.
        donerCount=0;
        isBttomReached = false;
        // The stories toggle is made visible once, on the first reply, unless stories text is
        // disabled.
        if (!isStoryLayVis)
        {
            isStoryLayVis=true;
            if (!methods.GetDisableStoriesText()){feed_stories_open_close_lay.setVisibility(View.VISIBLE);}
        }


        // The lists row appears only when lists exist and the hide option is off.
        if (isThereLists&&!tinyDB.getBoolean(getString(R.string.database_hide_lists_feed))){head_feed_lists_linlay.setVisibility(View.VISIBLE);}


        frag_feed_swiperefresh.setRefreshing(false);
        // ViewAndJobsArranger is deferred to the first reply, so the online refresh listener
        // replaces any offline one only once loading works.
        if (firstTimeForRefresh)
        {
            firstTimeForRefresh=false;
            ViewAndJobsArranger();
        }
    }

    /**
     * Notifies in pairs: every second call, or on any call once all profiles have arrived; the
     * first call also installs the online listeners.
     */
    void DonerOLD()
    {
        // Counts replies since the last notify.
        donerCount=donerCount+1;

        /// Every Second
        if (donerCount>=2)
        {
           // Two replies have arrived: notify, clear the bottom guard, reset the count and stop
           // the spinner.
           recycler_view_main.post(new Runnable()
                  {
                      @Override
                      public void run()
                      {
                          try{
                              adapterFeed2.notifyItemInserted(list_main_feed.size());
                              isBttomReached = false;
                          }
                          catch (Exception e){
                              adapterFeed2.notifyDataSetChanged();
                              isBttomReached = false;
                          }
                      }
                  });
            donerCount=0;
            frag_feed_swiperefresh.setRefreshing(false);
        }
        /// Every all
        else if (howManyJsonTakenInsideJson>=list_following_id.size())
        {
            // All profiles are in, so notify even when the pair count is odd.
            recycler_view_main.post(new Runnable()
             {
                 @Override
                 public void run()
                 {
                     try{
                         adapterFeed2.notifyItemInserted(list_main_feed.size());
                         isBttomReached = false;
                     }
                     catch (Exception e){
                         adapterFeed2.notifyDataSetChanged();
                         isBttomReached = false;
                     }
                 }
             });
            donerCount=0;
            frag_feed_swiperefresh.setRefreshing(false);
        }

        if (firstTimeForRefresh)
        {
            firstTimeForRefresh=false;
            ViewAndJobsArranger();
        }
    }

    /**
     * Opens the first saved list when there are no followings. It sets list mode before calling
     * ArrayArranger so the ids come from that list, shows an explanation dialog unless it was
     * turned off, and starts loading when online.
     */
    void NoFollowingsButList()
    {
        // Names are read so the title and dialogs can use the first list's name; a read failure
        // means an empty name list.
        try { lists_names = tinyDB.getListString(getString(R.string.database_list_names));if (lists_names == null) { lists_names = new ArrayList<>();}}  catch (Exception e) {lists_names = new ArrayList<>();}
        try
        {
            List<HolderLists> list_contents;
            // Contents of the first list decide which dialog appears; unreadable contents count as
            // empty.
            try{list_contents=tinyDB.getList(lists_ids.get(0));if (list_contents==null){list_contents=new ArrayList<>();}}catch(Exception e4) {list_contents=new ArrayList<>();}
            isListsActive=true;

            frag_feed_swiperefresh.setRefreshing(true);
            // The first stored id and name open, and their records use that list's own key.
            clickedListId = lists_ids.get(0);
            clickedListName = lists_names.get(0);
            isListsActive=true;
            lastMediaDatabaseId=clickedListId+"ForLastMedia";
            ((MainActivity) getActivity()).updateToolbarTitle("Bienks list: " + clickedListName);
            if (list_contents.size()>0)
            {
                // The "Don't show again" button sets this flag, which skips both explanation
                // dialogs from then on.
                if (tinyDB.getBoolean(getString(R.string.database_dialog_no_followings_dont_show))) {}
                else {
                    // The wording differs only by whether there is one list or several.
                    if (lists_names.size() > 1) {
                        new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("Bienks loads followings by default. Looks like you don't have any followings but you have lists. Now Bienks loads the first list. You change opening list from About-Options-List options.")
                                .positiveColor(R.color.green).positiveText("Ok").negativeText("Don't show again").negativeColor(R.color.all_theme_color2)
                                .buttonCallback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        tinyDB.putBoolean(getString(R.string.database_dialog_no_followings_dont_show), true);
                                    }
                                }))
                                .show();
                    } else {
                        new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("Bienks loads followings by default. Looks like you don't have any followings but you have a list. Now Bienks loads this first list. You change opening list from About-Options-List options.")
                                .positiveColor(R.color.green).positiveText("Ok").negativeText("Don't show again").negativeColor(R.color.all_theme_color2)
                                .buttonCallback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        tinyDB.putBoolean(getString(R.string.database_dialog_no_followings_dont_show), true);
                                    }
                                }))
                                .show();
                    }
                }
            }
            else
            {
                // The first list is empty too; pressing OK switches to the first-run screen.
                new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("Bienks loads followings by default. Looks like you don't have any followings but you have a list. Now Bienks loads this first list and turns out that is empty too. Follow some to use Bienks. " +
                        "After following, you might need to close and restart the app to take feed page")
                        .positiveColor(R.color.green).positiveText("Ok")
                        .buttonCallback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                FirstScreenArranger();
                            }
                        })).show();

            }
            // Runs after list mode is set, so ArrayArranger loads the first list's members.
            ArrayArranger();
            // Offline, nothing is requested; the reset state stays until a refresh.
            if (methods.isOnline())
            {
                frag_feed_swiperefresh.setRefreshing(true);
                HolderFeed hf=new HolderFeed();
                hf.setHead(true);
                list_main_feed.add(hf);
                initRecyclerview();
                RequestAndOthers();
            }
        }catch(Exception e4) {}
    }

    /**
     * Installs the online refresh listener and the toolbar title listeners. A refresh always
     * reloads followings mode from scratch; a tap scrolls to the top; a long press opens a chooser
     * between saved lists and making a new one.
     */
    void ViewAndJobsArranger()
    {
        frag_feed_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try{
                    // Followings are read fresh so edits made on other screens are picked up; on
                    // failure the current list stays.
                    list_following_id = tinyDB.getListString(databaseFollowingIds);
                }catch(Exception e){}
                try{
                    if (list_following_id.size()>0)
                    {
                        // ArrayArranger below loads and shuffles the ids again, so the order used
                        // comes from that call.
                        Collections.shuffle(list_following_id);

                        try {
                            // The shown stories belong to the old load, so the header closes and
                            // is marked not loaded.
                            if (head_feed_stories_lay.getVisibility() == View.VISIBLE) {
                                isStoriesTakenSuccesfully = false;
                                TransitionManager.beginDelayedTransition(recycler_view_main);
                                head_feed_stories_lay.setVisibility(View.GONE);
                                if (mainActivity.darkTheme||mainActivity.blackTheme) {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4));}
                                else{feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down3));}
                            }
                        }catch (Exception e){}


                        // Back to followings mode with the default title and last-media key.
                        isListsActive=false;
                        checkSecondsForTeting = false;

                        try {
                            if (mainActivity.iP5) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro)); }
                            else if (mainActivity.iP4) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
                            else if (mainActivity.iP3) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro)); }
                            else if (mainActivity.iP2) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro)); }
                            else if (mainActivity.iP1) { mainActivity.updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro)); }
                            else if (mainActivity.iP0) {mainActivity.updateToolbarTitle(getString(R.string.app_name));}
                            else {mainActivity.updateToolbarTitle(getString(R.string.app_name));}

                        } catch (Exception e) {  mainActivity.updateToolbarTitle(getString(R.string.app_name)); }
                        lastMediaDatabaseId=lastMediaDefault;
                        // ArrayArranger resets these counters once more, with howManyJsonTaken to
                        // -1 so the first request reads index 0.
                        howManyJsonTaken = 0;
                        howManyJsonTakenInsideJson = 0;
                        addedCounter = 0;
                        whichHolder = 1;
                        whichList = 0;
                        donerCount = 0;
                        howManyEnd = 0;
                        isAllAdded = false;
                        ArrayArranger();

                        HolderFeed hf=new HolderFeed();
                        hf.setHead(true);
                        list_main_feed.add(hf);

                        // ArrayArranger reloaded the ids, which may now be empty; in that case a
                        // dialog is shown instead of sending requests.
                        if (list_following_id.size() == 0) {
                            frag_feed_swiperefresh.setRefreshing(false);
                            new MaterialDialog.Builder(getActivity()).message("You are not following anyone").positiveColor(R.color.green).positiveText("Ok").show();
                        } else {
                            initRecyclerview();
                            RequestAndOthers();
                        }
                    }
                    else
                        {
                            try
                            {
                                // No followings: fall back to the first list or to the first-run
                                // screen.
                                lists_ids=tinyDB.getListString((getString(R.string.database_list_ids)));
                                if (lists_ids==null){lists_ids=new ArrayList<>();}
                            }catch(Exception e4) { lists_ids=new ArrayList<>();}
                            //No follwoing and no lists
                            if (lists_ids.size()<1)
                            {
                                FirstScreenArranger();
                            }
                            else //There is no following but list
                            {
                                List<HolderLists> list_contents;
                                try{list_contents=tinyDB.getList(lists_ids.get(0));if (list_contents==null){list_contents=new ArrayList<>();}}catch(Exception e4) {list_contents=new ArrayList<>();}
                                if (list_contents.size()<1) {FirstScreenArranger();}
                                else{NoFollowingsButList();}
                            }

                    }
                }catch(Exception e){}
            }
        });
        ((MainActivity) getActivity()).toolbar_textview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Tapping the title jumps to the top of the feed.
                    recycler_view_main.scrollToPosition(0);
                }catch(Exception e){}
            }
        });
        ((MainActivity) getActivity()).toolbar_textview.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // The toolbar is shared by every tab, so the chooser opens only while the feed tab
                // is active; the long press is consumed either way.
                if (mainActivity.whichTabActive.equals("feed"))
                {
                    try
                    {
                        // Names and ids are reloaded so lists made since the last load appear.
                        lists_names = tinyDB.getListString(getString(R.string.database_list_names));
                        if (lists_names == null) {lists_names = new ArrayList<>();}
                    }catch (Exception e){lists_names = new ArrayList<>();}
                    try
                    {
                        lists_ids = tinyDB.getListString(getString(R.string.database_list_ids));
                        if (lists_ids == null) {lists_ids = new ArrayList<>();}
                    }catch (Exception e){lists_ids = new ArrayList<>();}

                    // The prepended entry shifts every name by one, while lists_ids is unchanged.
                    // For example picking position 2 opens lists_ids index 1 with the name at
                    // lists_names index 2.
                    lists_names.add(0,"Make a new list");
                    dialogListsClickedPosition=0;
                    // Position 0 starts preselected, so pressing OK without a tap opens the list
                    // maker.
                    String[] list_names_String_array = lists_names.toArray(new String[lists_names.size()]);
                    new com.pepperonas.materialdialog.MaterialDialog.Builder((MainActivity) getActivity())
                            .title("Choose from your lists")
                            .positiveText("Ok")
                            .negativeText("Cancel")
                            .positiveColor(R.color.green_400)
                            .negativeColor(R.color.all_theme_color2)
                            .listItemsSingleSelection(false, list_names_String_array)
                            .selection(0)
                            .itemClickListener(new MaterialDialog.ItemClickListener() {
                                @Override
                                public void onClick(View v, int position, long id) {
                                    super.onClick(v, position, id);
                                    // Only the last tapped position is kept; OK reads it.
                                    dialogListsClickedPosition=position;
                                }
                            })
                            .itemLongClickListener(new MaterialDialog.ItemLongClickListener()
                            {
                                @Override
                                public void onLongClick(View view, int position, long id)
                                {
                                    super.onLongClick(view, position, id);
                                }
                            })
                            .showListener(new MaterialDialog.ShowListener()
                            {
                                @Override
                                public void onShow(AlertDialog dialog)
                                {
                                    super.onShow(dialog);
                                }
                            })
                            .buttonCallback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    try
                                    {
                                        //First item opens the list maker
                                        if (dialogListsClickedPosition==0)
                                        {
                                            try {if (mFragmentNavigation != null) { mFragmentNavigation.pushFragment(new FragListMaker()); }}catch (Exception eb){}
                                        }else
                                        {
                                            // Converts the dialog position to an index into
                                            // lists_ids.
                                            dialogListsClickedPosition=dialogListsClickedPosition-1;

                                            // A list can only be loaded online, as in ListsClick.
                                            if (methods.isOnline())
                                            {
                                                try
                                                {
                                                    List<HolderLists> hhl;
                                                    // Unreadable or empty lists lead to the "noone in
                                                    // this list" dialog.
                                                    try{hhl= tinyDB.getList(lists_ids.get(dialogListsClickedPosition));if (hhl==null){hhl=new ArrayList<>();}}catch(Exception e4) { hhl=new ArrayList<>();}
                                                    if (hhl.size()>0)
                                                    {
                                                        howManyJsonTaken = 0;
                                                        howManyJsonTakenInsideJson = 0;
                                                        addedCounter = 0;
                                                        whichHolder = 1;
                                                        whichList = 0;
                                                        donerCount = 0;
                                                        howManyEnd = 0;
                                                        isAllAdded = false;
                                                        isStoriesTakenSuccesfully=false;
                                                         if (head_feed_stories_lay.getVisibility() == View.VISIBLE)
                                                         {
                                                             TransitionManager.beginDelayedTransition(recycler_view_main);
                                                             head_feed_stories_lay.setVisibility(View.GONE);
                                                             if (mainActivity.darkTheme||mainActivity.blackTheme) {feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4));}
                                                             else{feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down3));}
                                                         }

                                                        // Same switch sequence as ListsClick: stories
                                                        // closed, the shuffle enabled again, list mode and
                                                        // key set, reset, head item, adapter, requests.
                                                        checkSecondsForTeting = false;
                                                        isListsActive=true;
                                                        clickedListId=lists_ids.get(dialogListsClickedPosition);
                                                        // The name is read at position plus one because of
                                                        // the prepended entry.
                                                        clickedListName=lists_names.get(dialogListsClickedPosition+1);
                                                        lastMediaDatabaseId=clickedListId+"ForLastMedia";
                                                        ((MainActivity) getActivity()).updateToolbarTitle("Bienks list: " + clickedListName);
                                                        ArrayArranger();
                                                        // ArrayArranger has just created a new
                                                        // list_main_feed, so this clear affects only the new
                                                        // list.
                                                        list_main_feed.clear();
                                                        HolderFeed hf=new HolderFeed();
                                                        hf.setHead(true);
                                                        list_main_feed.add(hf);
                                                        frag_feed_swiperefresh.setRefreshing(true);
                                                        initRecyclerview();
                                                        RequestAndOthers();
                                                    }
                                                    else
                                                    {
                                                        // The chosen list has no members, so nothing
                                                        // changes.
                                                        new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("There is noone in this list").positiveColor(R.color.green).positiveText("Ok")).show();
                                                    }
                                                }catch (Exception e){}
                                            }
                                            else
                                            {
                                                new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("Needs connection to take list").positiveText("Ok").positiveColor(R.color.green)).show();
                                            }
                                        }

                                    }catch(Exception e){Toasty.error(mainActivity,"Error happen TRF03",Toast.LENGTH_SHORT).show();}
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                }
                            })
                            .show();

                }
                return true;
            }
        });

    }

    /**
     * Shows a preview of the profile and records that a long press is active, so the recycler's
     * touch listener closes the preview when the finger is lifted.
     */
    public void LongClickProfileViewer(String profileImage,String id)
    {
        isLongClicked=true;
        ProfileLong profileLong=new ProfileLong((MainActivity)getActivity());
        builder= profileLong.ProfileLongClickViewer(profileImage,id);
    }

    /**
     * Closes the preview if one was shown and clears the long-press state.
     */
    public void hideQuickView(){
        isLongClicked=false;
        if (builder!=null) {builder.dismiss();}
    }

    /**
     * Sends one stories request per user by calling itself with storyTakenCounter raised by one,
     * so every request is sent without waiting for replies. Each reply parses the page's header
     * and articles into image and video lists; when both counters reach the id count, the header
     * is shown or closed.
     */
    void StoriesArranger()
    {
        // Both containers are replaced on each recursive call, before any reply has been handled.
        array_stories_videos_array_container=new ArrayList<>();
        array_stories_images_array_container=new ArrayList<>();
        // The layout manager is used only if the adapter is built in this call.
        final LinearLayoutManager layoutManagerSto = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter and scroll listener are built once per reset, since the toggle clears this
        // flag before a fresh fetch.
        if (!isStoriesHeadArranged)
        {
            isStoriesHeadArranged=true;
            head_feed_stories_recyclerview.setHasFixedSize(true);
            head_feed_stories_recyclerview.setLayoutManager(layoutManagerSto);
            // The adapter holds array_stories_all by reference, so the notify calls below show new
            // entries.
            adapterStories = new AdapterStories(mFragmentNavigation, array_stories_all);
            head_feed_stories_recyclerview.setAdapter(adapterStories);

            // Saves the last visible story index for restoring after a tab change.
            head_feed_stories_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                {super.onScrollStateChanged(recyclerView, newState); }

                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisiblePositionForStories = layoutManagerSto.findLastVisibleItemPosition();

                }
            });
        }


        // Uses the same list object as the feed's current ids.
        try{list_ids_for_stories=list_following_id;}catch(Exception e){}
        if (list_ids_for_stories.size()>0)
        {
            // Page URL built from the user id at the current request index.
            Ion.with(getActivity())
                    .load("https://storiesig.com/stories/"+list_ids_for_stories.get(storyTakenCounter))
                    .asString()
                    .setCallback(new com.koushikdutta.async.future.FutureCallback<String>()
                    {
                        @Override
                        public void onCompleted(Exception e, String result)
                        {
                            // Defaults used when the header cannot be parsed; in that case
                            // storiesGo is false and nothing is added.
                            String profileImage="";
                            String id="";
                            // Counts every reply, failed ones included, so the finishing check
                            // still fires when some requests fail.
                            storyInsideCounter++;
                            if (result!=null)
                            {
                                Document doc= Jsoup.parse(result);

                                try
                                {
                                    // The profile image is the first img inside the first header,
                                    // and the user id is the text of its first h2; a missing
                                    // element throws and marks this page unusable.
                                    Element ele1= doc.select("header").first();
                                    Element ele2= ele1.select("img").first();
                                    profileImage =ele2.attr("src");
                                    Element ele3= ele1.select("h2").first();
                                    id=ele3.text();
                                    storiesGo=true;
                                }catch (Exception e3){storiesGo=false;}

                                if (storiesGo)
                                {
                                    // Collected per page and added as one entry only if at least
                                    // one image or video was found.
                                    ArrayList<String> arrayList_images= new ArrayList<>();
                                    ArrayList<String> arrayList_videos= new ArrayList<>();
                                    boolean isStoryExist=false;
                                    int ss=0;
                                    // Reads at most 35 articles; setting ss to 100 ends the loop
                                    // early.
                                    while (ss<35)
                                    {
                                        try
                                        {
                                            // Asking for an article index past the last one
                                            // throws, and the catch below treats that as the end
                                            // of the stories.
                                            Element ele0=doc.select("article").get(ss);
                                            // An empty article also ends the collection.
                                            if (ele0!=null&&!ele0.toString().equals(""))
                                            {
                                                isStoryExist=true;
                                            }
                                            else{isStoryExist=false;}
                                            if (isStoryExist)
                                            {
                                                // Media is looked for in the first div of the first
                                                // div of each article.
                                                Element ele1 = ele0.select("div").first();
                                                ele1 = ele1.select("div").first();
                                                //Video And Image Detector

                                                try //zero or one image inside
                                                {
                                                    // Only a non-empty src is kept, so an article
                                                    // without an image adds nothing.
                                                    Elements eles2 = ele1.select("img");
                                                    String se=eles2.attr("src");
                                                    if (!se.equals("")){ arrayList_images.add(se);}
                                                }catch (Exception e6){}

                                                try //zero or one video inside
                                                {
                                                    // Same rule for videos; an article may add one
                                                    // image, one video, both or neither.
                                                    Elements eles3 = ele1.select("video");
                                                    String se2=eles3.attr("src");
                                                    if (!se2.equals("")){arrayList_videos.add(se2);}
                                                }catch (Exception e7){}
                                                //End of Video Finder

                                            }
                                            else //when the stroy is end .
                                            {
                                                //Add the collected images to the arrays
                                                if (arrayList_images.size()>0||arrayList_videos.size()>0)
                                                {
                                                    // The images, the videos and the holder are added
                                                    // together so all three share one index.
                                                    array_stories_images_array_container.add(arrayList_images);
                                                    array_stories_videos_array_container.add(arrayList_videos);
                                                    HolderStories holderStories=new HolderStories();

                                                    holderStories.setId(id);
                                                    holderStories.setProfileImage(profileImage);
                                                    array_stories_all.add(holderStories);
                                                    // Refreshes the header as each user's stories
                                                    // arrive.
                                                    adapterStories.notifyDataSetChanged();
                                                }

                                                // Leaves the loop once ss++ runs.
                                                ss=100;
                                            }
                                        }catch (Exception e55)
                                        {
                                            //No more stories: add what was collected
                                            if (arrayList_images.size()>0||arrayList_videos.size()>0)
                                            {
                                                // End reached through the exception: the same paired
                                                // add as the normal end, so no user's stories are
                                                // lost.
                                                array_stories_images_array_container.add(arrayList_images);
                                                array_stories_videos_array_container.add(arrayList_videos);

                                                HolderStories holderStories=new HolderStories();

                                                holderStories.setId(id);
                                                holderStories.setProfileImage(profileImage);
                                                array_stories_all.add(holderStories);
                                                adapterStories.notifyDataSetChanged();
                                            }
                                            ss=100;
                                        }
                                        // Moves to the next article.
                                        ss++;
                                    }// End of Main While

                                 }
                            }
                            // Counts handled replies for the finishing check.
                            storyTakenCounterAfterTaken++;

                            // The header is finished once both counters reach the number of
                            // users. With no stories at all, the header is closed and a warning
                            // is shown.
                            if (storyTakenCounterAfterTaken==list_ids_for_stories.size()&&storyInsideCounter>=list_ids_for_stories.size())
                            {
                                // At least one user had stories: the header shows its items, the
                                // spinner hides and the tap listener is installed.
                                if (array_stories_all.size()>0)
                                {
                                    //We will show stories here
                                    isStoriesTakenSuccesfully=true;

                                    // The delayed transition animates the feed moving as the
                                    // header opens.
                                    TransitionManager.beginDelayedTransition(recycler_view_main);
                                    head_feed_stories_lay.setVisibility(View.VISIBLE);
                                    head_feed_stories_progressbar.setVisibility(View.GONE);
                                    StoriesClicker();
                                }
                                else
                                    {
                                    // No user had stories: a warning, the header closes and the
                                    // arrow turns to the closed state.
                                    Toasty.warning(mainActivity, "No stories available", Toast.LENGTH_SHORT).show();

                                    TransitionManager.beginDelayedTransition(recycler_view_main);
                                    head_stories_try_again_lay.setVisibility(View.GONE);
                                    head_feed_stories_lay.setVisibility(View.GONE);
                                    head_feed_stories_progressbar.setVisibility(View.GONE);

                                    if (mainActivity.darkTheme || mainActivity.blackTheme) { feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4)); }
                                    else { feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down3)); }

                                }
                            }
                        }
                    });
        }

        // Recursion condition: with 3 ids the calls use indexes 0, 1 and 2, and at 2 the check 2 <
        // 2 fails and the recursion stops.
        if (storyTakenCounter<(list_ids_for_stories.size()-1))
        {
            storyTakenCounter++;
            StoriesArranger();
        }

    }

    /**
     * Replaces the tap listener on the stories recycler so only one exists. A tap opens the story
     * viewer with the id, profile image and media lists at the tapped index; long taps do nothing.
     */
    void StoriesClicker()
    {
        if (storiesClickListener!=null){head_feed_stories_recyclerview.removeOnItemTouchListener(storiesClickListener);}
        storiesClickListener=new RecyclerItemClickListener(getActivity(), head_feed_stories_recyclerview ,new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {

             if (mFragmentNavigation!=null)
             {
                 try {
                     // The three lists must share indexes; a missing index throws and shows an
                     // error toast instead.
                     mFragmentNavigation.pushFragment(FragStoryViewer.newInstance(array_stories_all.get(position).getId(),array_stories_all.get(position).getProfileImage(),array_stories_images_array_container.get(position),array_stories_videos_array_container.get(position)));
                      }catch(Exception e)
                      {
                        Toasty.error(getContext(),"Error opening strories",Toast.LENGTH_SHORT).show();
                      }
             }
            }

            @Override
            public void onLongItemClick(View view, int position)
            {

            }
        });
        head_feed_stories_recyclerview.addOnItemTouchListener(storiesClickListener);
    }

    /**
     * Sets the dark or black theme colours on the head and the feed background and sets the
     * closed-header arrow; the light theme keeps the layout defaults.
     */
    void ThemeArranger()
    {
        if (mainActivity.darkTheme)
        {
            head_feed_main_lay.setBackgroundColor(ContextCompat.getColor(mainActivity,R.color.darkTheme_background));
            FrameLayout frag_feed_main_lay=(FrameLayout)mainActivity.findViewById(R.id.frag_feed_main_lay);
            frag_feed_main_lay.setBackgroundColor(ContextCompat.getColor(mainActivity,R.color.darkTheme_background));
            feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4));
            feed_head_story_seperator_view.setBackgroundColor(ContextCompat.getColor(mainActivity,R.color.transparent_white));

        }
        else if (mainActivity.blackTheme)
        {
            head_feed_main_lay.setBackgroundColor(ContextCompat.getColor(mainActivity,R.color.blackTheme_background));
            FrameLayout frag_feed_main_lay=(FrameLayout)mainActivity.findViewById(R.id.frag_feed_main_lay);
            frag_feed_main_lay.setBackgroundColor(ContextCompat.getColor(mainActivity,R.color.blackTheme_background));
            feed_stories_open_close_imageview.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down4));
            feed_head_story_seperator_view.setBackgroundColor(ContextCompat.getColor(mainActivity,R.color.transparent_white));

        }
    }

    /**
     * Makes the offline cache write at most once; no code in this class sets it back to false.
     */
    boolean isOfflineFirstImagesSetted=false;
    /**
     * Makes Doner show the stories toggle only on its first call.
     */
    boolean isStoryLayVis=false;
    /**
     * Kept on the fragment instance, so it survives view recreation and separates a first load
     * from a tab return.
     */
    boolean firstTimeOpen=true;
    /**
     * Cleared to make StoriesArranger build a new adapter for the header.
     */
    boolean isStoriesHeadArranged=false;
    /**
     * While false, the next merge phase shuffles the user lists once; refreshes and list switches
     * clear it.
     */
    boolean checkSecondsForTeting=false;


    //If app runs for first time
    void FirstScreenArranger()
    {
       // Shows the first-run screen, wires its start button and explanation texts, offers an
       // import when older followings exist, resets the title and stops the spinner.
       final FrameLayout feed_fist_screen_lay=(FrameLayout) getActivity().findViewById(R.id.feed_fist_screen_lay);
        feed_fist_screen_lay.setVisibility(View.VISIBLE);
        TextView frag_feed_firstscreen_start_textview=(TextView)getActivity().findViewById(R.id.frag_feed_firstscreen_start_textview);

        frag_feed_firstscreen_start_textview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The start button rereads all four following lists, since the user may have
                // followed accounts since the screen appeared.
                try{ list_following_id= tinyDB.getListString(databaseFollowingIds); }catch(Exception e){}
                try{ list_following_name= tinyDB.getListString(databaseFollowingNames); }catch(Exception e){}
                try{ list_following_image= tinyDB.getListString(databaseFollowingImages); }catch(Exception e){}
                try{ list_following_numbers= tinyDB.getListString((user_urls_key_for_feed)); }catch(Exception e){}
                if (list_following_id.size()>0)
                {
                    feed_fist_screen_lay.setVisibility(View.GONE);
                    // Reset and adapter first; when online the head item and requests follow, and
                    // offline the empty feed just stays.
                    ArrayArranger();
                    initRecyclerview();
                    if (methods.isOnline())
                    {
                        frag_feed_swiperefresh.setRefreshing(true);
                        HolderFeed holderFeed=new HolderFeed();
                        holderFeed.setHead(true);
                        list_main_feed.add(holderFeed);
                        RequestAndOthers();
                    }
                }
                //No Following Yet
                else
                {
                    // Still nothing followed, so the screen stays and a hint dialog is shown.
                    new MaterialDialog.Builder(getActivity()).message("You need to follow some to start. Try search or backup pages").positiveColor(R.color.green).positiveText("Ok").show();
                }
            }
        });
        TextView feed_first_screen_exp_1=(TextView)getActivity().findViewById(R.id.feed_first_screen_exp_1);
        // The explanation strings mark line breaks with "|||", which is replaced with the platform
        // line separator.
        feed_first_screen_exp_1.setText(getString(R.string.first_exp_1).replace("|||",System.getProperty("line.separator")));
        TextView feed_first_screen_exp_2=(TextView)getActivity().findViewById(R.id.feed_first_screen_exp_2);
        feed_first_screen_exp_2.setText(getString(R.string.first_exp_2).replace("|||",System.getProperty("line.separator")));
        TextView feed_first_screen_exp_3=(TextView)getActivity().findViewById(R.id.feed_first_screen_exp_3);
        feed_first_screen_exp_3.setText(getString(R.string.first_exp_3).replace("|||",System.getProperty("line.separator")));
        TextView feed_first_screen_exp_4=(TextView)getActivity().findViewById(R.id.feed_first_screen_exp_4);
        feed_first_screen_exp_4.setText(getString(R.string.first_exp_4).replace("|||",System.getProperty("line.separator")));
        ArrayList<String> array_following_old;
        // Followings stored in the older format; if any exist, the import section appears with
        // their count.
        try{array_following_old= tinyDB.getListString(databaseFollowingIdsForOldVersion);}catch(Exception e){array_following_old=new ArrayList<>();}
        if (array_following_old.size()>0)
        {
            final TextView   feed_first_screen_textview=(TextView)getActivity().findViewById(R.id.feed_first_screen_textview);
            final TextView   feed_first_screen_import_textview=(TextView)getActivity().findViewById(R.id.feed_first_screen_import_textview);
            final LinearLayout feed_first_screen_profile_container_lay=(LinearLayout)getActivity().findViewById(R.id.feed_first_screen_profile_container_lay);
            final ProgressBar feed_first_screen_progressbar=(ProgressBar)getActivity().findViewById(R.id.feed_first_screen_progressbar);

            LinearLayout frag_feed_import_olds_lay=(LinearLayout) getActivity().findViewById(R.id.frag_feed_import_olds_lay);
            frag_feed_import_olds_lay.setVisibility(View.VISIBLE);
            feed_first_screen_textview.setText(String.valueOf(array_following_old.size()) + " following user found from previous version. ");
            feed_first_screen_import_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    feed_first_screen_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.offline));
                    feed_first_screen_textview.setText("Importing... Please don't close or change the screen. This souldn't take long");
                    feed_first_screen_import_textview.setVisibility(View.GONE);
                    feed_first_screen_progressbar.setVisibility(View.VISIBLE);
                    feed_first_screen_profile_container_lay.setVisibility(View.VISIBLE);
                    // The lists start empty so the import builds them only from the users it can
                    // fetch.
                    list_following_id = new ArrayList<>();
                    list_following_name = new ArrayList<>();
                    list_following_image = new ArrayList<>();
                    list_following_numbers = new ArrayList<>();

                    // Starts the chain of one-at-a-time requests.
                    FirstTimeImportRequestSender();
                }
            });
        }
        ((MainActivity)getActivity()).main_video_top_lay.setVisibility(View.GONE);

        try
         {
             if (mainActivity.iP5) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
             else if (mainActivity.iP4) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
             else if (mainActivity.iP3) {((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
             else if (mainActivity.iP2) {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
             else if (mainActivity.iP1) {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name_for_toolbar_pro));}
             else if (mainActivity.iP0) {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name));}
             else {((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.app_name));}
         }
         catch (Exception e5)
         {
             try
             { ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.app_name)); }
             catch (Exception eForRLR) {}
         }
        // Stops any refresh spinner started before the screen was chosen.
        frag_feed_swiperefresh.setRefreshing(false);
    }

    /**
     * Saves the imported lists first, then shows how many users were imported and turns the import
     * button into a Restart button.
     */
    void FirstTimeAfterImport(String howManyImport)
    {
        DatabaseUpdateFollowingAndFeed();
        FrameLayout feed_fist_screen_lay=(FrameLayout) getActivity().findViewById(R.id.feed_fist_screen_lay);
        final TextView   feed_first_screen_textview=(TextView)getActivity().findViewById(R.id.feed_first_screen_textview);
        final LinearLayout feed_first_screen_profile_container_lay=(LinearLayout)getActivity().findViewById(R.id.feed_first_screen_profile_container_lay);
        final ProgressBar feed_first_screen_progressbar=(ProgressBar)getActivity().findViewById(R.id.feed_first_screen_progressbar);
        final TextView   feed_first_screen_import_textview=(TextView)getActivity().findViewById(R.id.feed_first_screen_import_textview);

        TransitionManager.beginDelayedTransition(feed_fist_screen_lay);
        feed_first_screen_profile_container_lay.setVisibility(View.GONE);
        feed_first_screen_progressbar.setVisibility(View.GONE);

        feed_first_screen_import_textview.setText("Restart");
        feed_first_screen_import_textview.setVisibility(View.VISIBLE);
        feed_first_screen_textview.setText(howManyImport + " user imported from previous version");
        feed_first_screen_textview.setTextColor(ContextCompat.getColor(getActivity(),R.color.green));

        feed_first_screen_import_textview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Restart finishes the activity and starts it again with its own intent, so the
                // next launch finds the saved followings.
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Imports older followings one at a time. The next request is sent from each callback, and
     * firstTimeImportCounter is increased right after sending, so the callback already sees the
     * next index.
     */
    void FirstTimeImportRequestSender()
    {
        // The old ids are read again on every call, so each callback compares against the current
        // stored size.
        try{array_following_old= tinyDB.getListString(databaseFollowingIdsForOldVersion);}catch(Exception e){array_following_old=new ArrayList<>();}
        final TextView   feed_first_screen_profile_textview=(TextView)getActivity().findViewById(R.id.feed_first_screen_profile_textview);

        // Stored ids may carry a leading "@", which is removed before building the profile URL.
        String idWithoutAt=array_following_old.get(firstTimeImportCounter).replace("@","");
        String url = "https://www." + "ins" + "tag" + "ram" + ".com" + "/" + idWithoutAt + "/?__a=1";
        Ion.with(getActivity())
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result)
                    {
                        // A missing reply or a JSON error counts as a failure and shows a short
                        // toast; the chain still goes on.
                        if (result != null)
                        {
                            try
                            {
                                JSONObject object = new JSONObject(result.toString());
                                // Import responses carry the profile under graphql.user, the same
                                // shape that JsonArranger1/2 read.
                                JSONObject sys = object.getJSONObject("graphql").getJSONObject("user");

                                // The high-resolution profile picture is saved as the image,
                                // together with the username, the numeric id and the full name at
                                // the same index in the four lists.
                                String specImage = sys.getString("profile_pic_url_hd");
                                String specId = sys.getString("username");
                                String specIdNumber= sys.getString("id");
                                String specName = sys.getString("full_name");

                                // Shows which user was just imported.
                                feed_first_screen_profile_textview.setText(specName+" - @" + specId);
                                list_following_id.add(specId);
                                list_following_name.add(specName);
                                list_following_image.add(specImage);
                                list_following_numbers.add(specIdNumber);

                                importedPersonCounter=importedPersonCounter+1;
                            }catch (JSONException e4)
                            {
                                e4.printStackTrace();
                                Toast.makeText(getActivity(), "Json error", Toast.LENGTH_SHORT).show();
                                importErrorCounter=importErrorCounter+1;
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Ion error 2", Toast.LENGTH_SHORT).show();
                            importErrorCounter=importErrorCounter+1;
                        }

                        // With 3 old ids: index 0 is sent and the counter becomes 1; its callback
                        // sends index 1 and the counter becomes 2; the next sends index 2 and the
                        // counter becomes 3; the last callback sends nothing.
                        if (firstTimeImportCounter<array_following_old.size())
                        {
                            FirstTimeImportRequestSender();
                        }
                        // When imported plus failed equals the total, every reply is accounted for
                        // and the import finishes.
                        if ((importedPersonCounter+importErrorCounter)==array_following_old.size())
                        {
                            FirstTimeAfterImport(String.valueOf(importedPersonCounter));
                        }
                    }
                });
        // Raised right after sending, before any callback runs, so the callback's check and next
        // request use the next index.
        firstTimeImportCounter=firstTimeImportCounter+1;
    }

    /**
     * Writes the four following lists under their storage keys; they must stay the same length and
     * order, since other code matches them by index.
     */
    public void DatabaseUpdateFollowingAndFeed()
    {
        TinyDB tinyDB = new TinyDB(getContext());
        tinyDB.putListString(databaseFollowingNames, list_following_name);
        tinyDB.putListString(databaseFollowingIds, list_following_id);
        tinyDB.putListString(databaseFollowingImages, list_following_image);
        tinyDB.putListString(user_urls_key_for_feed, list_following_numbers);
    }

    /**
     * Picks the toast style by comparing kind with the three tags; any other kind shows nothing.
     */
    void Shower(String kind,String message)
    {
        if (kind.equals(kind1Toast))
        {
            Toasty.success(mainActivity, message, Toast.LENGTH_SHORT).show();
        }
        else if (kind.equals(kind2Toast))
        {
            Toasty.warning(mainActivity, message, Toast.LENGTH_SHORT).show();
        }
        else if (kind.equals(kind3Toast))
        {
            Toasty.error(mainActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState)
    {
        // A finished upward scroll slides the toolbar up by 150 pixels over 200 ms, and a downward
        // one slides it back to 0; other states leave it where it is.
        if(scrollState == ScrollState.UP)
        {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY",-150);
            mover.setDuration(200);
            mover.start();
        }
        else if(scrollState == ScrollState.DOWN)
        {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY",0);
            mover.setDuration(200);
            mover.start();
        }
    }
}
