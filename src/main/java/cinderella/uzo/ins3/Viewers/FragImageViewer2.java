/*
 * Shows one post's picture with its author, caption, like and comment counts, and lets the user
 * bookmark, download or open the picture full screen. Everything starts from the arguments bundle
 * built by newInstance: onActivityCreated loads the thumbnail and the full picture with Glide,
 * fills the text views and wires the buttons through OnClicks. Three background threads do the
 * slower work and hand results back with runOnUiThread. DatabaseHandler loads the saved bookmark
 * lists, TaggedHandler pulls mentions and hashtags out of the caption once the full picture is
 * ready, and ResponsHandlerTags fills in the author from the post's JSON when the screen is opened
 * from a tag.
 */
package cinderella.uzo.ins3.Viewers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksImages;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Download.Downloader;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Tagged.Adapter.AdapterTagged;
import cinderella.uzo.ins3.Utils.RecyclerItemClickListener;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pepperonas.materialdialog.MaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment listens to its own scroll view so it can slide the activity's toolbar out of sight
 * while the user scrolls up and bring it back on the way down.
 */
public class FragImageViewer2 extends BaseFragment implements ObservableScrollViewCallbacks{

    /**
     * Bundle keys shared by newInstance, which writes them, and onActivityCreated, which reads
     * them back; a key changed in one place must be changed in the other.
     */
    public static final String ARGS_POST_ID = "ARGS_POST_ID";
    public static final String ARGS_THUMB_URL = "ARGS_THUMB_URL";
    public static final String ARGS_ACTUAL_URL = "ARGS_ACTUAL_URL";
    public static final String ARGS_FROM_WHERE = "ARGS_FROM_WHERE";
    public static final String ARGS_USER_NAME = "ARGS_USER_NAME";
    public static final String ARGS_USER_FULLNAME = "ARGS_USER_FULLNAME";
    public static final String ARGS_LIKES_COUNT = "ARGS_LIKES_COUNT";
    public static final String ARGS_COMMENTS_COUNT = "ARGS_COMMENTS_COUNT";
    public static final String ARGS_IM_WIDTH = "ARGS_IM_WIDTH";
    public static final String ARGS_IM_HEIGHT = "ARGS_IM_HEIGHT";
    public static final String ARGS_POST_TEXT = "ARGS_POST_TEXT";
    public static final String ARGS_IM_FULLSIZE = "ARGS_IM_FULLSIZE";
    public static final String ARGS_USER_PROFILEIMAGEURL = "ARGS_USER_PROFILEIMAGEURL";


    /**
     * The post's JSON address is built as head + post id + foot, so a post id such as "abc" is
     * requested as head, then "abc", then "/?__a=1".
     */
    String request_url_head = "https://www.instagram.com/p/";
    String request_url_foot = "/?__a=1";

    /**
     * Only args_user_fullname gets an initial value here; the other strings stay null until
     * onActivityCreated or a JSON response fills them.
     */
    String args_from_where,args_post_id,args_user_name, args_post_text, args_im_fullsize
            ,args_post_text_for_tags,args_thumb,args_actual_url,args_user_profile_im_url,args_user_fullname = "";
    /**
     * Read by ResponsHandler to decide whether to load the large picture from the JSON response;
     * only its failure listener writes it, and it writes false.
     */
    boolean isImageLoadedSuccesfully = false;

    /**
     * Replaced with fresh lists by TaggedHandler on a worker thread, then read on the UI thread by
     * TaggedArranger and by its click listeners, which index into them by position.
     */
    ArrayList<String> array_tagged_ids = new ArrayList<>()
            ,array_tagged_tags = new ArrayList<>();

    /**
     * inDatabase records whether the current post id is among the saved bookmarks; DatabaseHandler
     * sets it and the bookmark button flips it each time it adds or removes the post.
     */
    boolean darkTheme,blackTheme,inDatabase;

    MainActivity mainActivity;
    Methods methods;
    TinyDB tinyDB;
    /**
     * Two parallel bookmark lists that the bookmark button keeps index-aligned: entry i of the id
     * list belongs to entry i of the holder list, and both are written back to TinyDB after every
     * change.
     */
    ArrayList<String> list_marks_image_ids;
    List<HolderMarksImages> list_marks_images;

