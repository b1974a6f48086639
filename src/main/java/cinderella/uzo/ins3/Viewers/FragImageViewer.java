/*
 * Shows one post image with its author, counts, caption and tappable mention and hashtag lists,
 * and lets the user bookmark, download or open the image full screen. newInstance packs the post
 * fields into arguments, onCreateView reads them back with the saved bookmark lists, and
 * onViewCreated picks a loading path from the from value: a saved bookmark, a profile image, a
 * JSON lookup in GetTag1, or a page scrape in FullResoTake. Bookmarks are kept as seven parallel
 * string lists in TinyDB, and ImageAdder and ImageRemover keep them index-aligned. Whichever path
 * runs sets full_reso_post_image, which the bookmark, download and full-screen actions then use.
 * Scroll gestures slide the activity toolbar out of view and back.
 */
package cinderella.uzo.ins3.Viewers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.App;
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
import com.facebook.drawee.view.SimpleDraweeView;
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

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements the observable scroll callbacks so that the ScrollView registered in onCreateView
 * reports the end of each gesture to onUpOrCancelMotionEvent, which moves the toolbar.
 */
public class FragImageViewer extends BaseFragment implements ObservableScrollViewCallbacks {

    @BindView(R.id.image_viewer_main_lay) LinearLayout image_viewer_main_lay;

    @BindView(R.id.frag_imageview_tagged_recyclerview) ObservableRecyclerView frag_imageview_tagged_recyclerview;
    @BindView(R.id.frag_imageview_tagged_tags_recyclerview) ObservableRecyclerView frag_imageview_tagged_tags_recyclerview;

    @BindView(R.id.frag_imageviewer_scrollview) ObservableScrollView frag_imageviewer_scrollview;
    /**
     * Plain view that is resized after an image loads, so it covers the same width and height as
     * the photo view.
     */
    @BindView(R.id.frag_image_top_view) View frag_image_top_view;
    /**
     * Zoomable view that gets the full image from Glide; it starts hidden unless useLessData is
     * off, and each load path makes it visible once an image is ready.
     */
    @BindView(R.id.frag_imageviewer_post_gestureImageview) PhotoView frag_imageviewer_post_gestureImageview;
    /**
     * Shows the small thumbnail from arg_postImage at once; the scrape path hides it when the full
     * image is ready.
     */
    @BindView(R.id.frag_imageviewer_post_simpleDraweeView) SimpleDraweeView frag_imageviewer_post_simpleDraweeView;
    @BindView(R.id.progressbar_frag_imageview) ProgressBar progressbar_frag_imageview;
    @BindView(R.id.frag_imageviewer_tap_to_profile_lay) LinearLayout frag_imageviewer_tap_to_profile_lay;
    @BindView(R.id.frag_imageviewer_circleimageview) CircleImageView frag_imageviewer_circleimageview;
    @BindView(R.id.frag_imageviewer_name_textview) TextView frag_imageviewer_name_textview;
    @BindView(R.id.frag_imageviewer_id_textview) TextView frag_imageviewer_id_textview;
    @BindView(R.id.frag_imageviewer_likes_textview) TextView frag_imageviewer_likes_textview;
    @BindView(R.id.frag_imageviewer_messages_textview) TextView frag_imageviewer_messages_textview;
    @BindView(R.id.frag_imageviewer_post_textview) TextView frag_imageviewer_post_textview;
    @BindView(R.id.frag_imageviewer_likes_imageview) ImageView frag_imageviewer_likes_imageview;
    @BindView(R.id.frag_imageviewer_messages_imageview) ImageView frag_imageviewer_messages_imageview;
    @BindView(R.id.frag_imageview_bookmark_image) ImageView frag_imageview_bookmark_image;
    @BindView(R.id.frag_imageview_download_image) ImageView frag_imageview_download_image;
    @BindView(R.id.frag_imageview_fullscreen_image) ImageView frag_imageview_fullscreen_image;

    /**
     * Row holding the bookmark, download and full-screen buttons; it is hidden until an image is
     * ready, except in bookmark mode, where it is shown at once.
     */
    @BindView(R.id.frag_imageview_actions_lay) LinearLayout frag_imageview_actions_lay;
    @BindView(R.id.frag_imageview_under_lay) LinearLayout frag_imageview_under_lay;
    @BindView(R.id.frag_image_like_mes_container) LinearLayout frag_image_like_mes_container;

    @BindView(R.id.comments_container_lay) LinearLayout comments_container_lay;

    /**
     * Bundle keys shared by newInstance and onCreateView; a key must be the same in both places or
     * its value reads back as null.
     */
    public static final String ARGS_FROM = "ARGS_FROM";
    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_ID = "ARGS_ID";
    public static final String ARGS_POSTIMAGE = "ARGS_POSTIMAGE";
    public static final String ARGS_POSTIMAGE_HIGH_RESO = "ARGS_POSTIMAGE_HIGH_RESO";
    public static final String ARGS_POSTURL = "ARGS_POSTURL";
    public static final String ARGS_PROFILEIMAGE = "ARGS_PROFILEIMAGE";
    public static final String ARGS_LIKES = "ARGS_LIKES";
    public static final String ARGS_MESSAGES = "ARGS_MESSAGES";
    /**
     * Read in onCreateView, but newInstance never writes it, so it has a value only when the
     * arguments were built with this key some other way.
     */
    public static final String ARGS_TIME = "ARGS_TIME";
    public static final String ARGS_POSTTEXT = "ARGS_POSTTEXT";

    TinyDB tinyDB;
    Methods methods;
    /**
     * Copied from Methods in onCreateView; when true, the photo view is not shown up front and
     * appears only when a load path reveals it.
     */
    boolean useLessData;
    boolean darkTheme;

