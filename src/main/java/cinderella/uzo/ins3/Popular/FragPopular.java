/*
 * Shows a staggered grid of popular posts scraped from the HTML of one of three web sources,
 * chosen by the saved server option, and keeps a copy for offline use. On the first view of an
 * instance the fragment adds head placeholder rows and binds the list, then either fetches a page
 * with Ion or rebuilds rows from lists stored in TinyDB. RequestSender downloads the page and
 * hands it to the parser for the current server. Each parser runs Jsoup on a worker thread and
 * appends the finished rows to array_popular_all on the UI thread. After the first successful load
 * the shown posts are saved once, or a dialog offers other servers when nothing was parsed. The
 * flags isMainFinished and isBttomReached gate page loads from the scroll listener. The rows,
 * flags and scroll position live in fields, so a recreated view reuses them.
 */
package cinderella.uzo.ins3.Popular;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.App;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptionDetail;
import cinderella.uzo.ins3.Popular.Adapter.AdapterPopular;
import cinderella.uzo.ins3.Popular.Holder.HolderPopular;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pepperonas.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Receives up and down scroll callbacks from the ObservableRecyclerView so the toolbar can slide
 * out of view and back.
 */
public class FragPopular extends BaseFragment implements ObservableScrollViewCallbacks {

    public static FragPopular newInstance() {
        FragPopular fragment = new FragPopular();
        return fragment;
    }

    Methods methods;
    AdapterPopular adapterPopular;
    ObservableRecyclerView recycler_view_popular;
    ProgressBar progressbar_popular;
    /**
     * Replaced on every RecyclerArranger call; the scroll listeners read this field, so they
     * always measure with the newest manager.
     */
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * Set on the first onViewCreated and never cleared, so a later view for the same instance
     * rebinds the existing rows instead of fetching again.
     */
    boolean isLoaded;
    SwipeRefreshLayout frag_popular_swiperefresh;
    TinyDB tinyDB;
    boolean isLoaded1, isLoaded2, isLoaded3;
    boolean screenSizeXlarge;
    /**
     * Set in WhatIsWhat and used by the worker threads to post their results back to the UI
     * thread.
     */
    MainActivity mainActivity;

    /**
     * Together with isBttomReached this gates paging. The scroll listener loads more only when
     * isMainFinished is true and isBttomReached is false, then flips both. They stay flipped until
     * the server 2 or 3 parser, a failed request or a refresh resets them. Both start false, so no
     * scroll load happens before one of those resets.
     */
    public boolean isMainFinished;
    public boolean isBttomReached;
    /**
     * Lets OfflineArranger save a snapshot only after the first successful parse of this instance;
     * later pages and refreshes are not saved.
     */
    boolean isOfflineFirstImagesSetted;

    /**
     * Server option read from Methods in onViewCreated. Each of 1, 2 and 3 selects a URL in
     * RequestSender and a parser in its callback, and 3 also selects its own span count.
     */
    int whichServer;
    /**
     * Kept as is when whichServer is none of 1 to 3; the response is then downloaded but no parser
     * runs.
     */
    String sourcePopularUrl = "https://inkphy.com/?layout=list";
    App app;
    /**
     * Nine parallel lists, one per stored field: index k of each list describes the same post,
     * which OfflineAction relies on when it rebuilds rows.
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
     * TinyDB keys under which OfflineArranger writes, and OfflineAction reads, the matching
     * parallel list.
     */
    String database_offline_name_popular = "database_offline_name_popular";
    String database_offline_id_popular = "database_offline_id_popular";
    String database_offline_postText_popular = "database_offline_postText_popular";
    String database_offline_postImage_popular = "database_offline_postImage_popular";
    String database_offline_postUrl_popular = "database_offline_postUrl_popular";
    String database_offline_isVideo_popular = "database_offline_isVideo_popular";
    String database_offline_like_popular = "database_offline_like_popular";
    String database_offline_message_popular = "database_offline_message_popular";
    String database_offline_profileImage_popular = "database_offline_profileImage_popular";
    /**
     * Data shared with the adapter: the first headCount() entries are head placeholders and every
     * later entry is a post. Every change made after the adapter is set happens on the UI thread
     * and is followed by notifyDataSetChanged.
     */
    ArrayList<HolderPopular> array_popular_all;
    /**
     * First visible position in span 0, updated on each scroll and restored whenever
     * RecyclerArranger binds the list again.
     */
    int lastVisiblePosition = 0;