    /**
     * Packs every value into a Bundle under the ARGS_ keys, so the fragment can rebuild its state
     * from getArguments. im_width and im_height must not be null, because putInt unboxes them and
     * a null Integer throws a NullPointerException.
     */
    public static FragImageViewer2 newInstance(String post_id, String thumb_url,
                                               String actual_url, String from_where, String user_name, String user_fullname,
                                               String user_profile_im_url, String likes_count, String comments_count, String post_text, Integer im_width , Integer im_height
    ,String im_fullsize) {

        Bundle args = new Bundle();
        args.putString(ARGS_POST_ID, post_id);
        args.putString(ARGS_THUMB_URL, thumb_url);
        args.putString(ARGS_ACTUAL_URL,actual_url);
        args.putString(ARGS_FROM_WHERE, from_where);
        args.putString(ARGS_USER_FULLNAME,user_fullname);
        args.putString(ARGS_USER_NAME,user_name);
        args.putString(ARGS_LIKES_COUNT,likes_count);
        args.putString(ARGS_COMMENTS_COUNT,comments_count);
        args.putInt(ARGS_IM_WIDTH,im_width);
        args.putInt(ARGS_IM_HEIGHT,im_height);
        args.putString(ARGS_POST_TEXT,post_text);
        args.putString(ARGS_IM_FULLSIZE,im_fullsize);
        args.putString(ARGS_USER_PROFILEIMAGEURL,user_profile_im_url);

        FragImageViewer2 fragment = new FragImageViewer2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ButterKnife fills these views in onCreateView, so they are null before that call and valid
     * only while the inflated view lives.
     */
    @BindView(R.id.f_image_viewer_top_imageview)
    PhotoView f_image_viewer_top_imageview;

    @BindView(R.id.comments_container_lay)
    LinearLayout comments_container_lay;

    @BindView(R.id.f_image_viewer_bottom_imageview)
    ImageView f_image_viewer_bottom_imageview;

    @BindView(R.id.frag_imageview_under_lay)
    LinearLayout frag_imageview_under_lay;

    @BindView(R.id.frag_imageview_actions_lay)
    LinearLayout frag_imageview_actions_lay;

    @BindView(R.id.frag_image_like_mes_container)
    LinearLayout frag_image_like_mes_container;

    @BindView(R.id.frag_imageviewer_circleimageview)
    CircleImageView frag_imageviewer_circleimageview;

    @BindView(R.id.frag_imageviewer_scrollview)
    ObservableScrollView frag_imageviewer_scrollview;

    @BindView(R.id.frag_imageviewer_tap_to_profile_lay)
    LinearLayout frag_imageviewer_tap_to_profile_lay;

    @BindView(R.id.frag_imageviewer_name_textview)
    TextView frag_imageviewer_name_textview;

    @BindView(R.id.frag_imageviewer_id_textview)
    TextView frag_imageviewer_id_textview;

    @BindView(R.id.frag_imageviewer_likes_imageview)
    ImageView frag_imageviewer_likes_imageview;

    @BindView(R.id.frag_imageviewer_likes_textview)
    TextView frag_imageviewer_likes_textview;

    @BindView(R.id.frag_imageviewer_messages_imageview)
    ImageView frag_imageviewer_messages_imageview;

    @BindView(R.id.frag_imageviewer_messages_textview)
    TextView frag_imageviewer_messages_textview;

    @BindView(R.id.frag_imageviewer_post_textview)
    TextView frag_imageviewer_post_textview;

    @BindView(R.id.frag_imageview_tagged_recyclerview)
    ObservableRecyclerView frag_imageview_tagged_recyclerview;

    @BindView(R.id.frag_imageview_tagged_tags_recyclerview)
    ObservableRecyclerView frag_imageview_tagged_tags_recyclerview;

    @BindView(R.id.frag_imageview_bookmark_image)
    ImageView frag_imageview_bookmark_image;

    @BindView(R.id.frag_imageview_download_image)
    ImageView frag_imageview_download_image;

    @BindView(R.id.frag_imageview_fullscreen_image)
    ImageView frag_imageview_fullscreen_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a MainActivity; the cast fails otherwise. The theme flags are copied
        // once here, but later icon choices read them straight from the activity again.
        mainActivity = (MainActivity)getActivity();
        tinyDB = new TinyDB(mainActivity);
        methods = new Methods(mainActivity);
        darkTheme = mainActivity.darkTheme;
        blackTheme = mainActivity.blackTheme;

        final View view = inflater.inflate(R.layout.f_image_viewer2, container, false);
        // Binding has to come after inflation, because it looks every @BindView id up inside the
        // inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every argument sits in its own try block, so a missing or null value only skips that one
        // view and the rest of the screen still fills in.
        Bundle args = getArguments();
        if (args != null) {
            try {
                args_post_id = args.getString(ARGS_POST_ID);
                // The post id has to be set before DatabaseHandler starts, because its worker
                // thread compares the saved ids against args_post_id.
                DatabaseHandler();
            }catch (Exception e){}

            try {
                args_im_fullsize = args.getString(ARGS_IM_FULLSIZE);
            }catch (Exception e){}

            // The caption is read before the pictures load: Glide answers at once from its cache,
            // and the tags are parsed from the caption as soon as the full picture is ready.
            try {
                args_post_text = args.getString(ARGS_POST_TEXT);
                frag_imageviewer_post_textview.setText(args_post_text);
            }catch (Exception e) {}

            try {
                args_thumb = args.getString(ARGS_THUMB_URL);
                // SIZE_ORIGINAL makes Glide decode the picture at its source size instead of
                // shrinking it to the view, so the PhotoView can zoom without losing detail.
                RequestOptions myOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);
                args_actual_url = args.getString(ARGS_ACTUAL_URL);
                // The thumbnail goes into the bottom view while the larger picture loads into the
                // top view over it, so the user sees something at once.
                Glide.with(mainActivity).load(args_thumb).apply(myOptions).into(f_image_viewer_bottom_imageview);
                Glide.with(getActivity()).load(args_actual_url).apply(myOptions).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        TaggedHandler();
                        return false;
                    }
                }).into(f_image_viewer_top_imageview);
            }catch (Exception e){}

            try {
                RequestOptions myOptions = new RequestOptions()
                        .override((args.getInt(ARGS_IM_WIDTH))/2,(args.getInt(ARGS_IM_HEIGHT))/2);
            }catch (Exception e){}

            try {
                args_user_profile_im_url = args.getString(ARGS_USER_PROFILEIMAGEURL);
                // The avatar is requested at 100 by 100 pixels, which is enough for the small
                // round view and keeps the decoded bitmap small.
                RequestOptions myOptions2 = new RequestOptions()
                        .override(100,100);
                Glide.with(mainActivity).load(args_user_profile_im_url).apply(myOptions2).into(frag_imageviewer_circleimageview);
            }catch (Exception e){}

            args_user_fullname = args.getString(ARGS_USER_FULLNAME);
            try {
                // A full name shorter than two characters, for example "" or "a", is replaced by
                // the user name, so the name line is never left empty. A null full name throws
                // here and is shown as it is.
                if (args_user_fullname.length()<2) {
                    args_user_fullname = args.getString(ARGS_USER_NAME);
                }
            }catch (Exception e) {}
            try {
                frag_imageviewer_name_textview.setText(args_user_fullname);
            }catch (Exception e) {}

            try {
                args_user_name = args.getString(ARGS_USER_NAME);
                frag_imageviewer_id_textview.setText(args_user_name);
            }catch (Exception e) {}

            try {
                args_from_where = args.getString(ARGS_FROM_WHERE);
            }catch (Exception e) {}

            try {
                // A count of exactly "0" hides its text view instead of showing a zero; any other
                // string, such as "1.2k", is shown unchanged. A missing count throws, is caught,
                // and leaves the view as the layout set it.
                if (args.getString(ARGS_LIKES_COUNT).equals("0")) {
                    frag_imageviewer_likes_textview.setVisibility(View.GONE);
                }else {
                    frag_imageviewer_likes_textview.setText(args.getString(ARGS_LIKES_COUNT));
                }
            }catch (Exception e) {}
            try {
                if (args.getString(ARGS_COMMENTS_COUNT).equals("0")) {
                    frag_imageviewer_messages_textview.setVisibility(View.GONE);
                }else {
                    frag_imageviewer_messages_textview.setText(args.getString(ARGS_COMMENTS_COUNT));
                }
            }catch (Exception e) {}

            try {
                // Outside the tag screen the bundle already names the author, so only the toolbar
                // title is set. From the tag screen the author is fetched from the post's JSON,
                // and ResponsHandlerTags sets the title once it arrives. A null args_from_where
                // throws here and neither happens.
                if (!args_from_where.equals("tags")) {
                    mainActivity.updateToolbarTitle(args_user_name);
                }else {
                    RequestMedia();
                }
            }catch (Exception e) {}

        }

        // This already runs on the UI thread, where runOnUiThread runs the task at once. The
        // animation moves the toolbar back to translationY 0 in case an earlier screen left it
        // scrolled away.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
                mover.setDuration(300);
                mover.start();
            }
        });

        // Dark and black themes both switch the action icons to their white variants; the light
        // theme keeps the icons set in the layout.
        if (((MainActivity) getActivity()).darkTheme
                || ((MainActivity) getActivity()).blackTheme) {
            try {
                frag_imageviewer_likes_imageview.setImageResource(R.drawable.feed_like_w);
                frag_imageviewer_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                frag_imageview_download_image.setImageResource(R.drawable.feed_download_w);
                frag_imageview_fullscreen_image.setImageResource(R.drawable.feed_full_w);
            }catch (Exception e) {}
        }

        // Callbacks are registered after the views are filled, and OnClicks runs last so every
        // listener sees the argument fields already set.
        frag_imageviewer_scrollview.setScrollViewCallbacks(this);
        OnClicks();
    }

    /**
     * Fetches the post JSON with Ion as a string. Ion runs the request itself and calls back with
     * a null result when it fails, which is what triggers the second attempt below.
     */
    void RequestMedia() {
        Ion.with(getActivity()).load(request_url_head + args_post_id + request_url_foot).asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result != null) {
                            // The response goes to ResponsHandlerTags or ResponsHandler depending
                            // on args_from_where, the same test the caller used to decide whether
                            // to fetch at all.
                            if (args_from_where.equals("tags")) {
                                ResponsHandlerTags(result);
                            } else {
                                ResponsHandler(result);
                            }
                        } else {
                            // Retry once
                            Ion.with(getActivity()).load(request_url_head + args_post_id + request_url_foot).asString()
                                    .setCallback(new FutureCallback<String>() {
                                        @Override
                                        public void onCompleted(Exception e, String result) {
                                            // A second null result is dropped without a message,
                                            // so the author fields keep whatever the bundle gave
                                            // them.
                                            if (result != null) {
                                                if (args_from_where.equals("tags")) {
                                                    ResponsHandlerTags(result);
                                                } else {
                                                    ResponsHandler(result);
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Parses the author out of graphql.shortcode_media.owner on a worker thread, then writes the
     * name, full name and avatar address back into the shared fields on the UI thread. Later taps
     * on the profile row and bookmarks use these new values.
     */
    void ResponsHandlerTags(final String response) {
        Log.i("ResponsHandlerTags", "Started");
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Any missing key along this path throws a JSONException; the outer catch logs
                    // it and the screen keeps the bundle's values.
                    final JSONObject owner = new JSONObject(response).getJSONObject("graphql")
                            .getJSONObject("shortcode_media").getJSONObject("owner");

                    // View updates have to be made on the UI thread, so only the parsing happens
                    // on the worker and the results are posted back here.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                args_user_name = owner.getString("username");
                                mainActivity.updateToolbarTitle(args_user_name);
                                args_user_fullname = owner.getString("full_name");
                                frag_imageviewer_name_textview.setText(args_user_fullname);
                                args_user_profile_im_url = owner.getString("profile_pic_url");
                                RequestOptions myOptions2 = new RequestOptions()
                                        .override(100,100);
                                Glide.with(mainActivity).load(args_user_profile_im_url)
                                        .apply(myOptions2).into(frag_imageviewer_circleimageview);
                            }catch (Exception e) {}
                        }
                    });
                } catch (Exception e) {
                    Log.i("IVResponseHandler", "Catche 1");
                }
            }
        };
        // The Thread subclass above is used only as a Runnable: a new Thread runs its run method,
        // so the parsing happens off the UI thread.
        new Thread(thread).start();
    }

    /**
     * Looks up the list of picture sizes for the post and, while isImageLoadedSuccesfully is
     * false, loads one of them into the top view as a replacement full-size picture.
     */
    void ResponsHandler(final String response) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    JSONArray display_resources = new JSONObject(response).getJSONObject("graphql")
                            .getJSONObject("shortcode_media").getJSONArray("display_resources");


                    if (!isImageLoadedSuccesfully) {
             // Index 1 is the second entry of display_resources; with fewer than two entries
             // getJSONObject throws, and the outer catch only logs it.
             final     JSONObject im1 = display_resources.getJSONObject(1);

                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.i("IV-ResponseHandler", "Full size image loaded from Response handler. Problem with args !!!");
                                            RequestOptions myOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);
                                            Glide.with(getActivity()).load(im1.getString("src")).apply(myOptions).listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    // A failed load leaves the flag false, so a later
                                                    // response would try again.
                                                    isImageLoadedSuccesfully = false;
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    // Once the replacement picture is showing, the
                                                    // thumbnail underneath is hidden so it cannot show
                                                    // through around it.
                                                    f_image_viewer_bottom_imageview.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            }).into(f_image_viewer_top_imageview);
                                        }catch (Exception e) {}
                                    }
                                });
                    }
                } catch (Exception e) {
                    Log.i("IVResponseHandler", "Catche 1");
                }
            }
        };
        new Thread(thread).start();
    }

    void OnClicks() {
        // Each listener below reads the argument fields when it is clicked, not when it is
        // attached, so values that ResponsHandlerTags fills in later are seen too.
        comments_container_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(FragCommentsViewer.newInstance(args_post_id));
                }
            }
        });

        frag_imageviewer_tap_to_profile_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen is opened only when a network is present; otherwise a warning
                // toast is shown and nothing is pushed.
                if (isOnline()) {
                    if (mFragmentNavigation != null) {
                        // The user name is passed as both arguments to
                        // FragProfileViewer.newInstance.
                        mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(args_user_name,args_user_name));
                    }
                }else {
                    Toasty.warning(getActivity(),getString(R.string.con_need_profile)
                            ,Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        frag_imageviewer_tap_to_profile_lay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press hands the avatar address and user name to ProfileLong instead of
                // opening the profile screen.
                ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
                profileLong.ProfileLongClickViewer(args_user_profile_im_url,args_user_name);
                return true;
            }
        });

        frag_imageview_download_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // API level 23 (M) and above asks for storage permission at runtime. The name,
                // address and kind are stored on the activity first, so the values are already set
                // when GetPermission runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runtime permission is needed first; the activity downloads once granted
                    ((MainActivity)getActivity()).imageNameForDownload = args_user_name;
                    ((MainActivity)getActivity()).imageUrlForDownload = args_im_fullsize;
                    ((MainActivity)getActivity()).whichToPermission = "image";
                    ((MainActivity)getActivity()).GetPermission();

                } else {
                    // Below API 23 the permission is granted at install time, so the download
                    // starts right away.
                    Downloader downloader = new Downloader((MainActivity) getActivity());
                    downloader.DownloadImage(args_im_fullsize, args_user_name);
                }

            }
        });

        frag_imageview_fullscreen_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address and the kind "image" are handed to AcStoryOpener through Methods
                // rather than as intent extras, and they are set before the activity is started.
                methods.SetStoryUrl(args_im_fullsize);
                methods.SetStoryWhat("image");
                Intent intent = new Intent(getActivity(), AcStoryOpener.class);
                startActivity(intent);
            }
        });

        frag_imageview_bookmark_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button works as a toggle on inDatabase: a saved post is removed, an unsaved
                // one is added, and the icon switches between the outlined and filled bookmark in
                // the theme's colour.
                if (inDatabase == true) {
                    try {
                        try {
                            // The same index is removed from both lists to keep them aligned. If
                            // the id is missing, indexOf gives -1 and remove(-1) throws, which
                            // sends control to the catch below.
                            int index = list_marks_image_ids.indexOf(args_post_id);
                            list_marks_image_ids.remove(index);
                            list_marks_images.remove(index);
                            tinyDB.putListString("database_marks_images_post_ids", list_marks_image_ids);
                            tinyDB.putMarksImages(list_marks_images);

                            if (mainActivity.darkTheme == true ||
                                    mainActivity.blackTheme == true) {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            }else {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                            }
                            inDatabase = false;
                        } catch (Exception e) {
                            // The fallback removes only the id, by value, and saves both lists,
                            // leaving the holder list as it was.
                            list_marks_image_ids.remove(args_post_id);
                            tinyDB.putListString("database_marks_images_post_ids", list_marks_image_ids);
                            tinyDB.putMarksImages(list_marks_images);

                            if (mainActivity.darkTheme == true ||
                                    mainActivity.blackTheme == true) {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            }else {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                            }
                            inDatabase = false;
                        }
                    } catch (Exception e) {
                    }
                }else {
                    // Pro users can add bookmarks without limit; free users fall through to the
                    // size check further down.
                    if (mainActivity.isPro() == true) {
                        try {
                            // The id is saved before the holder list is reread, so the two lists
                            // are written in two separate TinyDB calls.
                            list_marks_image_ids.add(args_post_id);
                            tinyDB.putListString("database_marks_images_post_ids", list_marks_image_ids);

                            try {
                                // The holder list is reread from storage so that bookmarks saved
                                // elsewhere are not overwritten when it is written back.
                                list_marks_images = tinyDB.getMarksImages();
                            } catch (Exception e) {}

                            // The author's user name also serves as the user id, and the one
                            // thumbnail address fills both thumbnail sizes.
                            HolderMarksImages hmi = new HolderMarksImages();
                            hmi.setUser_id(args_user_name);
                            hmi.setUser_fullname(args_user_fullname);
                            hmi.setUser_username(args_user_name);
                            hmi.setUser_image(args_user_profile_im_url);
                            hmi.setPost_id(args_post_id);
                            hmi.setPost_text(args_post_text);
                            hmi.setPost_thumb_150(args_thumb);
                            hmi.setPost_thumb_240(args_thumb);
                            hmi.setPost_image_720(args_actual_url);
                            hmi.setPost_image_highRes(args_im_fullsize);
                            hmi.setHeadOrNot(false);

                            // If the stored list is null, add throws and a new one-element list
                            // takes its place before saving.
                            try {
                                list_marks_images.add(hmi);
                            }catch (Exception e) {
                                list_marks_images = new ArrayList<>();
                                list_marks_images.add(hmi);
                            }
                            tinyDB.putMarksImages(list_marks_images);

                            if (mainActivity.darkTheme == true ||
                                    mainActivity.blackTheme == true) {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            }else {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                            inDatabase = true;
                        } catch (Exception e) {
                        }
                    }else {
                        // Free users may keep at most eight bookmarked images: with seven saved
                        // the post is added, making eight, and with eight the limit dialog opens
                        // instead.
                        if (list_marks_image_ids.size() < 8) {
                            list_marks_image_ids.add(args_post_id);
                            tinyDB.putListString("database_marks_images_post_ids", list_marks_image_ids);

                            try {
                                list_marks_images = tinyDB.getMarksImages();
                            } catch (Exception e) {}

                            HolderMarksImages hmi = new HolderMarksImages();
                            hmi.setUser_id(args_user_name);
                            hmi.setUser_fullname(args_user_fullname);
                            hmi.setUser_username(args_user_name);
                            hmi.setUser_image(args_user_profile_im_url);
                            hmi.setPost_id(args_post_id);
                            hmi.setPost_text(args_post_text);
                            hmi.setPost_thumb_150(args_thumb);
                            hmi.setPost_thumb_240(args_thumb);
                            hmi.setPost_image_720(args_actual_url);
                            hmi.setPost_image_highRes(args_im_fullsize);
                            hmi.setHeadOrNot(false);

                            try {
                                list_marks_images.add(hmi);
                            }catch (Exception e) {
                                list_marks_images = new ArrayList<>();
                                list_marks_images.add(hmi);
                            }
                            tinyDB.putMarksImages(list_marks_images);

                            if (mainActivity.darkTheme == true ||
                                    mainActivity.blackTheme == true) {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            }else {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                            inDatabase = true;
                        }else {
                            try {
                                Log.i("NP", "Not pro");
                                // The dialog cannot be dismissed by tapping outside it; "Check
                                // deals" opens FragDeal and "Ok" just closes it.
                                new MaterialDialog.Builder(mainActivity)
                                        .message("You have reached free version limit. Get PRO to add more")
                                        .positiveText("Check deals").positiveColor(R.color.green).negativeText("Ok").cancelable(false)
                                        .negativeColor(R.color.all_theme_color)
                                        .buttonCallback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                                try {
                                                    if (mFragmentNavigation != null) {
                                                        mFragmentNavigation.pushFragment(FragDeal.newInstance());
                                                    }
                                                }catch (Exception e) {}
                                            }
                                            @Override
                                            public void onNegative(MaterialDialog dialog) {
                                                super.onNegative(dialog);
                                            }
                                        })
                                        .show();
                            }catch (Exception e) {}
                        }
                    }
                }
            }
        });
    }

    void TaggedHandler() {
        Thread thread = new Thread() {
            public void run() {
                boolean isThereUser=false
                        , isThereTag=false;

                args_post_text_for_tags = args_post_text;
                // A trailing space is added so that a mention or tag at the very end of the
                // caption is still followed by the space the extraction below searches for. A null
                // caption becomes "null " here, which yields no tokens.
                args_post_text_for_tags = args_post_text_for_tags + " ";

                array_tagged_ids = new ArrayList<>();
                array_tagged_tags = new ArrayList<>();


         // A space is put before each "@", and before every "." and ",", so that punctuation never
         // sticks to a token. For example "hi @bob, nice #sun." becomes "hi  @bob , nice #sun . ".
         if (args_post_text_for_tags.contains("@")) {
             args_post_text_for_tags = args_post_text_for_tags.replace("@"," @");
             if (args_post_text_for_tags.contains(".")) {
                 args_post_text_for_tags = args_post_text_for_tags.replace(".", " .");
             }
             if (args_post_text_for_tags.contains(",")) {
                 args_post_text_for_tags = args_post_text_for_tags.replace(",", " ,");
             }
             isThereUser = true;
         }

         // Hashtags get the same separation. Punctuation is split here only when the mention step
         // did not already do it, so it is never split twice.
         if (args_post_text_for_tags.contains("#")) {
             args_post_text_for_tags = args_post_text_for_tags.replace("#"," #");
             if (!isThereUser) {
                 if (args_post_text_for_tags.contains(".")) {
                     args_post_text_for_tags = args_post_text_for_tags.replace(".", " .");
                 }
                 if (args_post_text_for_tags.contains(",")) {
                     args_post_text_for_tags = args_post_text_for_tags.replace(",", " ,");
                 }
             }
             isThereTag = true;
         }

                String tag_id = "";
                String tag_tag = "";

                // Pull out @mentions and #hashtags one at a time, removing each from the text
                for (int k=0;k<50;k++) {
                    // Each pass of the loop takes at most one mention and one hashtag, so at most
                    // 50 of each are collected. For "hi  @bob , nice  #sun . ", the first pass
                    // takes "@bob" and "#sun", and the second finds neither and ends the loop.
                    if (isThereUser == true) {
                        try {
                            if (args_post_text_for_tags.contains("@")) {
                                tag_id = (args_post_text_for_tags.substring(args_post_text_for_tags.indexOf("@")));
                                // The token runs from the "@" to the first space after it. If no
                                // space follows, substring throws and the catch stops collecting
                                // mentions.
                                tag_id = tag_id.substring(tag_id.indexOf("@"), tag_id.indexOf(" "));
                                if (!array_tagged_ids.contains(tag_id)) {
                                    array_tagged_ids.add(tag_id);
                                }
                                // Every whole occurrence of the token is removed, so the next
                                // indexOf("@") finds a different mention and the loop makes
                                // progress.
                                args_post_text_for_tags = args_post_text_for_tags.replace(tag_id + " "," ");
                            } else {
                                isThereUser = false;
                            }
                        } catch (Exception e) {
                            isThereUser = false;
                        }
                    }

                    if (isThereTag == true) {
                        try {
                            if (args_post_text_for_tags.contains("#")) {
                                tag_tag = (args_post_text_for_tags.substring(args_post_text_for_tags.indexOf("#")));
                                tag_tag = tag_tag.substring(tag_tag.indexOf("#"), tag_tag.indexOf(" "));
                                // The contains check keeps each hashtag once in the list, even
                                // when the caption repeats it.
                                if (!array_tagged_tags.contains(tag_tag)) {
                                    array_tagged_tags.add(tag_tag);
                                }
                                args_post_text_for_tags = args_post_text_for_tags.replace(tag_tag + " "," ");
                            } else {
                                isThereTag = false;
                            }
                        } catch (Exception e) {
                            isThereTag = false;
                        }
                    }

                    // The loop ends as soon as both kinds are used up, instead of running all 50
                    // passes.
                    if (isThereTag==false
                            &&isThereUser==false) {
                        break;
                    }
                }

                // The lists were filled on the worker thread; building adapters and touching views
                // must happen on the UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TaggedArranger();
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    /**
     * Shows mentions and hashtags in two horizontal staggered grids, hiding either grid when it
     * has nothing to show.
     */
    void TaggedArranger() {
        if (array_tagged_ids.size() < 1) {
            frag_imageview_tagged_recyclerview.setVisibility(View.GONE);
            }else {
                // In a horizontal StaggeredGridLayoutManager the span count is the number of rows:
                // fewer than 5 items use 1 row, 5 to 15 use 2, and more than 15 use 3. For
                // example, 4 mentions give one row and 16 give three.
                int gridColumn = 2;
                if (array_tagged_ids.size()>15) {
                    gridColumn = 3;
                }else if (array_tagged_ids.size()<5) {
                    gridColumn = 1;
                }

                StaggeredGridLayoutManager sGridLayoutManager = new StaggeredGridLayoutManager(gridColumn, LinearLayoutManager.HORIZONTAL);
                frag_imageview_tagged_recyclerview.setLayoutManager(sGridLayoutManager);

                // The adapter gets the same list object that the click listener below indexes
                // into.
                AdapterTagged adapterTagged = new AdapterTagged(array_tagged_ids);
                frag_imageview_tagged_recyclerview.setAdapter(adapterTagged);
            try {
                frag_imageview_tagged_recyclerview.setHasFixedSize(true);
            }catch (Exception e) {}


            // A tapped mention opens that profile by name, with the "@" removed and an empty first
            // argument; a long press does nothing.
            frag_imageview_tagged_recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), frag_imageview_tagged_recyclerview, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation.pushFragment(FragProfileViewer.newInstance("",
                                array_tagged_ids.get(position).replace("@","")));
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }));
        }

        // The hashtag grid follows the same column rule as the mention grid.
        if (array_tagged_tags.size() < 1) {
            frag_imageview_tagged_tags_recyclerview.setVisibility(View.GONE);
        }else {
            int gridColumn = 2;
            if (array_tagged_tags.size()>15) {
                gridColumn = 3;
            }else if (array_tagged_tags.size()<5) {
                gridColumn = 1;
            }

            StaggeredGridLayoutManager sGridLayoutManager = new StaggeredGridLayoutManager(gridColumn, LinearLayoutManager.HORIZONTAL);
            frag_imageview_tagged_tags_recyclerview.setLayoutManager(sGridLayoutManager);

            AdapterTagged adapterTaggedTags = new AdapterTagged(array_tagged_tags);
            frag_imageview_tagged_tags_recyclerview.setAdapter(adapterTaggedTags);
            try {
                frag_imageview_tagged_tags_recyclerview.setHasFixedSize(true);
            }catch (Exception e) {}


            frag_imageview_tagged_tags_recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), frag_imageview_tagged_tags_recyclerview, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mFragmentNavigation != null) {
                        // A tapped hashtag is passed to FragTagViewer with its "#" still attached.
                        mFragmentNavigation.pushFragment(FragTagViewer.newInstance(array_tagged_tags.get(position)));
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }));
        }
    }

    /**
     * Loads both bookmark lists from TinyDB on a worker thread, sets inDatabase, and picks the
     * matching bookmark icon on the UI thread. The bookmark button relies on the lists this method
     * fills.
     */
    void DatabaseHandler() {
        Thread thread = new Thread() {
            public void run() {

                try {
                    // The id list is read with a key taken from a string resource, while the
                    // bookmark button writes it with a literal key.
                    list_marks_image_ids = tinyDB.getListString(getString(R.string.database_marks_images_post_ids));
                }catch (Exception e) {
                }

                try{
                    // Null lists are replaced with empty ones, so the contains and size calls that
                    // follow never run on null.
                    if (list_marks_image_ids == null) {
                        list_marks_image_ids = new ArrayList<>();
                    }
                    try {
                        list_marks_images = tinyDB.getMarksImages();
                        if (list_marks_images == null) {
                            list_marks_images = new ArrayList<>();
                        }
                    }catch (Exception e) {
                        list_marks_images = new ArrayList<>();
                    }

                    // The result is copied into a final local so the UI runnable can read it;
                    // inDatabase is only ever set to true here.
                    final boolean marked = list_marks_image_ids.contains(args_post_id);
                    if (marked) {
                        inDatabase = true;
                    }
                    // The icon is chosen in both cases, filled when the post is saved and outlined
                    // when it is not, in the white variant for dark and black themes.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (marked) {
                                if (mainActivity.darkTheme == true ||
                                        mainActivity.blackTheme == true) {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                }else {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                }
                            }else {
                                if (mainActivity.darkTheme == true ||
                                        mainActivity.blackTheme == true) {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                }else {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                }
                            }
                        }
                    });
                }catch (Exception e) { Log.i("DatabaseHandler", "catch 1"); }

            }
        };
        new Thread(thread).start();
    }

    /**
     * Reports whether there is an active network that is connected or connecting. A missing
     * service or a null network gives false instead of an exception.
     */
    public boolean isOnline() {
        boolean isOn = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) mainActivity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            isOn = manager.getActiveNetworkInfo() != null
                    && manager.getActiveNetworkInfo().isConnectedOrConnecting();
        }catch (Exception e) {
            isOn = false;
        }
        return isOn;
    }

    /**
     * Required by ObservableScrollViewCallbacks; only the release of a scroll gesture is used.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Scrolling up slides the toolbar 150 pixels up out of view, and scrolling down brings it
        // back to 0, each over 200 ms. Any other scroll state leaves it where it is.
        if(scrollState == ScrollState.UP) {
            final ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", -150);
            mover.setDuration(200);
            mover.start();
        } else if(scrollState == ScrollState.DOWN) {
            final ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
            mover.setDuration(200);
            mover.start();
        }
    }
}