    String arg_from ;
    String arg_name ;
    String arg_id ;
    String arg_postUrl ;
    String arg_likes ;
    String arg_messages ;
    String arg_postText ;
    String arg_pofileImage ;
    String arg_postImage ;
    String arg_postImage_highReso ;
    /**
     * Holds the src attribute taken from the scraped page in FullResoTake; starts empty and is
     * then loaded into the photo view.
     */
    String postImage = "" ;
    String arg_time = "non" ;

    /**
     * Seven parallel lists, one per bookmark field; the same index across all seven describes one
     * saved image, so every add or remove must touch all of them.
     */
    ArrayList<String> array_book_im_name ;
    ArrayList<String> array_book_im_id ;
    ArrayList<String> array_book_im_image ;
    ArrayList<String> array_book_im_post ;
    ArrayList<String> array_book_im_circle ;
    ArrayList<String> array_book_im_post_url ;
    ArrayList<String> array_book_im_full_reso ;

    /**
     * TinyDB keys under which the matching bookmark lists are saved; the names double as the
     * stored keys, so renaming one orphans the data saved under it.
     */
    String book_im_name = "book_im_name" ;
    String book_im_id = "book_im_id" ;
    String book_im_image = "book_im_image" ;
    String book_im_post = "book_im_post" ;
    String book_im_circle = "book_im_circle" ;
    String book_im_post_url = "book_im_post_url" ;
    String book_im_full_reso = "book_im_full_reso" ;

    /**
     * Filled by TaggedGetter with mentions and hashtags in first-seen order without repeats, then
     * shown by TaggedArranger.
     */
    ArrayList<String> array_tagged_ids = new ArrayList<>() ;
    ArrayList<String> array_tagged_tags = new ArrayList<>() ;

    /**
     * URL of the best image the active path found; the download, full-screen and ImageAdder steps
     * read it. It stays null until some path sets it.
     */
    String full_reso_post_image ;

    App app;

    int heightOriginal ;
    int heightThumb ;

    boolean isLoaded ;

    /**
     * Builds the fragment with ten post fields as arguments. The from value chooses the load path
     * in onViewCreated: "bookmark", "profile" and "tag1" are matched, and any other value means a
     * post page to scrape.
     */
    public static FragImageViewer newInstance(String from,String name, String id, String postImage,
                                              String postImageHighReso, String profileImage, String likes,
                                              String messages, String postText, String postUrl ) {

        Bundle args = new Bundle();

        args.putString(ARGS_FROM, from);
        args.putString(ARGS_NAME, name);
        args.putString(ARGS_ID, id);
        args.putString(ARGS_POSTIMAGE, postImage);
        args.putString(ARGS_POSTIMAGE_HIGH_RESO, postImageHighReso);
        args.putString(ARGS_PROFILEIMAGE, profileImage);
        args.putString(ARGS_LIKES, likes);
        args.putString(ARGS_MESSAGES, messages);
        args.putString(ARGS_POSTTEXT, postText);
        args.putString(ARGS_POSTURL, postUrl);

        FragImageViewer fragment = new FragImageViewer();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and bound before any bound view below is used.
        View view = inflater.inflate(R.layout.f_image_viewer, container, false);
        ButterKnife.bind(this, view);

        // Without this registration onUpOrCancelMotionEvent is never called and the toolbar does
        // not react to scrolling.
        frag_imageviewer_scrollview.setScrollViewCallbacks(this);

        // The useLessData flag is read once here and is not refreshed while the fragment lives.
        methods = new Methods(getActivity());
        useLessData = methods.GetUseLessData();
        // Assumes the host activity is MainActivity; the theme flag is copied so later code does
        // not have to cast again.
        if (((MainActivity) getActivity()).darkTheme) {
            darkTheme = true;
        }else {
            darkTheme = false;
        }

        app = (App) getActivity().getApplication() ;

        // Everything below runs only when arguments were supplied.
        Bundle args = getArguments();
        if (args != null) {

            arg_from = args.getString(ARGS_FROM);
            arg_name = args.getString(ARGS_NAME);
            arg_id = args.getString(ARGS_ID);
            arg_postUrl = args.getString(ARGS_POSTURL);

            arg_likes  = args.getString(ARGS_LIKES);
            arg_messages = args.getString(ARGS_MESSAGES);
            arg_postText = args.getString(ARGS_POSTTEXT);
            arg_pofileImage = args.getString(ARGS_PROFILEIMAGE);
            arg_postImage = args.getString(ARGS_POSTIMAGE);
            arg_postImage_highReso = args.getString(ARGS_POSTIMAGE_HIGH_RESO);
            // Bundle.getString returns null for an absent key, so with no time stored arg_time
            // ends up null rather than keeping its "non" default.
            try {
                arg_time = args.getString(ARGS_TIME);
            }catch (Exception e){

            }

            // change title of toolbar
            ((MainActivity) getActivity()).updateToolbarTitle(" ");

            // Each list is first made empty, so if a read below throws, that list stays empty
            // instead of null and later contains or add calls still work.
            tinyDB = new TinyDB(getContext());
            array_book_im_name = new ArrayList<>();
            array_book_im_id = new ArrayList<>();
            array_book_im_image = new ArrayList<>();
            array_book_im_post = new ArrayList<>();
            array_book_im_circle = new ArrayList<>();
            array_book_im_post_url = new ArrayList<>();
            array_book_im_full_reso = new ArrayList<>();
            // Each key is read in its own try so one failed read does not stop the other lists
            // from loading.
            try {
                array_book_im_name = tinyDB.getListString(book_im_name);
            }catch (Exception e){

            }

            try {
                array_book_im_id = tinyDB.getListString(book_im_id);
            }catch (Exception e){

            }
            try {
                array_book_im_image = tinyDB.getListString(book_im_image);
            }catch (Exception e){

            }
            try {
                array_book_im_post = tinyDB.getListString(book_im_post);
            }catch (Exception e){

            }
            try {
                array_book_im_circle = tinyDB.getListString(book_im_circle);
            }catch (Exception e){

            }
            try {
                array_book_im_post_url = tinyDB.getListString(book_im_post_url);
            }catch (Exception e){

            }

            try {
                array_book_im_full_reso = tinyDB.getListString(book_im_full_reso);
            }catch (Exception e){

            }
        }

        return view;
    }

