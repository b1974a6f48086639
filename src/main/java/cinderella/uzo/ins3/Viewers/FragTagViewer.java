/*
 * Shows posts for one hashtag in two lists: a horizontal row of top posts in the header and a
 * staggered grid of latest posts that loads more pages as the user scrolls. onViewCreated builds
 * the grid and calls RequestTags. Its JSON response goes to JsonArranger for the grid and, on the
 * first response only, to JsonArrangerPopular for the header row; both parse on worker threads and
 * hand their results back on the UI thread. The scroll listener, the request callbacks and the
 * parser share the flags isMainFinished, isBttomReached and nextPageExist and the maxId cursor,
 * which together decide when the next page may be fetched. LongClick loads a single post URL and
 * shows it in a dialog, which the grid's touch listener closes when the finger lifts.
 */
package cinderella.uzo.ins3.Viewers;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.Helpers.Req;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Tags.Adapter.AdapterTagsView;
import cinderella.uzo.ins3.Tags.Adapter.AdapterTagsViewPopular;
import cinderella.uzo.ins3.Tags.Holder.HolderTagView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.transitionseverywhere.TransitionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragTagViewer extends BaseFragment implements ObservableScrollViewCallbacks {
    /**
     * Bundle key under which newInstance stores the tag and onCreateView reads it back.
     */
    public static final String ARGS_TAG = "ARGS_TAG";
    /**
     * bundle_tag is the tag exactly as passed and may contain "#"; tag_without has every "#"
     * removed and is the form placed into request URLs.
     */
    private String bundle_tag, tag_without;
    String ionUrl, requestUrl;
    ArrayList<HolderTagView> array_tags;
    /**
     * Only nextPageExist starts true; the other two start false. isMainFinished stays false until
     * the first page is parsed, so scrolling cannot request a page before then. isBttomReached is
     * true while a page request or the footer is pending. nextPageExist turns false once page_info
     * reports no next page.
     */
    public boolean isBttomReached, isMainFinished, nextPageExist = true;
    /**
     * isProgressAdded is true while the last item of array_tags is the progress placeholder.
     * isLoaded stays set on this instance across view re-creation, and isPopularLoaded makes the
     * top-posts parse run at most once.
     */
    boolean isVideo, isProgressAdded, isLoaded, isThereOtherPage, isPopularLoaded;
    ProgressBar progressbar_tag_views;
    /**
     * maxId holds the paging cursor, and "no" marks the first page. For tag "sunset" and cursor
     * "abc", the URL is specBase + "sunset" + "/?__a=1" + "&max_id=abc".
     */
    String maxId = "no", specBase = "https://www.instagram.com/explore/tags/", specBaseLater = "/?__a=1", specMax = "&max_id=";
    AdapterTagsView adapterTags;
    StaggeredGridLayoutManager staggeredGridForMain;
    View viewHead;
    ObservableRecyclerView recycler_view_tag_views;
    RecyclerView.OnScrollListener tagScrollListener;
    RecyclerView.OnItemTouchListener tagTouchListener;
    MainActivity mainActivity;
    Methods methods;
    public boolean isLongClicked;
    public Dialog builder;
    String long_click_imageUrlForGlide, long_click_username, long_click_profile_image;
    /**
     * notProRequestLimit of 2 lets non-pro users load two pages after the first, so three in all.
     * lastVisiblePosition is updated on every scroll so that a rebuilt grid can return to the same
     * place.
     */
    int notProRequestLimit = 2, notProRequestCounter = 0, lastVisiblePosition = 0;
    boolean isPro;
    /**
     * Bound by ButterKnife against viewHead in onCreateView, not against the layout that
     * onCreateView returns.
     */
    @BindView(R.id.recyclerview_ht) ObservableRecyclerView recyclerview_ht;
    ArrayList<HolderTagView> array_tags_popular;
    LinearLayoutManager linearLayoutManager;
    AdapterTagsViewPopular adapterTagsViewPopular;
    @BindView(R.id.ht_popular_results_lay) LinearLayout ht_popular_results_lay;
    @BindView(R.id.ht_latest_results_lay) LinearLayout ht_latest_results_lay;


    /**
     * The fragment expects to be created here, because onViewCreated calls bundle_tag.contains
     * with the tag stored in these arguments.
     */
    public static FragTagViewer newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(ARGS_TAG, tag);
        FragTagViewer fragment = new FragTagViewer();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header view is inflated on its own and handed to both adapters, so the @BindView
        // fields point into it.
        viewHead = inflater.inflate(R.layout.head_tag_views, container, false);
        ButterKnife.bind(FragTagViewer.this, viewHead);

        Bundle args = getArguments();
        if (args != null) {
            bundle_tag = args.getString(ARGS_TAG);
        }

        mainActivity = (MainActivity) getActivity();
        // isPro is read once per view creation, so the paging limit follows the value held at that
        // moment.
        isPro = ((MainActivity) getActivity()).isPro();
        methods = new Methods(mainActivity);

        ((MainActivity) getActivity()).updateToolbarTitle(bundle_tag);
        // A zero-length animation snaps the toolbar back to fully visible, undoing any hide left
        // by onUpOrCancelMotionEvent on an earlier screen.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();

        // This layout, not viewHead, becomes the fragment's view; RecyclerArranger later finds its
        // recycler through the activity's view hierarchy.
        return inflater.inflate(R.layout.f_tag_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is looked up through the activity, so the progress bar must already be attached
        // to the activity's hierarchy.
        progressbar_tag_views = mainActivity.findViewById(R.id.progressbar_tag_views);
        progressbar_tag_views.setVisibility(View.VISIBLE);

        // On the first creation the lists are built and the first page is requested. When the view
        // is re-created, for example after returning from the back stack, the same instance keeps
        // its lists and only rebinds them.
        if (!isLoaded) {
            isLoaded = true;
            array_tags = new ArrayList<>();
            array_tags_popular = new ArrayList<>();

            // A head placeholder at index 0 lets the adapter show viewHead as the grid's first
            // cell. Every parsed post is appended after it.
            HolderTagView holderTag = new HolderTagView();
            holderTag.setHead(true);
            array_tags.add(holderTag);

            // For example, "#sunset" becomes "sunset"; a tag without "#" is used as it is.
            if (bundle_tag.contains("#")) {
                tag_without = bundle_tag.replace("#", "");
            } else {
                tag_without = bundle_tag;
            }
            ionUrl = "https://web.stagram.com/tag/" + tag_without;

            // The grid and adapterTags must exist before the request, because JsonArranger's UI
            // step calls adapterTags.notifyDataSetChanged.
            RecyclerArranger();
            RequestTags();
        } else {
            // The lists were already filled, so the progress bar is hidden and both recyclers are
            // rebound to the stored data without any network request.
            progressbar_tag_views.setVisibility(View.GONE);
            RecyclerArranger();
            RecyclerArrangerPopular();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is rebuilt so that the column count is re-read from resources for the new
        // configuration.
        RecyclerArranger();
    }


    void RecyclerArranger() {
        recycler_view_tag_views = mainActivity.findViewById(R.id.recycler_view_tag_views);
        // The column count comes from the integer resource view_profile_row, which can differ per
        // configuration.
        staggeredGridForMain = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.view_profile_row), StaggeredGridLayoutManager.VERTICAL);
        recycler_view_tag_views.setLayoutManager(staggeredGridForMain);
        recycler_view_tag_views.setHasFixedSize(true);

        // A new adapter wraps the same array_tags list, so the posts loaded so far reappear after
        // a rebuild.
        adapterTags = new AdapterTagsView(viewHead, mFragmentNavigation, FragTagViewer.this, array_tags);
        recycler_view_tag_views.setAdapter(adapterTags);
        // Restores the first visible position that was recorded in onScrolled before the rebuild.
        staggeredGridForMain.scrollToPosition(lastVisiblePosition);

        recycler_view_tag_views.setScrollViewCallbacks(FragTagViewer.this);

        // The same recycler instance can be set up again after a configuration change. Removing
        // the old listeners first keeps each scroll or touch from being handled twice.
        if (tagScrollListener != null) {
            recycler_view_tag_views.removeOnScrollListener(tagScrollListener);
        }
        if (tagTouchListener != null) {
            recycler_view_tag_views.removeOnItemTouchListener(tagTouchListener);
        }
        tagScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These three counts feed the near-bottom test below.
                int visibleItemCount = staggeredGridForMain.getChildCount();
                int totalItemCount = staggeredGridForMain.getItemCount();
                int pastVisibleItems = staggeredGridForMain.findFirstVisibleItemPositions(null)[0];

                // Column 0's first visible position is stored so that RecyclerArranger can scroll
                // back to it.
                lastVisiblePosition = staggeredGridForMain.findFirstVisibleItemPositions(null)[0];

                // The trigger fires six items before the end. With 56 items (head, 54 posts,
                // progress), 6 visible and a first visible position of 45: 45 + 6 = 51 >= 50, so
                // it fires.
                if ((pastVisibleItems + visibleItemCount) >= (totalItemCount - 6)) {
                    // All three flags must allow it. No earlier request may be pending, the
                    // previous page must be fully parsed, and the last response must have reported
                    // a next page.
                    if (!isBttomReached && isMainFinished && nextPageExist) {
                        if (isPro) {
                            RequestTags();
                            // Flags are set right after the request is queued, so further scroll
                            // events do nothing until JsonArranger or the error listener re-arms
                            // them.
                            isMainFinished = false;
                            isBttomReached = true;
                        } else {
                            // Non-pro users get a limited number of extra pages, then a footer item
                            if (notProRequestCounter < notProRequestLimit) {
                                // Counter goes 0→1→2 across two extra pages, and the third
                                // near-bottom event falls into the footer branch.
                                notProRequestCounter++;
                                RequestTags();
                                isMainFinished = false;
                                isBttomReached = true;
                            } else {
                                // The trailing progress placeholder is swapped for a footer item.
                                // The flags below stay set, so nothing re-arms them and no further
                                // page is requested.
                                if (isProgressAdded) {
                                    array_tags.remove(array_tags.size() - 1);
                                    isProgressAdded = false;
                                }
                                HolderTagView holderTagView = new HolderTagView();
                                holderTagView.setFoot(true);
                                array_tags.add(holderTagView);
                                adapterTags.notifyDataSetChanged();
                                isMainFinished = false;
                                isBttomReached = true;
                            }
                        }
                    }
                }
            }
        };
        recycler_view_tag_views.addOnScrollListener(tagScrollListener);

        tagTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // While the quick-view dialog opened by LongClickMakeArragements is showing,
                // lifting the finger anywhere on the grid closes it.
                if (e.getAction() == MotionEvent.ACTION_UP && isLongClicked == true) {
                    hideQuickView();
                }
                // Returning false never intercepts, so items still receive their touches.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        };
        recycler_view_tag_views.addOnItemTouchListener(tagTouchListener);
        // Tapping the toolbar title scrolls the grid back to the top; any exception from the
        // scroll is swallowed.
        mainActivity.toolbar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    recycler_view_tag_views.smoothScrollToPosition(0);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the header's top-posts row only when more than one top post was parsed; otherwise only
     * the latest-results section is visible.
     */
    void RecyclerArrangerPopular() {
        try{
            // An empty list or a single top post both hide the row.
            if (array_tags_popular.size() <= 1) {
                ht_popular_results_lay.setVisibility(View.GONE);
                recyclerview_ht.setVisibility(View.GONE);
                ht_latest_results_lay.setVisibility(View.VISIBLE);
            } else {
                linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
                recyclerview_ht.setLayoutManager(linearLayoutManager);
                recyclerview_ht.setHasFixedSize(true);

                adapterTagsViewPopular = new AdapterTagsViewPopular(viewHead, mFragmentNavigation, array_tags_popular);
                recyclerview_ht.setAdapter(adapterTagsViewPopular);
                ht_popular_results_lay.setVisibility(View.VISIBLE);
                ht_latest_results_lay.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            ht_popular_results_lay.setVisibility(View.GONE);
            recyclerview_ht.setVisibility(View.GONE);
            ht_latest_results_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the page URL from maxId and queues a Volley GET. The response goes to JsonArranger,
     * which appends posts and re-arms paging.
     */
    void RequestTags() {
        // The first call uses no cursor. Once JsonArranger stores end_cursor in maxId, later calls
        // append "&max_id=" and that cursor.
        if (maxId.equals("no")) {
            requestUrl = specBase + tag_without + specBaseLater;
        } else {
            requestUrl = specBase + tag_without + specBaseLater + specMax + maxId;
        }
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String responseBottom = response.toString();
                        // Only a response whose string form is longer than 20 characters is
                        // parsed. A shorter one shows a warning and hides the progress bar but
                        // leaves the paging flags as they are.
                        if (responseBottom.length() > 20) {
                            JsonArranger(responseBottom);
                            // Top posts are taken only from the first successful response, so
                            // later pages fill the grid alone.
                            if (!isPopularLoaded) {
                                isPopularLoaded = true;
                                JsonArrangerPopular(responseBottom);
                            }
                        } else {
                            Toasty.warning(getContext(), "Error happen. Try again GT12", Toast.LENGTH_SHORT).show();
                            progressbar_tag_views.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ContentValues", "Response from url: ERROR");
                    progressbar_tag_views.setVisibility(View.GONE);
                    methods.ToastFunction("Error happen. Try again");
                    isMainFinished = true;
                    isBttomReached = false;
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // A fresh header map is built each time Volley asks for the request's headers.
                    Map<String, String> params = new HashMap<>();
                    params.put("authority", "www.instagram.com");
                    params.put("method", "GET");
                    params.put("scheme", "https");
                    params.put("cookie", "csrftoken=YOUR_CSRF_TOKEN; mid=YOUR_MID; ig_pr=1; ig_or=landscape-primary; rur=FTW; ig_vw=1356; ig_vh=645; urlgen=\"{\\\"time\\\": 1523088717\\054 \\\"203.0.113.10\\\": 9121\\054 \\\"203.0.113.65\\\": 9121}:YOUR_URLGEN_SIGNATURE\"");
                    params.put("upgrade-insecure-requests", "1");
                    params.put("user-agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu Chromium/64.0.3282.167 Chrome/64.0.3282.167 Safari/537.36");

                    return params;

                }
            };

            // The request goes through the shared queue held by Req. Its error listener re-arms
            // the paging flags, so scrolling can retry a failed request.
            Req.getmInstance(getContext()).addToRequestque(jsonObjectRequest);


        } catch (Exception e1) {

            // This catch covers building and queueing the request, not the asynchronous response.
            Toasty.error(getContext(), "error", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Ion-based variant of RequestTags that builds the same URL. A null result is retried once,
     * and a second null shows "Error ion" and hides the progress bar.
     */
    void RequestTags2() {
        if (maxId.equals("no")) {
            requestUrl = specBase + tag_without + specBaseLater;
        } else {
            requestUrl = specBase + tag_without + specBaseLater + specMax + maxId;
        }
        Ion.with(mainActivity)
                .load(requestUrl)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result != null) {
                            JsonArranger(result);
                            if (!isPopularLoaded) {
                                isPopularLoaded = true;
                                JsonArrangerPopular(result);
                            }
                        } else {
                            // The retry repeats the same URL with the same handling.
                            Ion.with(mainActivity).load(requestUrl)
                                    .asString().setCallback(new FutureCallback<String>() {
                                @Override
                                public void onCompleted(Exception e, String result) {
                                    if (result != null) {
                                        JsonArranger(result);
                                        if (!isPopularLoaded) {
                                            isPopularLoaded = true;
                                            JsonArrangerPopular(result);
                                        }
                                    } else {
                                        methods.ToastFunction("Error ion");
                                        progressbar_tag_views.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
    }


    /**
     * The JSON is parsed on a background thread into up to 54 posts, which are appended to
     * array_tags on the UI thread. A trailing progress item follows if more pages exist. The
     * paging flags are re-armed on the UI thread.
     */
    void JsonArranger(final String response) {
        // The progress bar is hidden as soon as a response arrives, before parsing begins.
        progressbar_tag_views.setVisibility(View.GONE);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Any missing key in graphql → hashtag → edge_hashtag_to_media jumps to the
                    // outer catch. That catch only shows "Error Json", so no posts are added.
                    JSONObject reader = new JSONObject(response);
                    JSONObject graphql = reader.getJSONObject("graphql");
                    JSONObject hashtag = graphql.getJSONObject("hashtag");
                    final JSONObject edge_hashtag_to_media = hashtag.getJSONObject("edge_hashtag_to_media");

                    try {
                        // With a next page, the cursor is stored for the next RequestTags; without
                        // one, nextPageExist turns false. If page_info is missing, neither
                        // changes.
                        JSONObject page_info = edge_hashtag_to_media.getJSONObject("page_info");
                        if (page_info.getBoolean("has_next_page") == true) {
                            maxId = page_info.getString("end_cursor");
                        } else {
                            nextPageExist = false;
                        }
                    } catch (Exception e) {
                    }

                    JSONArray edges = edge_hashtag_to_media.getJSONArray("edges");

                    // Parsed posts are collected here and appended to array_tags on the UI thread.
                    final ArrayList<HolderTagView> newTags = new ArrayList<>();

                    // The loop always runs 54 times. If fewer edges exist, getJSONObject throws
                    // for each missing index and the per-item catch skips it: with 20 edges, 20
                    // posts are added and 34 indexes are skipped.
                    for (int i = 0; i < 54; i++) {
                        try {
                            HolderTagView holderTags = new HolderTagView();

                            JSONObject roww = edges.getJSONObject(i);
                            JSONObject row = roww.getJSONObject("node");

                            // display_url is the one required field, so a post without it is
                            // dropped. Every "com/" in the URL gets "s640x640/" inserted after it.
                            final String imageUrlLarge = row.getString("display_url").replace("com/", "com/s640x640/");

                            try {
                                JSONObject j1 = row.getJSONObject("edge_media_to_caption");
                                JSONArray j2 = j1.getJSONArray("edges");
                                JSONObject j3 = j2.getJSONObject(0);
                                JSONObject j4 = j3.getJSONObject("node");
                                String postText = j4.getString("text");
                                holderTags.setPost(postText);
                            } catch (Exception e) {
                            }

                            try {
                                JSONObject owner = row.getJSONObject("owner");
                                String ownerId = owner.getString("id");
                                holderTags.setProfileImage(owner.getString("thumbnail_src"));
                                holderTags.setId(ownerId);
                            } catch (Exception e) {
                            }

                            // A post without is_video counts as a photo.
                            isVideo = false;
                            try {
                                isVideo = row.getBoolean("is_video");
                            } catch (Exception e) {
                            }

                            try {
                                JSONObject edge_liked_by = row.getJSONObject("edge_liked_by");
                                holderTags.setPostImageLikes(edge_liked_by.getInt("count"));
                            } catch (Exception e) {
                            }
                            try {
                                JSONObject edge_media_to_comment = row.getJSONObject("edge_media_to_comment");
                                holderTags.setPostImageComments(edge_media_to_comment.getInt("count"));
                            } catch (Exception e) {
                            }

                            try {
                                // Entries 0, 1 and 4 are read before any is stored. With fewer
                                // than five entries, index 4 throws and none of the three sizes is
                                // set.
                                JSONArray thumbsArray = row.getJSONArray("thumbnail_resources");
                                JSONObject image150 = thumbsArray.getJSONObject(0);
                                JSONObject image240 = thumbsArray.getJSONObject(1);
                                JSONObject image640 = thumbsArray.getJSONObject(4);

                                try {
                                    holderTags.setPostImage150(image150.getString("src"));
                                } catch (Exception e) {
                                }

                                try {
                                    holderTags.setPostImage240(image240.getString("src"));
                                } catch (Exception e) {
                                }

                                try {
                                    holderTags.setPostImage640(image640.getString("src"));
                                } catch (Exception e) {
                                }

                            } catch (Exception e) {

                            }

                            try {
                                holderTags.setPostImageFullSize(row.getString("display_url"));
                            } catch (Exception e) {
                            }

                            try {
                                holderTags.setPostImage(imageUrlLarge);
                            } catch (Exception e) {
                            }

                            try {
                                holderTags.setPostId(row.getString("shortcode"));
                            } catch (Exception e) {
                            }


                            try {
                                if (isVideo) {
                                    holderTags.setIsVideo(true);
                                } else {
                                    holderTags.setIsVideo(false);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                JSONObject dimens = row.getJSONObject("dimensions");
                                holderTags.setPostImageWidth(dimens.getInt("width"));
                                holderTags.setPostImageHeight(dimens.getInt("height"));
                            } catch (Exception e) {

                            }

                            // Marks the item as an ordinary post, not the head or the progress
                            // placeholder.
                            holderTags.setHead(false);
                            holderTags.setProgress(false);

                            newTags.add(holderTags);

                        } catch (Exception e) {
                        }

                    }

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The old progress placeholder is removed first, so the new posts
                                // follow the previous page directly and at most one placeholder
                                // ever sits at the end.
                                if (isProgressAdded) {
                                    array_tags.remove(array_tags.size() - 1);
                                    isProgressAdded = false;
                                }
                            } catch (Exception e) {

                            }

                            // The list is changed only on the UI thread, the same thread the
                            // adapter reads it from.
                            array_tags.addAll(newTags);

                            try {
                                // nextPageExist was set by the parse above. A placeholder is added
                                // only when another page can be requested.
                                if (nextPageExist) {
                                    HolderTagView htv = new HolderTagView();
                                    htv.setHead(false);
                                    htv.setFoot(false);
                                    htv.setProgress(true);
                                    array_tags.add(htv);
                                    isProgressAdded = true;
                                } else {
                                    isProgressAdded = false;
                                }
                            } catch (Exception e) {
                                Log.i("ProfileProgress", "Not Added");
                            }

                            adapterTags.notifyDataSetChanged();
                            // Re-arms paging: the scroll listener may now request the next page.
                            isMainFinished = true;
                            isBttomReached = false;
                        }
                    });


                } catch (Exception e) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            methods.ToastFunction("Error Json");
                        }
                    });

                }
            }
        };
        // The Thread subclass is used as a Runnable, so its run method executes on a new thread.
        new Thread(thread).start();
    }

    /**
     * Parses up to nine top posts from the first response into array_tags_popular on a worker
     * thread, then shows the header row on the UI thread.
     */
    void JsonArrangerPopular(final String response) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                // This thread's own video mark, as the latest posts are parsed at the same time.
                boolean isVideo = false;
                try {
                    JSONObject reader = new JSONObject(response);
                    JSONObject graphql = reader.getJSONObject("graphql");
                    JSONObject hashtag = graphql.getJSONObject("hashtag");
                    // A response without edge_hashtag_to_top_posts ends in the outer catch, which
                    // shows "Error Json", and the row stays hidden.
                    final JSONObject edge_hashtag_to_top_posts = hashtag.getJSONObject("edge_hashtag_to_top_posts");
                    JSONArray edges = edge_hashtag_to_top_posts.getJSONArray("edges");

                    // As in JsonArranger, indexes past the end of edges throw and are skipped, so
                    // fewer than nine top posts yield a shorter list.
                    for (int i = 0; i < 9; i++) {
                        try {
                            HolderTagView holderTags = new HolderTagView();

                            JSONObject roww = edges.getJSONObject(i);
                            JSONObject row = roww.getJSONObject("node");

                            // Same "com/" → "com/s640x640/" rewrite as in the grid, and a missing
                            // display_url drops the post.
                            final String imageUrlLarge = row.getString("display_url").replace("com/", "com/s640x640/");

                            try {
                                JSONObject j1 = row.getJSONObject("edge_media_to_caption");
                                JSONArray j2 = j1.getJSONArray("edges");
                                JSONObject j3 = j2.getJSONObject(0);
                                JSONObject j4 = j3.getJSONObject("node");
                                String postText = j4.getString("text");
                                holderTags.setPost(postText);
                            } catch (Exception e) {
                            }

                            try {
                                JSONObject owner = row.getJSONObject("owner");
                                String ownerId = owner.getString("id");
                                holderTags.setProfileImage(owner.getString("thumbnail_src"));
                                holderTags.setId(ownerId);
                            } catch (Exception e) {
                            }

                            isVideo = false;
                            try {
                                isVideo = row.getBoolean("is_video");
                            } catch (Exception e) {
                            }

                            try {
                                JSONObject edge_liked_by = row.getJSONObject("edge_liked_by");
                                holderTags.setPostImageLikes(edge_liked_by.getInt("count"));
                            } catch (Exception e) {
                            }
                            try {
                                JSONObject edge_media_to_comment = row.getJSONObject("edge_media_to_comment");
                                holderTags.setPostImageComments(edge_media_to_comment.getInt("count"));
                            } catch (Exception e) {
                            }

                            try {
                                JSONArray thumbsArray = row.getJSONArray("thumbnail_resources");
                                JSONObject image150 = thumbsArray.getJSONObject(0);
                                JSONObject image240 = thumbsArray.getJSONObject(1);
                                // Fewer than five thumbnail entries leave all three thumbnail
                                // sizes unset.
                                JSONObject image640 = thumbsArray.getJSONObject(4);

                                try {
                                    holderTags.setPostImage150(image150.getString("src"));
                                } catch (Exception e) {
                                }

                                try {
                                    holderTags.setPostImage240(image240.getString("src"));
                                } catch (Exception e) {
                                }

                                try {
                                    holderTags.setPostImage640(image640.getString("src"));
                                } catch (Exception e) {
                                }

                            } catch (Exception e) {

                            }

                            try {
                                holderTags.setPostImageFullSize(row.getString("display_url"));
                            } catch (Exception e) {
                            }

                            try {
                                holderTags.setPostImage(imageUrlLarge);
                            } catch (Exception e) {
                            }

                            try {
                                holderTags.setPostId(row.getString("shortcode"));
                            } catch (Exception e) {
                            }


                            try {
                                if (isVideo) {
                                    holderTags.setIsVideo(true);
                                } else {
                                    holderTags.setIsVideo(false);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                JSONObject dimens = row.getJSONObject("dimensions");
                                holderTags.setPostImageWidth(dimens.getInt("width"));
                                holderTags.setPostImageHeight(dimens.getInt("height"));
                            } catch (Exception e) {

                            }

                            holderTags.setHead(false);
                            holderTags.setProgress(false);

                            // Items are added straight from this worker thread. The row adapter is
                            // created only afterwards, in RecyclerArrangerPopular on the UI
                            // thread.
                            array_tags_popular.add(holderTags);

                        } catch (Exception e) {
                        }

                    }

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Chooses between showing and hiding the row based on how many top
                            // posts were added.
                            RecyclerArrangerPopular();
                        }
                    });


                } catch (Exception e) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            methods.ToastFunction("Error Json");
                        }
                    });

                }
            }
        };
        new Thread(thread).start();
    }


    /**
     * Loads postUrl as a string and reads the owner and image from graphql.shortcode_media. post
     * is the caption text passed on to the dialog.
     */
    public void LongClick(final String post, final String postUrl) {
        Ion.with(getActivity())
                .load(postUrl)
                .asString().
                setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {
                            // A null or malformed result throws here and is caught below, which
                            // starts one retry of the same URL.
                            JSONObject js1 = new JSONObject(result);
                            JSONObject js2 = js1.getJSONObject("graphql").getJSONObject("shortcode_media");
                            JSONObject js3 = js2.getJSONObject("owner");
                            long_click_username = js3.getString("username");
                            String full_name = js3.getString("full_name");
                            long_click_profile_image = js3.getString("profile_pic_url");

                            String fullSize = js2.getString("display_url");
                            // Same 640-pixel URL rewrite as in the grid. The field is read by
                            // LongClickMakeArragements.
                            long_click_imageUrlForGlide = fullSize.replace("com/", "com/s640x640/");

                            LongClickMakeArragements(long_click_username, full_name, post);
                        } catch (Exception e1) {
                            Ion.with(getActivity())
                                    .load(postUrl)
                                    .asString().
                                    setCallback(new FutureCallback<String>() {
                                        @Override
                                        public void onCompleted(Exception e, String result) {
                                            try {
                                                JSONObject js1 = new JSONObject(result);
                                                JSONObject js2 = js1.getJSONObject("graphql").getJSONObject("shortcode_media");
                                                JSONObject js3 = js2.getJSONObject("owner");
                                                long_click_username = js3.getString("username");
                                                String full_name = js3.getString("full_name");
                                                long_click_profile_image = js3.getString("profile_pic_url");

                                                String fullSize = js2.getString("display_url");
                                                long_click_imageUrlForGlide = fullSize.replace("com/", "com/s640x640/");

                                                LongClickMakeArragements(long_click_username, full_name, post);
                                            } catch (Exception e2) {
                                                // The second failure ends the attempt with a toast
                                                // and no dialog.
                                                Toast.makeText(mainActivity, "Error happen", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * id receives the username from LongClick and is shown with an "@" prefix. The image and
     * avatar URLs come from the fields LongClick sets just before.
     */
    void LongClickMakeArragements(String id, String name, String post) {
        try {
            // The flag is set before the dialog exists, so the grid's touch listener will call
            // hideQuickView on the next finger lift.
            isLongClicked = true;
            View view = getLayoutInflater().inflate(R.layout.image_long, null);

            final PhotoView profile_long_imageview = view.findViewById(R.id.profile_long_imageview);

            LinearLayout long_top_lay = view.findViewById(R.id.long_top_lay);
            RelativeLayout long_bottom_lay = view.findViewById(R.id.long_bottom_lay);
            final View profile_long_view = view.findViewById(R.id.profile_long_view);
            final FrameLayout image_long_image_container = view.findViewById(R.id.image_long_image_container);

            CircleImageView profile_long_circle = view.findViewById(R.id.profile_long_circle);
            TextView profile_long_name_textview = view.findViewById(R.id.profile_long_name_textview);
            TextView profile_long_id_textview = view.findViewById(R.id.profile_long_id_textview);
            TextView profile_long_postTextView = view.findViewById(R.id.profile_long_postTextView);


            // Dark theme takes precedence over black; with neither set, the layout keeps its
            // default colors.
            if (((MainActivity) getActivity()).darkTheme) {

                long_top_lay.setBackgroundResource(R.drawable.border_dark_top);
                long_bottom_lay.setBackgroundResource(R.drawable.border_dark_bottom);
                profile_long_view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));

                profile_long_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
                profile_long_id_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
                profile_long_postTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));

                profile_long_circle.setBorderColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));

            } else if (((MainActivity) getActivity()).blackTheme) {

                long_top_lay.setBackgroundResource(R.drawable.border_black_top);
                long_bottom_lay.setBackgroundResource(R.drawable.border_black_bottom);
                profile_long_view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));

                profile_long_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
                profile_long_id_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
                profile_long_postTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));

                profile_long_circle.setBorderColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));

            }

            // SIZE_ORIGINAL loads the image at its full decoded size instead of the view's
            // measured size.
            RequestOptions myOptions = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL);

            Glide
                    .with(getActivity())
                    .load(long_click_imageUrlForGlide)
                    .apply(myOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Toast.makeText(getActivity(), "Error happen", Toast.LENGTH_SHORT).show();
                            profile_long_view.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its own failure handling
                            // after the toast and hiding the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The image view is revealed through a transition once the drawable is
                            // ready; returning false lets Glide set it into the view.
                            TransitionManager.beginDelayedTransition(image_long_image_container);
                            profile_long_imageview.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(profile_long_imageview);

            profile_long_id_textview.setText("@" + id);
            profile_long_name_textview.setText(name);
            profile_long_postTextView.setText(post);

            // The avatar is center-cropped and decoded at 80 by 80 pixels.
            RequestOptions myOptions2 = new RequestOptions()
                    .centerCrop()
                    .override(80, 80);

            Glide
                    .with(getActivity())
                    .load(long_click_profile_image)
                    .apply(myOptions2)
                    .into(profile_long_circle);

            // A title-less dialog with a transparent window background shows only the inflated
            // layout. It is kept in builder so hideQuickView can dismiss it.
            builder = new Dialog(getActivity());
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));

            builder.setContentView(view);
            // Any exception while building or showing the dialog is swallowed, and isLongClicked
            // stays true.
            builder.show();


        } catch (Exception e) {
        }
    }

    /**
     * Clears the flag so later finger lifts are ignored, and dismisses the last dialog if one was
     * created.
     */
    public void hideQuickView() {
        isLongClicked = false;
        if (builder != null) {
            builder.dismiss();
        }
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Scrolling in the UP state slides the toolbar 150 pixels up over 200 ms; DOWN slides it
        // back to 0. Other states leave it where it is.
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