    /**
     * Dialog returned by ProfileLong for the current long press; hideQuickView dismisses it.
     */
    Dialog builder;
    boolean isLongClicked;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment from saved
     * state.
     */
    public FragPopular() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_popular, container, false);

        // Animate Toolbar Top
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        // A zero duration applies the offset at once, undoing any hide left by
        // onUpOrCancelMotionEvent before this view shows.
        mover.setDuration(0);
        mover.start();
        // Change Toolbar Title
        ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t4));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        app = ((App) getActivity().getApplicationContext());
        methods = new Methods(getActivity());
        // Read before RecyclerArranger and RequestSender, which both branch on it.
        whichServer = methods.GetOptionPopularServer();

        // for theme change
        if (((MainActivity) getActivity()).darkTheme) {
            // Only the dark and black themes change the background; otherwise the layout keeps its
            // own colour.
            LinearLayout popular_main_lay = (LinearLayout) getActivity().findViewById(R.id.popular_main_lay);
            popular_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
        } else if (((MainActivity) getActivity()).blackTheme) {
            LinearLayout popular_main_lay = (LinearLayout) getActivity().findViewById(R.id.popular_main_lay);
            popular_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));
        }

        // Screen size
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // headCount() reads this flag, so it must agree with the xlarge test in WhatIsWhat and
            // onRefresh that decides how many head rows are added.
            screenSizeXlarge = true;
        }

        // First view of this instance: build the head rows and the list, then fetch online or
        // rebuild from storage. Later views take the else branch and reuse array_popular_all as it
        // is.
        if (!isLoaded) {
            isLoaded = true;
            WhatIsWhat();
            RecyclerArranger();
            if (methods.isOnline()) {
                progressbar_popular.setVisibility(View.VISIBLE);
                RequestSender();
            } else {
                // OfflineAction leaves isMainFinished false, so scrolling does not page while
                // stored posts are shown, until an online refresh sets it.
                OfflineAction();
            }

        } else {
            // Animate Toolbar Top
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
            mover.setDuration(0);
            mover.start();
            // Views are looked up again for the new layout, and the bar is hidden because the rows
            // already exist.
            progressbar_popular = (ProgressBar) getActivity().findViewById(R.id.progressbar_popular);
            progressbar_popular.setVisibility(View.GONE);
            recycler_view_popular = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_popular);
            // Rebinds the kept rows and scrolls back to lastVisiblePosition.
            RecyclerArranger();
        }

        ((MainActivity) getActivity()).toolbar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar title jumps back to the first row; any exception here is
                // ignored.
                try {
                    recycler_view_popular.scrollToPosition(0);
                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * Caches the activity and views and seeds array_popular_all with head placeholders: two, or
     * three on an xlarge screen, matching headCount(). The same HolderPopular object is added each
     * time, so every head entry shares its state.
     */
    void WhatIsWhat() {
        mainActivity = (MainActivity) getActivity();
        recycler_view_popular = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_popular);
        progressbar_popular = (ProgressBar) getActivity().findViewById(R.id.progressbar_popular);
        array_popular_all = new ArrayList<>();

        // for grid 1
        HolderPopular hp = new HolderPopular();
        hp.setHead(true);
        array_popular_all.add(hp);

        // for grid 2
        array_popular_all.add(hp);

        // for xlarge
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            array_popular_all.add(hp);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout manager and adapter so the span count is read again from resources
        // under the new configuration; the saved position is restored by RecyclerArranger.
        RecyclerArranger();
    }

    /**
     * Binds array_popular_all to the list. It creates a staggered grid whose span count depends on
     * the server, a new adapter, the paging scroll listener, the handler for releasing a long
     * press and the pull-to-refresh handler. It runs on the first load, on a returning view and on
     * every configuration change. recycler_view_popular must already be set by WhatIsWhat or by
     * the else branch of onViewCreated.
     */
    void RecyclerArranger() {

        // Tells RecyclerView that adapter changes never alter the list's own size, so it can skip
        // a full relayout.
        recycler_view_popular.setHasFixedSize(true);
        recycler_view_popular.setScrollViewCallbacks(this);
        if (whichServer == 3) {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.popular_row_server_3), StaggeredGridLayoutManager.VERTICAL);
            recycler_view_popular.setLayoutManager(staggeredGridLayoutManager);
        } else {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.popular_row_server_1), StaggeredGridLayoutManager.VERTICAL);
            recycler_view_popular.setLayoutManager(staggeredGridLayoutManager);
        }

        // A new adapter over the same list keeps the rows across rebinding; only the views are
        // created again.
        adapterPopular = new AdapterPopular(mFragmentNavigation, this, array_popular_all);
        recycler_view_popular.setAdapter(adapterPopular);

        // Both branches restore the same saved position, so a rebind keeps the user near the row
        // they last saw.
        if (whichServer == 3) {
            staggeredGridLayoutManager.scrollToPosition(lastVisiblePosition);
        } else {
            staggeredGridLayoutManager.scrollToPosition(lastVisiblePosition);
        }


        if (whichServer == 3) {
            // For Scrool Most Of Pictures Gone
            recycler_view_popular.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    int totalItemCount = staggeredGridLayoutManager.getItemCount();
                    // findFirstVisibleItemPositions(null) returns one position per span; only span
                    // 0 is used.
                    int pastVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
                    lastVisiblePosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];

                    // Triggers when the first visible position plus the attached children comes
                    // within four of the item count. For example, with 40 items, first visible 30
                    // and 7 children, 37 >= 36 starts a load if the gate is open.
                    if ((pastVisibleItems + visibleItemCount) >= totalItemCount - 4) {
                        // Only servers 2 and 3 fetch again here; for server 1 the flags still flip
                        // but no request goes out.
                        if (!isBttomReached && isMainFinished) {
                            if (whichServer == 2) {
                                RequestSender();
                            } else if (whichServer == 3) {
                                RequestSender();
                            }
                            // Closing the gate until a parser reopens it keeps further scroll
                            // events from sending the same request again.
                            isMainFinished = false;
                            isBttomReached = true;
                        }
                    }


                }
            });
        } else {
            // For Scrool Most Of Pictures Gone
            recycler_view_popular.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    int totalItemCount = staggeredGridLayoutManager.getItemCount();
                    int pastVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
                    lastVisiblePosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];

                    // Same threshold as the other branch: coming within four items of the end
                    // starts the next page if the gate is open.
                    if ((pastVisibleItems + visibleItemCount) >= totalItemCount - 4) {
                        if (!isBttomReached && isMainFinished) {
                            if (whichServer == 2) {
                                RequestSender();
                            } else if (whichServer == 3) {
                                RequestSender();
                            }
                            isMainFinished = false;
                            isBttomReached = true;
                        }
                    }

                }
            });
        }


        // for Long Clicking Picture
        recycler_view_popular.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Lifting the finger after a long press closes the profile preview opened by
                // LongClickProfileViewer. Returning false leaves the event to the list, so
                // scrolling and clicks still work.
                if (e.getAction() == MotionEvent.ACTION_UP && isLongClicked) {
                    hideQuickView();
                    return false;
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


        frag_popular_swiperefresh = (SwipeRefreshLayout) getActivity().findViewById(R.id.frag_popular_swiperefresh);
        frag_popular_swiperefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.blue));
        frag_popular_swiperefresh.setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.refresher_offset),
                getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        frag_popular_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (methods.isOnline()) {
                    // An online refresh reopens the paging gate, replaces the rows with fresh head
                    // placeholders and fetches again. Notifying first clears the old posts from
                    // the screen while the request runs.
                    isMainFinished = true;
                    isBttomReached = false;
                    // Refreshing
                    array_popular_all.clear();
                    HolderPopular hp = new HolderPopular();
                    hp.setHead(true);
                    array_popular_all.add(hp);
                    // for grid 2
                    array_popular_all.add(hp);

                    // Same head count rule as WhatIsWhat, so headCount() still points at the first
                    // post.
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        array_popular_all.add(hp);
                    }
                    adapterPopular.notifyDataSetChanged();
                    RequestSender();

                } else {
                    // Offline, the spinner stops at once and the current rows stay.
                    frag_popular_swiperefresh.setRefreshing(false);
                    new MaterialDialog.Builder(getActivity())
                            .message(getString(R.string.need_connection_refresh))
                            .positiveText("Ok")
                            .positiveColor(R.color.green)
                            .show();
                }
            }
        });

    }

    /**
     * Picks the page address for the current server and downloads it as a string with Ion. On
     * success the callback hides the progress bar, hands the body to the matching parser and stops
     * the refresh spinner. Only result is checked; a null result counts as failure.
     */
    void RequestSender() {
        if (whichServer == 1) {
            sourcePopularUrl = "https://inkphy.com/featured/editors?layout=list";
        } else if (whichServer == 2) {
            sourcePopularUrl = "http://www.instabut.com/popular";
        } else if (whichServer == 3) {
            sourcePopularUrl = "https://piknu.com/";
        }
        Ion.with(getActivity())
                .load(sourcePopularUrl)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result != null) {
                            progressbar_popular.setVisibility(View.GONE);
                            if (whichServer == 1) {
                                RequestArranger(result);
                            } else if (whichServer == 2) {
                                RequestArranger2(result);
                            } else if (whichServer == 3) {
                                RequestArranger3(result);
                            }
                            frag_popular_swiperefresh.setRefreshing(false);
                        } else {
                            methods.ToastFunction("Error ION popular");
                            // Failure reopens the paging gate so a later scroll or refresh can try
                            // again.
                            isMainFinished = true;
                            isBttomReached = false;
                            progressbar_popular.setVisibility(View.GONE);
                            frag_popular_swiperefresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Parses a server 1 page on a worker thread. For each of up to 103 grid cells it reads the
     * post link and image, caption, counters, time and user block, and builds a HolderPopular for
     * each post that is not a video. The rows are appended as they are, without the duplicate
     * check used for servers 2 and 3, and this parser leaves the paging flags unchanged.
     */
    void RequestArranger(final String response) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Element e3;
                final ArrayList<HolderPopular> posts = new ArrayList<>();

                Document doc = Jsoup.parse(response);

                // get(i) past the last match throws and the outer catch skips that index, so the
                // loop runs 103 times and takes at most 103 cells. A missing required element
                // drops just that cell the same way.
                for (int i = 0; i < 103; i++) {
                    try {

                        // use only GridMain Variable
                        if (app.array_server_inhy.size() > 0) {
                            try {
                                e3 = doc.select(app.array_server_inhy.get(2)).get(i);
                            } catch (Exception e) {
                                e3 = doc.select(server_inhy_gridMain).get(i);
                            }
                        } else {
                            ArrayList<String> array_server_inhy;
                            array_server_inhy = new ArrayList<>();
                            array_server_inhy = new TinyDB(mainActivity).getListString(getString(R.string.dat_ser_ar_inhy));

                            if (array_server_inhy.size() > 0) {
                                try {
                                    // use only GridMain Variable
                                    e3 = doc.select(array_server_inhy.get(2)).get(i);
                                } catch (Exception e) {
                                    e3 = doc.select(server_inhy_gridMain).get(i);
                                }
                            } else {
                                // use only GridMain Variable
                                e3 = doc.select(server_inhy_gridMain).get(i);
                            }
                        }
                        // The first anchor holds the post link and, in its markup, the image
                        // address.
                        Element e4 = e3.select("a").first();
                        // Post Url
                        String postUrl = "https://inkphy.com" + e4.attr("href");

                        // Post Image
                        String postImage = "";
                        try {
                            String textForImage = e4.toString();
                            int start = textForImage.indexOf("https://");
                            int stop = textForImage.indexOf(");");
                            postImage = textForImage.substring(start, stop);
                        } catch (Exception e) {

                        }


                        // .detail class for Post Like
                        Elements e7 = e3.select("div[class=detail]");

                        // Post Text
                        Elements e8 = e7.select("p[class=caption]");
                        String postText = e8.text();

                        String likes = "";
                        String messages = "";
                        String time = "";
                        // The last paragraph of the detail block holds the counters and time. If
                        // there is none, e9 is null, each lookup below fails into its own catch
                        // and leaves its field empty.
                        Element e9 = e7.select("p").last();

                        // Massages Number
                        try {
                            Elements e10 = e9.select("span[class=comments]");
                            messages = e10.text();

                        } catch (Exception e) {

                        }

                        // Likes number
                        try {
                            Elements e11 = e9.select("span[class=likes]");
                            likes = e11.text();
                        } catch (Exception e) {

                        }

                        // Filter
                        try {
                            Elements e12 = e9.select("span[class=filter]");
                            e12.text();
                        } catch (Exception e) {

                        }

                        // Time
                        try {
                            // The time is the created_time span inside the last anchor of that
                            // paragraph.
                            Element e13 = e9.select("a").last();
                            Elements e70 = e13.select("span[class=created_time]");
                            time = e70.text();
                        } catch (Exception e) {

                        }

                        // User block
                        Elements e14 = e3.select("div[class=user clearfix]");

                        // for Profile Url & Image
                        Element e15 = e14.select("a").first();
                        // Profile link and avatar come from the first anchor of the user block and
                        // the name from its last one; a cell with no anchor there is dropped by
                        // the outer catch.
                        String profileUrl = e15.attr("href");
                        // Profile Image
                        Elements e16 = e15.select("img");
                        String profileImage = e16.attr("src");

                        // Username get
                        Element e17 = e14.select("a").last();
                        String name = e17.text();
                        String id = "";
                        // The id is the path segment after /user/: replacing /user/ with # turns
                        // /user/abc/ into #abc/, and the text between # and the next slash is abc.
                        // Without a trailing slash, or with an absolute href whose slashes come
                        // before the #, substring throws and id stays empty.
                        try {
                            // Create Id from raw url
                            String profileUrlCutted = profileUrl.replace("/user/", "#");
                            int start = profileUrlCutted.indexOf("#");
                            int stop = profileUrlCutted.indexOf("/");
                            id = profileUrlCutted.substring(start + 1, stop);
                        } catch (Exception e) {

                        }

                        boolean isVideo = false;
                        try {
                            // A post counts as a video when its anchor contains an img with class
                            // isVideo; such posts are not added at all.
                            Elements e60 = e4.select("img[class=isVideo]");
                            if (e60 != null && !e60.toString().equals("")) {
                                isVideo = true;
                            }
                        } catch (Exception e) {

                        }


                        HolderPopular holderPopular = new HolderPopular();
                        if (!isVideo) {
                            holderPopular.setPostUrl(postUrl);
                            holderPopular.setPostImage(postImage);
                            holderPopular.setId(id);
                            holderPopular.setProfileImage(profileImage);
                            holderPopular.setName(name);
                            holderPopular.setTime(time);
                            holderPopular.setProfileUrl(profileUrl);
                            holderPopular.setPost(postText);
                            holderPopular.setLikes(likes);
                            holderPopular.setMessages(messages);
                            holderPopular.setServerOne(true);
                            holderPopular.setHead(false);
                            holderPopular.setIsVideo(false);
                            posts.add(holderPopular);
                        }


                    } catch (Exception e) {

                    }
                }

                // Rows are appended on the UI thread, where the adapter reads the list. If nothing
                // lies beyond the head rows the server dialog appears; otherwise the first
                // successful load is saved for offline use.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        array_popular_all.addAll(posts);
                        adapterPopular.notifyDataSetChanged();
                        progressbar_popular.setVisibility(View.GONE);

                        // size <= headCount() means no post was added, for example 2 head rows and
                        // 0 posts on a normal screen.
                        if (array_popular_all.size() <= headCount()) {
                            ChangeServerDialog();
                        } else {
                            if (!isOfflineFirstImagesSetted) {
                                isOfflineFirstImagesSetted = true;
                                OfflineArranger();
                            }
                        }
                    }
                });
            }
        };
        // The anonymous Thread serves only as a Runnable: the new Thread that wraps it runs its
        // run() on a worker thread.
        new Thread(thread).start();
    }

    /**
     * Parses a server 2 page on a worker thread. Each of up to 15 box-photo cells gives the post
     * link and image, video flag, avatar, username, time, caption and counters. Rows are merged
     * through addNewPosts and the paging gate is reopened.
     */
    void RequestArranger2(final String response) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Document doc = Jsoup.parse(response);
                final ArrayList<HolderPopular> posts = new ArrayList<>();

                for (int i = 0; i < 15; i++) {
                    try {
                        // Main Div
                        Element e1 = doc.select("div[class=box-photo]").get(i);

                        Elements q1 = e1.select("div[class=photo]");
                        // Post Details
                        Element q2 = q1.select("a").first();
                        //Post Url
                        String postUrl = "http://www.instabut.com/" + q2.attr("href");

                        //Post Image
                        Elements q3 = q2.select("img");
                        String postImage = q3.attr("src");

                        //Is Video Or Not
                        boolean isVideo = false;
                        try {
                            Elements e60 = q1.select("div[class=video-icon]");
                            if (e60 != null && !e60.toString().equals("")) {
                                isVideo = true;
                            }
                        } catch (Exception e) {

                        }


                        Elements w1 = e1.select("div[class=photo-info]");
                        //Post Profile Image
                        Elements w2 = w1.select("div[class=user-ava]>a>img");
                        String profileImage = w2.attr("src");

                        //Username & id
                        Elements w3 = w1.select("div[class=username]>a");

                        String id;
                        // The username serves as both id and name, with every @ removed: @abc
                        // becomes abc.
                        if (w3.text().contains("@")) {
                            id = w3.text().replace("@", "");
                        } else {
                            id = w3.text();
                        }

                        //Upload Time
                        Elements w4 = w1.select("div[class=upload-time]");
                        String time = w4.text();

                        //Post Text
                        Elements w5 = w1.select("div[class=photo-description]");
                        String postText = w5.text();
                        //Message Numbers
                        Elements w6 = w1.select("span[class=icon-chat]");
                        String messages = w6.text();
                        //Likes Numbers
                        Elements w7 = w1.select("span[class=icon-thumbs-up-alt]");
                        String likes = w7.text();


                        HolderPopular holderPopular = new HolderPopular();
                        holderPopular.setPostUrl(postUrl);
                        holderPopular.setPostImage(postImage);
                        holderPopular.setId(id);
                        holderPopular.setProfileImage(profileImage);
                        holderPopular.setName(id);
                        holderPopular.setTime(time);
                        holderPopular.setPost(postText);
                        holderPopular.setLikes(likes);
                        holderPopular.setServerOne(false);
                        holderPopular.setMessages(messages);
                        holderPopular.setHead(false);
                        if (isVideo) {
                            holderPopular.setIsVideo(true);
                        } else {
                            holderPopular.setIsVideo(false);
                        }

                        posts.add(holderPopular);

                    } catch (Exception w) {

                    }
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addNewPosts rather than addAll, so a repeated page does not list the
                        // same post twice.
                        addNewPosts(posts);
                        adapterPopular.notifyDataSetChanged();
                        progressbar_popular.setVisibility(View.GONE);

                        // Reopening the gate lets the next scroll near the end request another
                        // page.
                        isMainFinished = true;
                        isBttomReached = false;

                        // Compares the whole list, so a later page that adds nothing shows no
                        // dialog; only a list still at its head rows does.
                        if (array_popular_all.size() <= headCount()) {
                            ChangeServerDialog();
                        } else {
                            if (!isOfflineFirstImagesSetted) {
                                isOfflineFirstImagesSetted = true;
                                OfflineArranger();
                            }
                        }
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    /**
     * Parses a server 3 page on a worker thread. Each of up to 22 divs whose class is exactly
     * photo is split into its last anchor (post link and image) and its overlay block (avatar,
     * username, counters, time, caption). Videos are not detected here, so every row has isVideo
     * false. The merge, gate reset and dialog-or-save step match RequestArranger2.
     */
    void RequestArranger3(final String response) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Document doc = Jsoup.parse(response);
                final ArrayList<HolderPopular> posts = new ArrayList<>();
                Element t1 = null;
                Elements t2;
                String postUrl;
                String postImage;
                String profileImage;
                String id;
                String likes;
                String messages;
                String time;
                String postText;
                boolean goFurther;

                for (int i = 0; i < 22; i++) {
                    try {
                        // goFurther separates an index past the last cell from a parse error in a
                        // cell that exists; both just skip the index.
                        t1 = doc.select("div[class=photo]").get(i);
                        goFurther = true;
                    } catch (Exception e) {
                        goFurther = false;
                    }
                    if (goFurther) {
                        try {
                            t2 = t1.select("div[class=overlay]");

                            // The last anchor of the cell is the post link, and its img gives the
                            // image.
                            Element s = t1.select("a").last();
                            postUrl = "https://piknu.com/" + s.attr("href");

                            Elements s1 = s.select("img");
                            postImage = s1.attr("src");

                            // first() returns null when the overlay has no avatar anchor; the
                            // select on it then throws and the cell is skipped.
                            Element q1 = t2.select("a[class=avatar]").first();
                            Elements qq2 = q1.select("img");
                            profileImage = qq2.attr("src");

                            Element q2 = t2.select("a[class=username]").first();
                            id = q2.text();
                            try {
                                // Removes every @, so @abc becomes abc; the id is also used as the
                                // name below.
                                if (id.contains("@")) {
                                    id = id.replace("@", "");
                                }

                            } catch (Exception e) {

                            }

                            Elements q3 = t2.select("span[class=likes]");
                            likes = q3.text();

                            Elements q4 = t2.select("span[class=comments]");
                            messages = q4.text();

                            Elements q5 = t2.select("time");
                            time = q5.text();

                            Elements q6 = t2.select("p[class=caption]");
                            postText = q6.text();


                            HolderPopular holderPopular = new HolderPopular();
                            holderPopular.setPostUrl(postUrl);
                            holderPopular.setPostImage(postImage);
                            holderPopular.setId(id);
                            holderPopular.setProfileImage(profileImage);
                            holderPopular.setName(id);
                            holderPopular.setTime(time);
                            holderPopular.setPost(postText);
                            holderPopular.setLikes(likes);
                            holderPopular.setMessages(messages);
                            holderPopular.setHead(false);
                            holderPopular.setIsVideo(false);

                            posts.add(holderPopular);

                        } catch (Exception e) {

                        }
                    }

                }
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addNewPosts(posts);
                        adapterPopular.notifyDataSetChanged();
                        progressbar_popular.setVisibility(View.GONE);
                        isMainFinished = true;
                        isBttomReached = false;
                        if (array_popular_all.size() <= headCount()) {
                            ChangeServerDialog();
                        } else {
                            if (!isOfflineFirstImagesSetted) {
                                isOfflineFirstImagesSetted = true;
                                OfflineArranger();
                            }
                        }
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    /**
     * Opens a quick profile preview for a held row and keeps the dialog. The touch listener in
     * RecyclerArranger closes it when the finger lifts, and uses isLongClicked to tell that a
     * preview is open.
     */
    public void LongClickProfileViewer(String profileImage, String id) {
        isLongClicked = true;
        ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
        builder = profileLong.ProfileLongClickViewer(profileImage, id);
    }

    public void hideQuickView() {
        isLongClicked = false;
        // builder is null until the first long press; the flag is cleared first so later ACTION_UP
        // events do nothing.
        if (builder != null) {
            builder.dismiss();
        }
    }

    /**
     * Appends the posts that the list does not show yet: servers 2 and 3 page by loading the same
     * address again, which may answer posts already shown.
     */
    private void addNewPosts(ArrayList<HolderPopular> posts) {
        // Every URL already in the list, head rows included, seeds the set. Set.add returns false
        // for a repeat, which also drops duplicates within the batch: with shown {a, b} and batch
        // [b, c, c], c is appended once.
        Set<String> shownPostUrls = new HashSet<>();
        for (HolderPopular shown : array_popular_all) shownPostUrls.add(shown.getPostUrl());
        for (HolderPopular post : posts) {
            if (shownPostUrls.add(post.getPostUrl())) array_popular_all.add(post);
        }
    }

    /**
     * Number of head placeholders at the start of array_popular_all: 3 on an xlarge screen, 2
     * otherwise, as added by WhatIsWhat and onRefresh.
     */
    private int headCount() {
        return screenSizeXlarge ? 3 : 2;
    }

    /**
     * Copies every post after the head rows into the nine parallel lists on a worker thread and
     * writes each list to TinyDB under its key. Time, profile URL and the server flag are not
     * stored. It runs once per instance, guarded by isOfflineFirstImagesSetted.
     */
    void OfflineArranger() {
        Thread th = new Thread() {
            @Override
            public void run() {
                array_offline_name = new ArrayList<>();
                array_offline_id = new ArrayList<>();
                array_offline_postText = new ArrayList<>();
                array_offline_postImage = new ArrayList<>();
                array_offline_postUrl = new ArrayList<>();
                array_offline_isVideo = new ArrayList<>();
                array_offline_like = new ArrayList<>();
                array_offline_message = new ArrayList<>();
                array_offline_profileImage = new ArrayList<>();

                HolderPopular holderPopular;
                tinyDB = new TinyDB(getContext());

                // Stays at the head count if the size cannot be read, so the loop below does nothing.
                int limit = headCount();
                try {
                    limit = array_popular_all.size();
                } catch (Exception e) {

                }

                int i;
                // Starts after the head placeholders added by WhatIsWhat.
                for (i = headCount(); i < limit; i++) {
                    // For example, on a normal screen with 2 head rows and 12 entries, indexes 2
                    // to 11 are copied, which is 10 posts.
                    holderPopular = array_popular_all.get(i);
                    array_offline_name.add(holderPopular.getName());
                    array_offline_id.add(holderPopular.getId());
                    array_offline_postText.add(holderPopular.getPost());
                    array_offline_postImage.add(holderPopular.getPostImage());
                    array_offline_postUrl.add(holderPopular.getPostUrl());
                    array_offline_isVideo.add(holderPopular.getIsVideo());
                    array_offline_like.add(holderPopular.getLikes());
                    array_offline_message.add(holderPopular.getMessages());
                    array_offline_profileImage.add(holderPopular.getProfileImage());
                }

                // i stays at the head count only when no post was copied; storage is then left as it was rather
                // than overwritten with empty lists.
                if (i != headCount()) {
                    tinyDB.putListString(database_offline_name_popular, array_offline_name);
                    tinyDB.putListString(database_offline_id_popular, array_offline_id);
                    tinyDB.putListString(database_offline_postText_popular, array_offline_postText);
                    tinyDB.putListString(database_offline_postImage_popular, array_offline_postImage);
                    tinyDB.putListString(database_offline_postUrl_popular, array_offline_postUrl);
                    tinyDB.putListBoolean(database_offline_isVideo_popular, array_offline_isVideo);
                    tinyDB.putListString(database_offline_like_popular, array_offline_like);
                    tinyDB.putListString(database_offline_message_popular, array_offline_message);
                    tinyDB.putListString(database_offline_profileImage_popular, array_offline_profileImage);

                }
            }
        };
        new Thread(th).start();
    }

    /**
     * Rebuilds rows from the nine stored lists on a worker thread and appends them on the UI
     * thread. Each read is wrapped on its own, so a failing key leaves that list at its empty
     * default. Every list is read at the same index, so each must hold at least as many entries as
     * the id list. Rebuilt rows get no time, profile URL or server flag.
     */
    void OfflineAction() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                array_offline_name = new ArrayList<>();
                array_offline_id = new ArrayList<>();
                array_offline_postText = new ArrayList<>();
                array_offline_postImage = new ArrayList<>();
                array_offline_postUrl = new ArrayList<>();
                array_offline_isVideo = new ArrayList<>();
                array_offline_like = new ArrayList<>();
                array_offline_message = new ArrayList<>();
                array_offline_profileImage = new ArrayList<>();

                tinyDB = new TinyDB(mainActivity);

                try {
                    array_offline_name = tinyDB.getListString(database_offline_name_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_id = tinyDB.getListString(database_offline_id_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_postText = tinyDB.getListString(database_offline_postText_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_postImage = tinyDB.getListString(database_offline_postImage_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_postUrl = tinyDB.getListString(database_offline_postUrl_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_isVideo = tinyDB.getListBoolean(database_offline_isVideo_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_like = tinyDB.getListString(database_offline_like_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_message = tinyDB.getListString(database_offline_message_popular);
                } catch (Exception e) {

                }
                try {
                    array_offline_profileImage = tinyDB.getListString(database_offline_profileImage_popular);
                } catch (Exception e) {

                }

                // size starts at 1 and keeps that value only if reading the id list's size throws.
                int size = 1;
                try {
                    size = array_offline_id.size();

                } catch (Exception e) {

                }
                final ArrayList<HolderPopular> posts = new ArrayList<>();
                // The stored lists start with the first post, so every entry becomes a row.
                for (int i = 0; i < size; i++) {
                    HolderPopular holderPopular = new HolderPopular();
                    holderPopular.setName(array_offline_name.get(i));
                    holderPopular.setId(array_offline_id.get(i));
                    holderPopular.setPost(array_offline_postText.get(i));
                    holderPopular.setPostImage(array_offline_postImage.get(i));
                    holderPopular.setPostUrl(array_offline_postUrl.get(i));
                    holderPopular.setLikes(array_offline_like.get(i));
                    holderPopular.setMessages(array_offline_message.get(i));
                    holderPopular.setProfileImage(array_offline_profileImage.get(i));
                    holderPopular.setIsVideo(array_offline_isVideo.get(i));
                    holderPopular.setHead(false);

                    posts.add(holderPopular);
                }


                // Unlike the online parsers, this shows no dialog and leaves the paging flags
                // unchanged.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        array_popular_all.addAll(posts);
                        progressbar_popular.setVisibility(View.GONE);
                        adapterPopular.notifyDataSetChanged();
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    /**
     * Shown when a load left only head rows. Yes pushes FragOptionDetail.newInstance(3) when
     * mFragmentNavigation is set, and Maybe later only closes the dialog.
     */
    void ChangeServerDialog() {
        new MaterialDialog.Builder(getActivity())
                .message("No posts found. This might happen because of server error. Would you like to check other popular servers ?")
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


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        // ScrollState.UP slides the toolbar container 150 pixels up over 200 ms and DOWN brings it
        // back to 0; any other state leaves it where it is.
        if (scrollState == ScrollState.UP) {
            // Animate Toolbar Top
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", -150);
            mover.setDuration(200);
            mover.start();
        } else if (scrollState == ScrollState.DOWN) {
            // Animate Toolbar Top
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
            mover.setDuration(200);
            mover.start();
        }
    }


}