    /**
     * Fetches the post page as text, finds the full-size image element with a selector chosen by
     * the site marker in arg_postUrl, and loads that image into the photo view. The selector comes
     * first from the list held by App, then from the list saved in TinyDB, and last from a
     * built-in fallback selector and index.
     */
    void FullResoTake(){
        // Made visible before the request so Glide has a shown view to draw into when the image
        // arrives.
        frag_imageviewer_post_gestureImageview.setVisibility(View.VISIBLE);
        // Ion runs the request in the background and calls onCompleted with either the page text
        // or a null result and an exception.
        Ion.with(getActivity()).load(arg_postUrl)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Any failure while fetching or parsing, including a missing element, ends
                        // here with a short "Error" toast and leaves the thumbnail on screen.
                        try {
                            // A null result means the request failed; the else branch hides the
                            // spinner and shows the error toast.
                            if (result != null) {
                                Document doc = Jsoup.parse(result);
                                // The URL is checked against the markers in this order and the
                                // first match wins; a URL matching none leaves postImage at its
                                // previous value.
                                if (arg_postUrl.contains("inkphy")) {
                                    Element el;
                                    // A selector list holds the CSS selector at index 0 and the
                                    // element index as text at index 1; for example ["img.main",
                                    // "2"] picks the third match of img.main.
                                    if (app.array_server_inhy.size() > 0) {
                                        try {
                                            // A non-numeric index, a list shorter than two, or too
                                            // few matches throws here, and the catch falls back to
                                            // the built-in selector and index.
                                            el = doc.select(app.array_server_inhy.get(0)).get(Integer.valueOf(app.array_server_inhy.get(1)));
                                        }catch (Exception ee) {
                                            el = doc.select(server_inhy_fullsize).get(server_inhy_fullsizeIndex);
                                        }

                                    }else {
                                        ArrayList<String> ii = new ArrayList<>();
                                        // Used when App holds no list yet; reads the copy saved in
                                        // TinyDB under the key given by the string resource.
                                        ii = tinyDB.getListString(getString(R.string.dat_ser_ar_inhy));
                                        if (ii.size() > 0) {
                                            try {
                                                el = doc.select(ii.get(0)).get(Integer.valueOf(ii.get(1)));
                                            }catch (Exception ee) {
                                                el = doc.select(server_inhy_fullsize).get(server_inhy_fullsizeIndex);
                                            }
                                        }else {
                                            // With no stored selector at all, the built-in
                                            // selector and index are used directly.
                                            el = doc.select(server_inhy_fullsize).get(server_inhy_fullsizeIndex);
                                        }
                                    }
                                    // jsoup returns an empty string when the attribute is missing,
                                    // so a match without src leads to loading an empty URL.
                                    postImage = el.attr("src");
                                    full_reso_post_image = postImage;
                                }else if (arg_postUrl.contains("mininsta")) {
                                    Element el;
                                    if (app.array_server_minta.size() > 0) {
                                        try {
                                            el = doc.select(app.array_server_minta.get(0)).get(Integer.valueOf(app.array_server_minta.get(1)));
                                        }catch (Exception ee) {
                                            el = doc.select(server_minta_fullsize).get(server_minta_fullsizeIndex);
                                        }

                                    }else {
                                        ArrayList<String> ii = new ArrayList<>();
                                        ii = tinyDB.getListString(getString(R.string.dat_ser_ar_minta));
                                        if (ii.size() > 0) {
                                            try {
                                                el = doc.select(ii.get(0)).get(Integer.valueOf(ii.get(1)));
                                            }catch (Exception ee) {
                                                el = doc.select(server_minta_fullsize).get(server_minta_fullsizeIndex);
                                            }
                                        }else {
                                            // This branch uses a literal selector with the shared
                                            // fallback index instead of server_minta_fullsize.
                                            el = doc.select("img[id=MainContent_MediaImage]").get(server_minta_fullsizeIndex);
                                        }
                                    }
                                    postImage = el.attr("src");
                                    full_reso_post_image = postImage;
                                }else if (arg_postUrl.contains("insutaguramu")) {
                                    Element el;
                                    if (app.array_server_inramu.size() > 0) {
                                        try {
                                            el = doc.select(app.array_server_inramu.get(0)).get(Integer.valueOf(app.array_server_inramu.get(1)));
                                        }catch (Exception ee) {
                                            el = doc.select(server_inramu_fullsize).get(server_inramu_fullsizeIndex);
                                        }

                                    }else {
                                        ArrayList<String> ii = new ArrayList<>();
                                        ii = tinyDB.getListString(getString(R.string.dat_ser_ar_inramu));
                                        if (ii.size() > 0) {
                                            try {
                                                el = doc.select(ii.get(0)).get(Integer.valueOf(ii.get(1)));
                                            }catch (Exception ee) {
                                                el = doc.select(server_inramu_fullsize).get(server_inramu_fullsizeIndex);
                                            }
                                        }else {
                                            el = doc.select(server_inramu_fullsize).get(server_inramu_fullsizeIndex);
                                        }
                                    }
                                    postImage = el.attr("src");
                                    full_reso_post_image = postImage;
                                }else if (arg_postUrl.contains("piknu")) {
                                    // This marker uses a fixed selector; calling attr on the
                                    // Elements set returns the src of the first matched element
                                    // that has one.
                                    Elements el;
                                    el = doc.select("div[class=media]>img");
                                    postImage = el.attr("src");
                                    full_reso_post_image = postImage;
                                }

                                // SIZE_ORIGINAL asks Glide for the image at its full pixel size
                                // instead of scaling it to the view, so zooming in the photo view
                                // stays sharp.
                                RequestOptions myOptions = new RequestOptions()
                                        .override(Target.SIZE_ORIGINAL);
                                Glide.with(getActivity()).load(postImage).apply(myOptions)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                try {
                                                    // Exceptions from touching the view here are
                                                    // swallowed, so a failure only skips hiding the
                                                    // spinner.
                                                    progressbar_frag_imageview.setVisibility(View.GONE);
                                                }catch (Exception e2){

                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                try {
                                                    progressbar_frag_imageview.setVisibility(View.GONE);
                                                    // Starts a transition so the visibility changes just
                                                    // below inside frag_imageview_under_lay are animated
                                                    // rather than applied at once.
                                                    TransitionManager.beginDelayedTransition(frag_imageview_under_lay);
                                                    // The thumbnail is hidden only after the full image
                                                    // is ready, so the screen is never blank while
                                                    // loading.
                                                    frag_imageviewer_post_simpleDraweeView.setVisibility(View.GONE);
                                                    frag_imageview_actions_lay.setVisibility(View.VISIBLE);
                                                }catch (Exception e1){}

                                                return false;
                                            }
                                        }).into(frag_imageviewer_post_gestureImageview);
                            }else {
                                // Reached when Ion returned no page text.
                                progressbar_frag_imageview.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e2){
                            try {
                                progressbar_frag_imageview.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                            }catch (Exception e3){}
                        }

                    }
                });
    }

    /**
     * Applies the theme, then runs the load path chosen by arg_from, fills the author and text
     * fields, and wires the profile, bookmark, download, full-screen and long-press actions. It
     * depends on onCreateView having filled the argument fields and bookmark lists.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero-duration animation puts the toolbar back at offset 0 at once, since a scroll on
        // an earlier screen may have left it moved up by onUpOrCancelMotionEvent.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container,
                "translationY", 0);
        mover.setDuration(0);
        mover.start();

        // With useLessData on, the photo view stays hidden until a path makes it visible.
        if (!useLessData){
            frag_imageviewer_post_gestureImageview.setVisibility(View.VISIBLE);
        }

        // Dark theme swaps the background, text colours and the four action icons that have white
        // variants; the bookmark icon is set later per path.
        if (((MainActivity) getActivity()).darkTheme) {

            image_viewer_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.darkTheme_background));
            frag_imageviewer_name_textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.darkTheme_full_white));
            frag_imageviewer_id_textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.darkTheme_semi_white));
            frag_imageviewer_likes_textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.darkTheme_semi_white));
            frag_imageviewer_messages_textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.darkTheme_semi_white));
            frag_imageviewer_post_textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.darkTheme_semi_white));
            frag_imageviewer_likes_imageview.setImageResource(R.drawable.feed_like_w);
            frag_imageviewer_messages_imageview.setImageResource(R.drawable.feed_comments_w);
            frag_imageview_download_image.setImageResource(R.drawable.feed_download_w);
            frag_imageview_fullscreen_image.setImageResource(R.drawable.feed_full_w);
        }

        // Bookmark mode: arg_postImage already holds the saved full-size URL, so it is loaded
        // straight away and becomes full_reso_post_image; the like and comment counts are hidden.
        if (arg_from.equals("bookmark")) {
            TransitionManager.beginDelayedTransition(frag_imageview_under_lay);
            frag_imageview_actions_lay.setVisibility(View.VISIBLE);
            frag_image_like_mes_container.setVisibility(View.GONE);
            full_reso_post_image = arg_postImage;
            RequestOptions myOptions = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL);
            Glide.with(getActivity()).load(arg_postImage).apply(myOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressbar_frag_imageview.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Animates the photo view becoming visible within the main layout.
                            TransitionManager.beginDelayedTransition(image_viewer_main_lay);
                            frag_imageviewer_post_gestureImageview.setVisibility(View.VISIBLE);
                            try {
                                // The photo view has no final size until the next layout pass, so
                                // its size is read in a global layout callback rather than here.
                                ViewTreeObserver vto = frag_imageviewer_post_gestureImageview.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Removing the listener first makes the callback run only
                                        // once; otherwise each later layout pass would resize the
                                        // top view again.
                                        frag_imageviewer_post_gestureImageview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        int height = frag_imageviewer_post_gestureImageview.getHeight();
                                        int width = frag_imageviewer_post_gestureImageview.getWidth();
                                        // Copies the photo view's measured size onto the top view;
                                        // for example a photo view measured at 1080 by 720 gives
                                        // the top view 1080 by 720.
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.WRAP_CONTENT);
                                        params.height = height;
                                        params.width = width;

                                        TransitionManager.beginDelayedTransition(image_viewer_main_lay);
                                        frag_image_top_view.setLayoutParams(params);
                                    }

                                });
                            }catch (Exception e1){
                            }

                            progressbar_frag_imageview.setVisibility(View.GONE);
                            frag_imageview_actions_lay.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(frag_imageviewer_post_gestureImageview);
            // The spinner is hidden at once in this mode as well as in the Glide callbacks,
            // because the image comes from an already saved URL.
            progressbar_frag_imageview.setVisibility(View.GONE);

            if (darkTheme) {
                // In bookmark mode the saved state is checked against the full-size list, because
                // that is the list arg_postImage came from.
                if (array_book_im_full_reso.contains(arg_postImage)) {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                }else {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                }
            }else {
                if (array_book_im_full_reso.contains(arg_postImage)) {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                }else {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                }
            }
        }else if (arg_from.equals("profile")){
            // Profile mode: the small image shows at once in the thumbnail view while a larger
            // version of the high-resolution URL loads into the photo view.
            full_reso_post_image = arg_postImage_highReso;
            RequestOptions myOptions = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL).centerInside();
            frag_imageviewer_post_simpleDraweeView.setImageURI(arg_postImage);
            // Inserts a s720x720 path segment after every .com in the URL before loading;
            // full_reso_post_image keeps the unchanged URL for download and bookmarks.
            Glide.with(getActivity()).load(arg_postImage_highReso.replace(".com",".com/s720x720/")).apply(myOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressbar_frag_imageview.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            TransitionManager.beginDelayedTransition(image_viewer_main_lay);
                            frag_imageviewer_post_gestureImageview.setVisibility(View.VISIBLE);
                            try {
                                ViewTreeObserver vto = frag_imageviewer_post_gestureImageview.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        frag_imageviewer_post_gestureImageview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        int height = frag_imageviewer_post_gestureImageview.getHeight();
                                        int width = frag_imageviewer_post_gestureImageview.getWidth();
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.WRAP_CONTENT);
                                        params.height = height;
                                        params.width = width;

                                        TransitionManager.beginDelayedTransition(image_viewer_main_lay);
                                        frag_image_top_view.setLayoutParams(params);
                                    }

                                });
                            }catch (Exception e1){
                            }
                            progressbar_frag_imageview.setVisibility(View.GONE);
                            frag_imageview_actions_lay.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(frag_imageviewer_post_gestureImageview);

            if (darkTheme) {
                // Profile mode compares the high-resolution URL against the saved full-size list
                // to decide which bookmark icon to show.
                if (array_book_im_full_reso.contains(arg_postImage_highReso)) {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                }else {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                }
            }else {
                if (array_book_im_full_reso.contains(arg_postImage_highReso)) {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                }else {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                }
            }
        }else if (arg_from.equals("tag1")){
            // Tag mode fetches the post as JSON in GetTag1, which fills the author fields itself,
            // so the bookmark icon is not set here.
            GetTag1();
        }else {
            // Default mode: the saved state is checked against the thumbnail list, since that is
            // the URL this mode was given.
            if (darkTheme) {
                if (array_book_im_image.contains(arg_postImage)) {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                }else {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                }
            }else {
                if (array_book_im_image.contains(arg_postImage)) {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                }else {
                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                }
            }


            // Shows the thumbnail straight away; FullResoTake later replaces it with the full
            // image.
            frag_imageviewer_post_simpleDraweeView.setImageURI(arg_postImage);

            // Offline, the page is not requested and only the thumbnail stays, with the spinner
            // hidden.
            if (methods.isOnline()) {
                FullResoTake();
            }else {
                progressbar_frag_imageview.setVisibility(View.GONE);
            }
        }

        // The avatar is decoded at 90 by 90 pixels since it is only shown small.
        RequestOptions myOptions = new RequestOptions()
                .override(90,90);
        Glide.with(getActivity()).load(arg_pofileImage).apply(myOptions).into(frag_imageviewer_circleimageview);
        frag_imageviewer_name_textview.setText(arg_name);
        // Tag mode leaves the handle empty here because GetTag1 writes it when its response
        // arrives.
        if (!arg_from.equals("tag1")) {
            try {
                // Adds the at sign only when it is missing; for example "ann" is shown as "@ann"
                // and "@ann" is kept as is.
                if (arg_id.contains("@")) {
                    frag_imageviewer_id_textview.setText(arg_id);
                }else {
                    frag_imageviewer_id_textview.setText("@"+arg_id);
                }
            }catch (Exception e){}
            // A supplied time string replaces the handle in the same text view.
            if (arg_time != null) {
                frag_imageviewer_id_textview.setText(arg_time);
            }
        }else {
            frag_imageviewer_id_textview.setText("");
        }
        frag_imageviewer_likes_textview.setText(arg_likes);
        frag_imageviewer_messages_textview.setText(arg_messages);
        frag_imageviewer_post_textview.setText(arg_postText);

        // Opening the profile needs a connection; offline, a warning toast is shown and nothing is
        // pushed.
        frag_imageviewer_tap_to_profile_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (methods.isOnline()) {
                    // mFragmentNavigation can be null, in which case the tap does nothing.
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation.pushFragment(FragProfileViewer
                                .newInstance(arg_name, arg_id));
                    }
                }else {
                    Toasty.warning(getActivity(),
                            getString(R.string.con_need_profile)
                            , Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        // Toggles the bookmark for this image. A saved image is removed at once; a new one is
        // added either freely for pro users or, for others, only while the stored count is below
        // limBook.
        frag_imageview_bookmark_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arg_from.equals("bookmark")){
                    // Bookmark mode looks the image up in the full-size list, matching the list
                    // ImageRemover searches in this mode.
                    if (array_book_im_full_reso.contains(arg_postImage)) {
                        if (darkTheme) {
                            // The icon is switched before the lists change, so the button reflects
                            // the new state at once.
                            frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                        }else {
                            frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                        }
                        ImageRemover(arg_postImage);
                    }else {
                        // Pro users have no bookmark limit.
                        if (((MainActivity) getActivity()).isPro()) {
                            if (darkTheme) {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            }else {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                            ImageAdder();
                        }else {
                            // The count comes from storage rather than the in-memory list; if the
                            // read throws, the count is zero and the add is allowed.
                            ArrayList<String> array_check = new ArrayList<String>();
                            try {
                                array_check = tinyDB.getListString(book_im_image);
                            } catch (Exception e) {}

                            // The check is strictly less than, so with a limit of 10, nine saved
                            // images allow one more and ten open the limit dialog.
                            if (array_check.size() < FragImageViewer.this.limBook){
                                if (darkTheme) {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                }else {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                }
                                ImageAdder();
                            }else {
                                LimitDialog(getActivity(), getString(R.string.limit_bookmarkIm));
                            }

                        }
                    }
                }else {
                    // Outside bookmark mode the thumbnail list is searched, matching the list
                    // ImageRemover uses in these modes.
                    if (array_book_im_image.contains(arg_postImage)) {
                        if (darkTheme) {
                            frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                        }else {
                            frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                        }
                        ImageRemover(arg_postImage);
                    }else {
                        if (((MainActivity) getActivity()).isPro()) {
                            if (darkTheme) {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            }else {
                                frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                            ImageAdder();
                        }else {
                            ArrayList<String> array_check = new ArrayList<String>();
                            try {
                                array_check = tinyDB.getListString(book_im_image);
                            } catch (Exception e) {}

                            if (array_check.size() < FragImageViewer.this.limBook){
                                if (darkTheme) {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                }else {
                                    frag_imageview_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                }
                                ImageAdder();
                            }else {
                                LimitDialog(getActivity(), getString(R.string.limit_bookmarkIm));
                            }

                        }
                    }
                }
            }
        });

        // Saves full_reso_post_image under the author name shown on screen; nothing is saved as
        // expected while that URL is still null.
        frag_imageview_download_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imName = frag_imageviewer_name_textview.getText().toString();
                // From API 23 storage access needs a runtime permission, so the name and URL are
                // handed to MainActivity and its GetPermission flow finishes the download.
                if (Build.VERSION.SDK_INT >= 23){
                    ((MainActivity)getActivity()).imageNameForDownload= imName;
                    ((MainActivity)getActivity()).imageUrlForDownload= full_reso_post_image ;
                    ((MainActivity)getActivity()).whichToPermission= "image" ;
                    ((MainActivity)getActivity()).GetPermission();
                }else {
                    // Older versions grant the permission at install, so the download starts
                    // directly.
                    Downloader downloader = new Downloader((MainActivity)getActivity());
                    downloader.DownloadImage(full_reso_post_image, imName);
                }
            }
        });

        // Passes the image to the full-screen activity through Methods rather than intent extras:
        // the URL and the type "image" are stored first, then AcStoryOpener is started.
        frag_imageview_fullscreen_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arg_from.equals("bookmark")) {
                    methods.SetStoryUrl(arg_postImage);
                }else {
                    methods.SetStoryUrl(full_reso_post_image);
                }
                methods.SetStoryWhat("image");
                Intent intent = new Intent(getActivity(), AcStoryOpener.class);
                startActivity(intent);
            }
        });
        // Runs after the caption text is set and fills both tag lists before TaggedArranger builds
        // their views.
        TaggedGetter(arg_postText);

        // A long press opens the profile preview from ProfileLong; returning true consumes the
        // event so the normal tap does not also fire.
        frag_imageviewer_tap_to_profile_lay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
                profileLong.ProfileLongClickViewer(arg_pofileImage, arg_id);
                return true;
            }
        });
        comments_container_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Builds the two horizontal lists from the tag arrays: mentions in a single row, hashtags in a
     * staggered grid. An empty array hides its list instead.
     */
    void TaggedArranger(){

        if (array_tagged_ids.size() < 1) {
            frag_imageview_tagged_recyclerview.setVisibility(View.GONE);
        }else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            frag_imageview_tagged_recyclerview.setLayoutManager(mLayoutManager);
            AdapterTagged mAdapter = new AdapterTagged(array_tagged_ids);
            frag_imageview_tagged_recyclerview.setAdapter(mAdapter);
            frag_imageview_tagged_recyclerview.setHasFixedSize(true);
            // A tap on a mention opens that profile; the touch listener maps the tap to an adapter
            // position.
            frag_imageview_tagged_recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(
                    getActivity(), frag_imageview_tagged_recyclerview, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (mFragmentNavigation != null) {
                        // The at sign is stripped and the name is left empty; for example "@ann"
                        // opens the profile for "ann".
                        mFragmentNavigation.pushFragment(FragProfileViewer
                                .newInstance("", array_tagged_ids.get(position).replace("@", "")
                                ));
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {}
            }));
        }

        if (array_tagged_tags.size() < 1) {
            frag_imageview_tagged_tags_recyclerview.setVisibility(View.GONE);
        }else {
            int row ;
            // The row count grows with the number of hashtags: fewer than 5 give one row, 5 to 15
            // give two, and 16 or more give three.
            if (array_tagged_tags.size() > 15) {
                row = 3;
            }else if (array_tagged_tags.size() < 5){
                row = 1;
            }else {
                row = 2;
            }

            StaggeredGridLayoutManager sGridLayoutManager = new StaggeredGridLayoutManager(row, StaggeredGridLayoutManager.HORIZONTAL);
            frag_imageview_tagged_tags_recyclerview.setLayoutManager(sGridLayoutManager);
            AdapterTagged adapterTaggedTags = new AdapterTagged(array_tagged_tags);
            frag_imageview_tagged_tags_recyclerview.setAdapter(adapterTaggedTags);
            frag_imageview_tagged_tags_recyclerview.setHasFixedSize(true);
            frag_imageview_tagged_tags_recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(
                    getActivity(), frag_imageview_tagged_tags_recyclerview, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (mFragmentNavigation != null) {
                        // A tap on a hashtag opens the tag viewer with the tag text as stored,
                        // including its hash sign.
                        mFragmentNavigation.pushFragment(FragTagViewer
                                .newInstance(array_tagged_tags.get(position)));
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {}
            }));
        }
    }

    // collects @mentions and #hashtags from the post text
    public void TaggedGetter(String post){
        // The trailing space gives the last word a terminating space, so a tag at the very end of
        // the caption is still cut out correctly. A null post becomes the text "null ", which
        // holds no tags.
        String input = post+" ";
        array_tagged_ids.clear();
        array_tagged_tags.clear();
        boolean user ;
        boolean tag ;

        user = true;
        tag = true;
        // Each pass takes at most one mention and one hashtag; the 50-pass cap bounds the work,
        // and the loop ends early once both searches have failed.
        for (int i =0 ; i<50; i++){
            if (user){
                try {
                    // When no at sign remains, indexOf gives -1 and substring throws, which the
                    // catch turns into the end of mention search.
                    String id1 = input.substring(input.indexOf("@"));
                    // Cuts from the marker up to the first space after it; for example "hi @ann,
                    // #sun " yields "@ann,".
                    id1 = id1.substring(id1.indexOf("@"), id1.indexOf(" "));
                    // A token ending in a comma is removed from the text with its comma, then
                    // stored without it; "@ann," is stored as "@ann".
                    if (id1.contains(",")){
                        input = input.replace(id1 + " ", " ");
                        id1 = id1.replace(",","");
                    }
                    // Repeated mentions are stored once.
                    if (!array_tagged_ids.contains(id1)) {
                        array_tagged_ids.add(id1);
                    }
                    // Removing every copy of the token followed by a space lets the next pass find
                    // the next mention instead of the same one.
                    input = input.replace(id1 + " ", " ");
                }catch (Exception e){
                    user = false;
                }
            }

            if (tag){
                try {
                    // Same steps as for mentions; continuing the example, "#sun " yields "#sun",
                    // after which both searches fail on the next pass.
                    String id2 = input.substring(input.indexOf("#"));
                    id2 = id2.substring(id2.indexOf("#"), id2.indexOf(" "));
                    if (id2.contains(",")){
                        input = input.replace(id2 + " ", " ");
                        id2 = id2.replace(",","");
                    }
                    if (!array_tagged_tags.contains(id2)) {
                        array_tagged_tags.add(id2);
                    }
                    input = input.replace(id2 + " ", " ");
                }catch (Exception e){
                    tag = false;
                }
            }

            // Setting the counter past the cap ends the loop once neither kind of tag is left.
            if (!tag && !user){
                i = 10000;
            }
        }

        TaggedArranger();
    }

    /**
     * Appends the current post as a new bookmark at the same index in all seven lists and saves
     * each list right after its append, so the stored lists stay the same length.
     */
    void ImageAdder(){
        array_book_im_name.add(arg_name);
        tinyDB.putListString(book_im_name, array_book_im_name);
        array_book_im_id.add(arg_id);
        tinyDB.putListString(book_im_id, array_book_im_id);
        array_book_im_image.add(arg_postImage);
        tinyDB.putListString(book_im_image, array_book_im_image);
        array_book_im_post.add(arg_postText);
        tinyDB.putListString(book_im_post, array_book_im_post);
        array_book_im_circle.add(arg_pofileImage);
        tinyDB.putListString(book_im_circle, array_book_im_circle);
        array_book_im_post_url.add(arg_postUrl);
        tinyDB.putListString(book_im_post_url, array_book_im_post_url);
        array_book_im_full_reso.add(full_reso_post_image);
        tinyDB.putListString(book_im_full_reso, array_book_im_full_reso);
    }

    /**
     * Removes one bookmark by the index of imUrl, taken from the full-size list in bookmark mode
     * and from the thumbnail list otherwise. The same index is removed from all seven lists before
     * they are saved. Both callers run a contains check on that same list first.
     */
    void ImageRemover(String imUrl){
        int pos ;
        if (arg_from.equals("bookmark")) {
            pos = array_book_im_full_reso.indexOf(imUrl);
        }else {
            pos = array_book_im_image.indexOf(imUrl);
        }
        array_book_im_name.remove(pos);
        array_book_im_id.remove(pos);
        array_book_im_image.remove(pos);
        array_book_im_post.remove(pos);
        array_book_im_circle.remove(pos);
        array_book_im_post_url.remove(pos);
        array_book_im_full_reso.remove(pos);
        tinyDB.putListString(book_im_name, array_book_im_name);
        tinyDB.putListString(book_im_id, array_book_im_id);
        tinyDB.putListString(book_im_image, array_book_im_image);
        tinyDB.putListString(book_im_post, array_book_im_post);
        tinyDB.putListString(book_im_circle, array_book_im_circle);
        tinyDB.putListString(book_im_post_url, array_book_im_post_url);
        tinyDB.putListString(book_im_full_reso, array_book_im_full_reso);
    }

    /**
     * Tells a non-pro user the bookmark limit is reached; the positive button opens the deals
     * screen, while the negative button only closes the dialog.
     */
    void LimitDialog(Context context, String text){
        new MaterialDialog.Builder(context)
                .message(text)
                .positiveText("Check deals")
                .positiveColor(R.color.green)
                .negativeText("Ok")
                .negativeColor(R.color.all_theme_color)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragDeal.newInstance());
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
     * Loads a post given by a JSON URL. It reads the owner and image from the JSON, fills the
     * author fields, then loads a scaled copy of the image into the photo view. Failures show an
     * "Error" toast and hide the spinner.
     */
    void GetTag1() {
        // The spinner shows while the request runs, and every path below hides it again.
        progressbar_frag_imageview.setVisibility(View.VISIBLE);
        frag_imageviewer_post_simpleDraweeView.setImageURI(arg_postImage);
        Ion.with(getActivity())
                .load(arg_postUrl)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result != null) {
                            try {
                                // The expected shape is graphql, then shortcode_media, holding
                                // owner with username, full_name and profile_pic_url, plus
                                // display_url; a missing key throws and ends in the error toast.
                                JSONObject reader = new JSONObject(result);
                                JSONObject js1 = reader.getJSONObject("graphql");
                                JSONObject js2 = js1.getJSONObject("shortcode_media");
                                JSONObject js3 = js2.getJSONObject("owner");
                                String id = js3.getString("username");
                                String name = js3.getString("full_name");
                                String profileImage = js3.getString("profile_pic_url");
                                String image = js2.getString("display_url");
                                // The unchanged display URL is kept for download, full screen and
                                // bookmarks, while only the loaded copy is rewritten.
                                full_reso_post_image = image;
                                // Inserts a size segment after every "com/"; for example
                                // "a.com/p.jpg" becomes "a.com/s640x640/p.jpg".
                                String imageUrlForGlide = image.replace("com/","com/s640x640/");

                                // Both name and id take the username, so profile navigation and
                                // bookmarks made from this screen use it.
                                arg_name = id;
                                arg_id = id;
                                frag_imageviewer_name_textview.setText(name);
                                frag_imageviewer_id_textview.setText("@"+id);

                                arg_pofileImage = profileImage;
                                RequestOptions myOptions2 = new RequestOptions()
                                        .override(90,90);
                                Glide.with(getActivity()).load(profileImage).apply(myOptions2)
                                        .into(frag_imageviewer_circleimageview);


                                // The counts are optional: if either edge is missing both texts
                                // keep their earlier values while the image still loads.
                                try {
                                    JSONObject js4 = js2.getJSONObject("edge_media_preview_like");
                                    JSONObject js5 = js2.getJSONObject("edge_media_to_comment");
                                    String likes = js4.getString("count");
                                    String comments = js5.getString("count");
                                    frag_imageviewer_likes_textview.setText(likes);
                                    frag_imageviewer_messages_textview.setText(comments);

                                }catch (Exception e1){

                                }

                                RequestOptions myOptions = new RequestOptions()
                                        .override(Target.SIZE_ORIGINAL);
                                Glide.with(getActivity()).load(imageUrlForGlide).apply(myOptions)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                progressbar_frag_imageview.setVisibility(View.GONE);
                                                // A failed image load gets its own toast text,
                                                // separate from a failed request or parse.
                                                Toast.makeText(getActivity(),"Error image loading",Toast.LENGTH_SHORT).show();
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                progressbar_frag_imageview.setVisibility(View.GONE);
                                                TransitionManager.beginDelayedTransition(frag_imageview_under_lay);
                                                frag_imageviewer_post_gestureImageview.setVisibility(View.VISIBLE);
                                                try {
                                                    ViewTreeObserver vto = frag_imageviewer_post_gestureImageview.getViewTreeObserver();
                                                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                        @Override
                                                        public void onGlobalLayout() {
                                                            frag_imageviewer_post_gestureImageview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                            int height = frag_imageviewer_post_gestureImageview.getHeight();
                                                            int width = frag_imageviewer_post_gestureImageview.getWidth();

                                                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                                                            params.height = height;
                                                            params.width = width;

                                                            TransitionManager.beginDelayedTransition(image_viewer_main_lay);
                                                            frag_image_top_view.setLayoutParams(params);
                                                        }

                                                    });
                                                }catch (Exception e3){

                                                }
                                                frag_imageview_actions_lay.setVisibility(View.VISIBLE);
                                                return false;
                                            }
                                        }).into(frag_imageviewer_post_gestureImageview);
                            } catch (Exception ee) {
                                // Reached when the JSON cannot be read; the toast and spinner
                                // calls are wrapped so a failure here is swallowed too.
                                try {
                                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                                    progressbar_frag_imageview.setVisibility(View.GONE);
                                }catch (Exception e6){

                                }

                            }
                        }else {
                            // Reached when Ion returned no text at all.
                            try {
                                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                                progressbar_frag_imageview.setVisibility(View.GONE);
                            }catch (Exception e4){

                            }

                        }
                    }
                });
    }

    /**
     * On return to portrait the toolbar is put back at offset 0 at once, in case a scroll had
     * moved it up.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container,
                    "translationY", 0);
            mover.setDuration(0);
            mover.start();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Reacts only at the end of a gesture: scrolling up slides the toolbar to -300 pixels over 200
     * milliseconds, scrolling down brings it back to 0 over the same time, and any other state
     * leaves it where it is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container,
                    "translationY", -300);
            mover.setDuration(200);
            mover.start();
        } else if (scrollState == ScrollState.DOWN) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container,
                    "translationY", 0);
            mover.setDuration(200);
            mover.start();
        }
    }
}
