/*
 * Shows one account's profile: a header with avatar, names, counts, bio and link, a paged list of
 * that account's posts, a row of similar accounts, and follow and list actions that are stored
 * locally. newInstance puts the handle into the arguments; onCreateView inflates the header and
 * builds the profile URL; onViewCreated either loads everything the first time or refills the
 * rebuilt views from the cached spec fields. GetSpects fills the header and calls RequestBottom,
 * whose JSON BottomArranger turns into rows of array_profile_all; the scroll listener in
 * RecyclerViewArranger asks for the next page when the end comes near. Followed accounts live in
 * four parallel lists written back through TinyDB, and user lists are read and written as TinyDB
 * lists of HolderLists.
 */
package cinderella.uzo.ins3.Viewers;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.App;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Download.Downloader;
import cinderella.uzo.ins3.Feed.Holder.HolderLastMedia;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.Helpers.Req;
import cinderella.uzo.ins3.Lists.FragListMaker;
import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptionDetail;
import cinderella.uzo.ins3.Profile.Adapter.AdapterProfile;
import cinderella.uzo.ins3.Profile.Adapter.AdapterProfileSimilar;
import cinderella.uzo.ins3.Profile.Adapter.AdapterProfileSingleRow;
import cinderella.uzo.ins3.Profile.Holder.HolderProfile;
import cinderella.uzo.ins3.Profile.Holder.HolderProfileSimilar;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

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
import com.pepperonas.materialdialog.MaterialDialog;
import com.transitionseverywhere.TransitionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import static android.content.ContentValues.TAG;

/**
 * Implementing ObservableScrollViewCallbacks lets recycler_view_profile report the direction of
 * each finished drag to onUpOrCancelMotionEvent, which slides the activity's toolbar out of view
 * or back in.
 */
public class FragProfileViewer extends BaseFragment implements ObservableScrollViewCallbacks {

    /**
     * Looked up through the activity in onViewCreated rather than from the fragment's own view, so
     * it only exists once the fragment layout has been attached. It hosts the header row and every
     * post row.
     */
    public ObservableRecyclerView recycler_view_profile;
    /**
     * Row order is fixed: index 0 is the header row added once by RecyclerViewArranger, then posts
     * in the order they are received, then at most one trailing progress or footer row. Both
     * adapters are built on this same list instance, so BottomArranger and the scroll listener
     * change it in place and then notify whichever adapter is current.
     */
    ArrayList<HolderProfile> array_profile_all;
    /**
     * Filled by SimilarArranger and kept on the fragment instance, so SimilarArrangeSecondTime can
     * attach it again to a rebuilt view without a second request.
     */
    ArrayList<HolderProfileSimilar> array_profile_similar_all;
    Methods methods;
    App app;
    /**
     * Used when showMultSingTag is 1 or 3; adapterProfileSingleRow is used for mode 2. Each call
     * of RecyclerViewArranger creates a new instance of whichever adapter the current mode needs.
     */
    public AdapterProfile adapterProfile;
    AdapterProfileSingleRow adapterProfileSingleRow;
    /**
     * Raw arguments from newInstance; arg_id may still carry a leading "@", which is stripped
     * before it is used in URLs or compared with followed ids.
     */
    private String arg_name;
    private String arg_id;

    @BindView(R.id.vp_multiple_imageview) ImageView vp_multiple_imageview;
    /**
     * Bundle keys shared by newInstance (writing) and onCreateView (reading); both must use the
     * same constant or the arguments come back null.
     */
    private static final String ARGS_NAME = "ARGS_NAME";
    private static final String ARGS_ID = "ARGS_ID";
    @BindView(R.id.head_profile_follow_textview) TextView head_profile_follow_textview;
    /**
     * Icons for the three view modes. The selected mode is tinted blue and the others black on the
     * light theme or white on the dark and black themes; the same Drawable instances are then set
     * on the three image views.
     */
    Drawable vectorMultiple, vectorSingle, vectorTag;
    @BindView(R.id.head_profile_main_lay) LinearLayout head_profile_main_lay;
    @BindView(R.id.vp_single_imageview) ImageView vp_single_imageview;
    @BindView(R.id.vp_tags_imageview) ImageView vp_tags_imageview;
    /**
     * These four lists are parallel: index i in each refers to the same followed account.
     * array_userUrls receives specIdNumber in FollowJobFollow. FollowJobUnfollow removes the same
     * index from all four, so any code that adds to one of them must add to the others in the same
     * order.
     */
    public ArrayList<String> array_following_name;
    public ArrayList<String> array_following_id;
    public ArrayList<String> array_following_image;
    public ArrayList<String> array_userUrls;
    @BindView(R.id.head_profile_circle_image) CircleImageView head_profile_circle_image;
    @BindView(R.id.head_profile_name_textview) TextView head_profile_name_textview;
    @BindView(R.id.head_profile_id_textview) TextView head_profile_id_textview;
    @BindView(R.id.head_profile_bio_textview) TextView head_profile_bio_textview;
    @BindView(R.id.head_profile_numbers_text_1) TextView head_profile_numbers_text_1;
    @BindView(R.id.head_profile_numbers_text_2) TextView head_profile_numbers_text_2;
    @BindView(R.id.head_profile_numbers_text_3) TextView head_profile_numbers_text_3;
    @BindView(R.id.head_profile_link_textview) TextView head_profile_link_textview;
    @BindView(R.id.head_profile_approved_imageview) ImageView head_profile_approved_imageview;
    public ProgressBar profile_viewer_progressbar, profile_viewer_progressbar_bottom;
    /**
     * isMainFinished turns true once a page has been shown, and isBttomReached is true while a
     * page request is outstanding; the scroll listener needs both to allow a request.
     * nextPageExists mirrors the last page_info. isLoaded marks that the first onViewCreated has
     * run, and isLoaded2 marks that the header row has been added.
     */
    public boolean isMainFinished, nextPageExists, isLongClicked, isPro, isBttomReached, isLoaded, isLoaded2;
    /**
     * Header values from GetSpects are kept as the JSON text, so that a rebuilt view can be
     * refilled without a new request. specPrivate and specVerified hold "true" or "false", and
     * specExternal holds "null" when the profile has no link. specUrlForBottom moves to the next
     * cursor after each page; specUrlForBottomPersistant keeps the first-page URL.
     */
    public String responseBottom, responseSimilar, specUrl, specId, specName, specBio, specPost, specFollowers, specFollowing, specImage, specUrlForBottom, specUrlForBottomPersistant, specPrivate, specIdNumber, specVerified, specExternal;
    /**
     * showMultSingTag selects the list mode: 1 is the grid, 2 is the single-row list, and 3 is
     * laid out like 1. It starts at 1, so a new fragment opens on the grid.
     */
    int whichServer, gridImagesServerMiniTryCount=0, showMultSingTag=1;
    /**
     * specPostInt stays -1 until the post count parses. Without pro, the scroll listener can start
     * at most notProRequestLimit (5) extra page requests. GetSpects retries a null result up to
     * tryAgainToGetInfoLimit (3) times, so it makes at most four attempts.
     */
    int specPostInt=-1, notProRequestLimit=5, notProRequestCounter=0, tryAgainToGetInfoCounter=0, tryAgainToGetInfoLimit=3;
    public int argWhichActivity;
    /**
     * lastVisiblePosition is written by the scroll listener from findFirstVisibleItemPositions and
     * used to scroll back after the layout is rebuilt. lastVisiblePositionForSmilars tracks the
     * similar row for the same purpose.
     */
    int lastVisiblePosition=0, lastVisiblePositionForSmilars=0;
    boolean islandscape;
    @BindView(R.id.head_profile_similar_textview) TextView head_profile_similar_textview;
    @BindView(R.id.head_profile_inlist_textview) TextView head_profile_inlist_textview;
    @BindView(R.id.head_profile_similar_linlay) LinearLayout head_profile_similar_linlay;
    @BindView(R.id.head_profile_similar_progressbar) ProgressBar head_profile_similar_progressbar;
    /**
     * isSimilarVisible is set when the similar label is tapped and is replayed after view
     * re-creation; isSimilarLoaded stops SimilarArranger from parsing the similar page a second
     * time.
     */
    public boolean isLongClickedSimilar, isSimilarLoaded, isSimilarVisible;
    @BindView(R.id.head_profile_private_account_lay) LinearLayout head_profile_private_account_lay;
    View viewHead;
    TinyDB tinydb;
    /**
     * Dialogs opened by a long press on a post or on a similar account; the item touch listeners
     * dismiss them on ACTION_UP through hideQuickView and hideQuickViewSimilar.
     */
    public Dialog builder, builderSimilar;
    @BindView(R.id.head_profile_similar_recyclerview) ObservableRecyclerView head_profile_similar_recyclerview;
    /**
     * staggeredGridForMain serves the grid mode and staggeredGridLayoutManager the single-row
     * mode; the scroll listener picks between them with isLandscape, so the flag and the current
     * manager have to be set together.
     */
    StaggeredGridLayoutManager staggeredGridForMain, staggeredGridLayoutManager;
    @BindView(R.id.head_profile_numbers_container_lay) LinearLayout head_profile_numbers_container_lay;
    boolean useLessData;
    /**
     * The position in the follow dialog that Ok acts on: 0 is follow or unfollow, 1 is making a
     * new list, and 2 or more is the stored list at position minus 2.
     */
    int addToListPositionClicked=0;
    /**
     * inList and inListName are set by CheckListsDatabase and by nothing else shown, and
     * onViewCreated replays them on the label when the view is rebuilt.
     */
    boolean inList=false, isLandscape;
    /**
     * TinyDB key of the cached last-media entries; FollowJobUnfollow deletes the entry of an
     * account that is unfollowed.
     */
    String inListName="", lastMediaDatabaseId = "LastMediaIdForFollowings";
    /**
     * Without pro, BottomArranger appends a progress row after at most progressLimit (2) pages;
     * after that no progress row is shown for later pages.
     */
    int progressCounter=0, progressLimit=2;
    /**
     * True while the last row of array_profile_all is a progress row, so that BottomArranger
     * removes it before appending the next page.
     */
    boolean isProgressAdded;
    FrameLayout profile_viewer_main_lay;

    /**
     * Use this factory so that the name and id travel in the fragment's arguments, which Android
     * keeps when the fragment is recreated.
     */
    public static FragProfileViewer newInstance(String name, String id) {
        Bundle args = new Bundle();
        args.putString(ARGS_NAME, name);
        args.putString(ARGS_ID, id);
        FragProfileViewer fragment = new FragProfileViewer();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //Getting settings option and choose specific design
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The layout preference is read with the integer resource as its default, so a missing
        // preference falls back to R.integer.default_profile_top_lay.
        int choosedLay = prefs.getInt("OptionViewProfile", getResources().getInteger(R.integer.default_profile_top_lay));
        // With pro, values 1 to 3 select one of the three header layouts.
        if (((MainActivity) getActivity()).isPro()){
            if (choosedLay==1){
                viewHead = inflater.inflate(R.layout.head_profile, container, false);
            }else if (choosedLay==2){
                viewHead = inflater.inflate(R.layout.head_profile2, container, false);
            }else if (choosedLay==3){
                viewHead = inflater.inflate(R.layout.head_profile3, container, false);
            }
        }else {
            //Non pro users only get the second layout
            if (choosedLay==2){
                viewHead = inflater.inflate(R.layout.head_profile2, container, false);
            }else {
                // Without pro, any stored value other than 2 is written back as 2, so
                // FollowingTextChanger and FollowTextChanger, which read the same preference, pick
                // the drawables that match the layout inflated here.
                viewHead = inflater.inflate(R.layout.head_profile2, container, false);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("OptionViewProfile", 2);
                editor.apply();
            }
        }
        // The @BindView fields are bound to viewHead, not to the fragment's root view. viewHead is
        // passed to the adapters and shown as row 0, and binding on every onCreateView makes the
        // fields point at the newly inflated header.
        ButterKnife.bind(this, viewHead);
        //Marking active tab
        ((MainActivity)getActivity()).whichTabActive="profileView";
        //Returning current page
        View profileView = inflater.inflate(R.layout.f_profile_viewer, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            arg_name = bundle.getString(ARGS_NAME);
            arg_id = bundle.getString(ARGS_ID);
            try {
                // Example: "@abc" becomes "abc", which ends the profile JSON URL and is used as
                // the toolbar title. A null arg_id throws here and is swallowed, which leaves
                // specUrl null.
                String withoutAt = arg_id.replace("@", "");
                specUrl = "https://www.instagram.com/" + withoutAt + "/?__a=1";
                //Updating toolbar title
                ((MainActivity)getActivity()).updateToolbarTitle(withoutAt);
            }catch (Exception ex){}
        }
        return profileView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero duration resets the toolbar at once, undoing any -300 offset that
        // onUpOrCancelMotionEvent left from an earlier screen.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY",0);
        mover.setDuration(0);
        mover.start();

        app = (App) getActivity().getApplication();

        // Cached here because BottomArranger and the scroll listener read isPro often when
        // deciding on page limits and progress rows.
        isPro = ((MainActivity)getActivity()).isPro();

        // The drawables are loaded again on each view creation; the tints set below apply to these
        // instances and are then placed on the image views.
        vectorMultiple = getResources().getDrawable(R.drawable.vector_menu_multiple);
        vectorSingle = getResources().getDrawable(R.drawable.vector_menu_single);
        vectorTag = getResources().getDrawable(R.drawable.vector_menu_tag);
        // Registering this fragment as the scroll callback is what makes onUpOrCancelMotionEvent
        // receive drags on the profile list.
        recycler_view_profile = getActivity().findViewById(R.id.recycler_view_profile);
        recycler_view_profile.setScrollViewCallbacks(this);

        // The dark and black themes only recolour backgrounds, texts, the avatar border and the
        // mode icons; the light theme keeps the layout's own colours.
        if (((MainActivity)getActivity()).darkTheme){
            FrameLayout profile_viewer_main_lay = getActivity().findViewById(R.id.profile_viewer_main_lay);
            profile_viewer_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
            head_profile_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));

            head_profile_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
            head_profile_id_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            head_profile_bio_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            head_profile_numbers_text_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            head_profile_numbers_text_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            head_profile_numbers_text_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            head_profile_circle_image.setBorderColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_border_around_color));
            // The white icons set here stay only when showMultSingTag is 3; for modes 1 and 2 the
            // block below tints them again.
            vectorMultiple.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            vectorSingle.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            vectorTag.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if (((MainActivity)getActivity()).blackTheme) {
            FrameLayout profile_viewer_main_lay = getActivity().findViewById(R.id.profile_viewer_main_lay);
            profile_viewer_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));
            head_profile_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));

            head_profile_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
            head_profile_id_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            head_profile_bio_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            head_profile_numbers_text_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            head_profile_numbers_text_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            head_profile_numbers_text_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            head_profile_circle_image.setBorderColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_border_around_color));
            vectorMultiple.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            vectorSingle.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            vectorTag.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        // Mode 1 marks the grid icon blue, and the two others are tinted to suit the theme.
        if (showMultSingTag==1){
            vectorMultiple.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            if (!((MainActivity) getActivity()).darkTheme && !((MainActivity) getActivity()).blackTheme){
                vectorSingle.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                vectorTag.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            }else {
                vectorSingle.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                vectorTag.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }

            vp_multiple_imageview.setImageDrawable(vectorMultiple);
            vp_single_imageview.setImageDrawable(vectorSingle);
            vp_tags_imageview.setImageDrawable(vectorTag);
        }else if (showMultSingTag==2){
            vectorSingle.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            if (!((MainActivity) getActivity()).darkTheme && !((MainActivity) getActivity()).blackTheme){
                vectorMultiple.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                vectorTag.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            }else {
                vectorMultiple.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                vectorTag.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }

            vp_multiple_imageview.setImageDrawable(vectorMultiple);
            vp_single_imageview.setImageDrawable(vectorSingle);
            vp_tags_imageview.setImageDrawable(vectorTag);
        }

        // First run of this fragment instance: create the helpers, read stored data and request
        // the profile. Later runs, after the view was destroyed and rebuilt, take the else branch
        // and reuse the fields.
        if (!isLoaded){

            isLoaded = true;

            // methods is created only on this first run; later runs keep using the same instance.
            methods = new Methods(getActivity());

            //Check is use less data or not
            useLessData = methods.GetUseLessData();

            // Both progress bars are looked up here because GetSpects and the paging code toggle
            // them.
            profile_viewer_progressbar = getActivity().findViewById(R.id.profile_viewer_progressbar);
            profile_viewer_progressbar_bottom = getActivity().findViewById(R.id.profile_viewer_progressbar_bottom);

            array_profile_all = new ArrayList<>();
            array_profile_similar_all = new ArrayList<>();

            tinydb = new TinyDB(getContext());

            //Getting followings
            try {
                // Each stored list is read in its own try, so a failed read leaves only that field
                // as it was and does not stop the others from being read.
                array_following_name = tinydb.getListString(databaseFollowingNames);
            }catch (Exception ex){}

            try {
                array_following_id = tinydb.getListString(databaseFollowingIds);
            }catch (Exception ex){}

            try {array_following_image = tinydb.getListString(databaseFollowingImages);
            }catch (Exception ex){}

            //Getting users urls
            try {
                array_userUrls = tinydb.getListString(user_urls_key_for_feed);
            }catch (Exception ex){}

            // The list check runs on a background thread and touches the label only through
            // runOnUiThread. RecyclerViewArranger needs array_profile_all, created above, and
            // GetSpects comes last because its callback writes into the header views bound in
            // onCreateView.
            CheckListsDatabase();

            RecyclerViewArranger();

            GetSpects();

        }else {

            // The rebuild path: array_profile_all still holds the earlier rows, and isLoaded2
            // stops a second header row being added, so the new adapter shows the same rows at
            // once.
            RecyclerViewArranger();
            tinydb = new TinyDB(getContext());

            // The header is refilled from the spec fields saved by GetSpects, with no network
            // request.
            Glide.with(getActivity()).load(specImage).into(head_profile_circle_image);
            head_profile_name_textview.setText(specName);
            head_profile_id_textview.setText("@"+specId);
            if (specBio.equals("")){
                head_profile_bio_textview.setVisibility(View.GONE);
            }else {
                head_profile_bio_textview.setText(specBio);
            }
            head_profile_numbers_text_1.setText(specPost);
            head_profile_numbers_text_2.setText(specFollowers);
            head_profile_numbers_text_3.setText(specFollowing);
            // The spec fields hold JSON text, so flags are compared as strings: "true" for
            // verified, and "null" marks a missing link.
            if (specVerified.equals("true")){
                head_profile_approved_imageview.setVisibility(View.VISIBLE);
            }
            if (!specExternal.equals("null")){
                head_profile_link_textview.setText(specExternal);
                head_profile_link_textview.setVisibility(View.VISIBLE);
            }

            //Arranging follow textview
            String withoutAt = arg_id.replace("@", "");
            // The handle from the arguments, without "@", is looked up in the stored followed ids
            // to pick the "following" style of the button.
            if (array_following_id.contains(withoutAt)) {
                //Make below effect if following contains user
                FollowingTextChanger();
            }

            profile_viewer_progressbar = getActivity().findViewById(R.id.profile_viewer_progressbar);
            profile_viewer_progressbar_bottom = getActivity().findViewById(R.id.profile_viewer_progressbar_bottom);

            // The data is already present, so the full-screen progress bar is hidden and the
            // header is shown straight away.
            profile_viewer_progressbar.setVisibility(View.GONE);
            head_profile_main_lay.setVisibility(View.VISIBLE);

            // Replays the list label that CheckListsDatabase found on the first run.
            if (inList){
                head_profile_inlist_textview.setText("In list: "+inListName);
                head_profile_inlist_textview.setVisibility(View.VISIBLE);
            }

            // The similar row is attached again from array_profile_similar_all, with its scroll
            // position and visibility.
            SimilarArrangeSecondTime();

            // Listeners are registered again because the header views are new objects after
            // re-creation.
            OnClickHeader();

        }
    }

    /**
     * Looks through every stored user list for an entry whose first field equals arg_id. The
     * result goes into inList, inListName and the "In list" label.
     */
    void CheckListsDatabase(){

        // The whole scan runs off the main thread; the only view change is posted back with
        // runOnUiThread.
        Thread thread = new Thread(){
            @Override
            public void run() {
                //First reading lists from Tiny database
                List<String> lists_ids;
                try {
                    // List ids and list names are stored under two separate keys and read as
                    // parallel lists: the name of list i is lists_names.get(i).
                    String lists_ids_db = getString(R.string.database_list_ids);
                    lists_ids = tinydb.getListString(lists_ids_db);
                    if (lists_ids==null){
                        lists_ids = new ArrayList<>();
                    }
                }catch (Exception ex){
                    lists_ids = new ArrayList<>();
                }

                List<String> lists_names;
                try {
                    String lists_names_db = getString(R.string.database_list_names);
                    lists_names = tinydb.getListString(lists_names_db);
                    if (lists_names==null){
                        lists_names = new ArrayList<>();
                    }
                }catch (Exception ex){
                    lists_names = new ArrayList<>();
                }

                // For each stored list id, that list's entries are loaded and scanned until a
                // match is found.
                for (int i=0; i<lists_ids.size(); i++){
                    //Getting current list id
                    String list_id = lists_ids.get(i);

                    //Declaring current list from database
                    List<HolderLists> database_list;

                    try {
                        database_list = tinydb.getList(list_id);
                        if (database_list==null){
                            database_list = new ArrayList<>();
                        }
                    }catch (Exception ex){
                        database_list = new ArrayList<>();
                    }

                    //Looking for this profile in the current list
                    for (int j=0; j<database_list.size(); j++){
                        try {
                            String content = database_list.get(j).getList_content();
                            // Entries are stored as "id%%%%%name%%%%%image%%%%%number%%%%%". For
                            // example "abc%%%%%Name%%%%%img%%%%%123%%%%%" splits into
                            // ["abc","Name","img","123"] because Java's split drops the trailing
                            // empty field, and index 0 is the account id.
                            String[] content_split = content.split("%%%%%");
                            String follow_id = content_split[0];
                            // The comparison uses arg_id exactly as passed, including any "@".
                            if (arg_id.equals(follow_id)){
                                final String list_name = lists_names.get(i);
                                ((MainActivity)getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        head_profile_inlist_textview.setText("In list: "+list_name);
                                        head_profile_inlist_textview.setVisibility(View.VISIBLE);
                                    }
                                });
                                // These fields are written from the background thread and read in
                                // onViewCreated when the view is rebuilt.
                                inList = true;
                                inListName = lists_names.get(i);
                                // Setting i to 1000 ends the outer loop after the break ends the
                                // inner one, so only the first matching list is reported; this
                                // works as long as fewer than 1000 lists are stored.
                                i=1000;
                                break;
                            }
                        }catch (Exception ex){
                            // A malformed entry is only logged, and the scan goes on with the next
                            // entry.
                            Log.i("CheckListDatabase", "Error happen");
                        }
                    }
                }
            }
        };
        // The anonymous Thread is wrapped as the Runnable of a new Thread, so its run method
        // executes once on that new thread.
        new Thread(thread).start();
    }

    /**
     * Reattaches the similar row after the view was rebuilt, using the data already collected
     * instead of a new request.
     */
    void SimilarArrangeSecondTime(){
        //Recyclerview for similars arranging here
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        head_profile_similar_recyclerview.setLayoutManager(layoutManager);
        head_profile_similar_recyclerview.setHasFixedSize(true);
        // The adapter is built on the same array_profile_similar_all that SimilarArranger filled.
        AdapterProfileSimilar adapterProfileSimilar = new AdapterProfileSimilar(mFragmentNavigation, FragProfileViewer.this, array_profile_similar_all);
        head_profile_similar_recyclerview.setAdapter(adapterProfileSimilar);

        // The saved value is the last visible item, so the row is scrolled back four places. For
        // example, 10 scrolls to position 6; values below 4 leave the row at its start.
        if (lastVisiblePositionForSmilars>=4){
            int new_lastVisible = lastVisiblePositionForSmilars-4;
            layoutManager.scrollToPosition(new_lastVisible);
        }
        //Getting last visible position of similars
        head_profile_similar_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the saved position current for the next time the view is rebuilt.
                lastVisiblePositionForSmilars = layoutManager.findLastVisibleItemPosition();
            }
        });
        head_profile_similar_recyclerview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Lifting the finger anywhere over the row closes the long-press preview.
                // Returning false lets the touch still reach the items.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClickedSimilar){
                        hideQuickViewSimilar();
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
        // Restores the open state chosen by the user: the progress bar is hidden and the row
        // shown, since the data is already in memory.
        if (isSimilarVisible){
            head_profile_similar_progressbar.setVisibility(View.GONE);
            head_profile_similar_linlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Android calls this only when the activity handles the configuration change itself, so the
     * fragment is not recreated and the list has to be rebuilt here to pick up the resources for
     * the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            islandscape = true;
            // RecyclerViewArranger reads the span counts and the orientation from the current
            // resources, so calling it is enough to switch to the layout for the new orientation.
            RecyclerViewArranger();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            islandscape = false;
            RecyclerViewArranger();
        }
    }

    /**
     * Builds the layout manager and adapter for the current mode and orientation, scrolls back to
     * the saved position, and installs the paging scroll listener and the long-press touch
     * listener. It is called on the first load, after view re-creation, on orientation change and
     * when a mode icon is tapped.
     */
    void RecyclerViewArranger(){
        recycler_view_profile.setHasFixedSize(true);

        // The header row is inserted only once per fragment instance, at index 0, ahead of any
        // posts.
        if (!isLoaded2){
            isLoaded2 = true;
            HolderProfile holderProfile0 = new HolderProfile();
            holderProfile0.setHead(true);
            array_profile_all.add(0, holderProfile0);
        }

        //Getting settings for profile viewing page
        if (showMultSingTag==1 || showMultSingTag==3){

            // isLandscape false makes the scroll listener read staggeredGridForMain, the manager
            // created on the next line.
            isLandscape = false;
            // The span count comes from R.integer.view_profile_row, which can differ between
            // resource configurations.
            staggeredGridForMain = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.view_profile_row), StaggeredGridLayoutManager.VERTICAL);
            recycler_view_profile.setLayoutManager(staggeredGridForMain);
            // viewHead goes into the adapter so that row 0 shows the bound header view.
            adapterProfile = new AdapterProfile(viewHead, mFragmentNavigation, FragProfileViewer.this, array_profile_all);
            recycler_view_profile.setAdapter(adapterProfile);

            if (isLandscape){
                ((StaggeredGridLayoutManager) recycler_view_profile.getLayoutManager()).scrollToPosition(lastVisiblePosition);
            }else {
                ((StaggeredGridLayoutManager) recycler_view_profile.getLayoutManager()).scrollToPosition(lastVisiblePosition);
            }

        }else {

            // The single-row mode takes its span count from R.integer.view_feed_row.
            int what_scope = getResources().getInteger(R.integer.view_feed_row);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // isLandscape true makes the scroll listener read staggeredGridLayoutManager,
                // which is assigned on the next line.
                isLandscape = true;
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(what_scope, StaggeredGridLayoutManager.VERTICAL);
                recycler_view_profile.setLayoutManager(staggeredGridLayoutManager);

                //Initializing post resolution
                int feedPageReso_land = tinydb.getFeedPageResoInt_land();
                adapterProfileSingleRow = new AdapterProfileSingleRow(viewHead, mFragmentNavigation, array_profile_all, true, feedPageReso_land);
                recycler_view_profile.setAdapter(adapterProfileSingleRow);
            } else {
                isLandscape = true;
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(what_scope, StaggeredGridLayoutManager.VERTICAL);
                recycler_view_profile.setLayoutManager(staggeredGridLayoutManager);

                //Initializing post resolution
                int feedPageReso = tinydb.getFeedPageResoInt();
                adapterProfileSingleRow = new AdapterProfileSingleRow(viewHead, mFragmentNavigation, array_profile_all, false, feedPageReso);
                recycler_view_profile.setAdapter(adapterProfileSingleRow);
            }

            if (isLandscape){
                ((StaggeredGridLayoutManager) recycler_view_profile.getLayoutManager()).scrollToPosition(lastVisiblePosition);
            }else {
                ((StaggeredGridLayoutManager) recycler_view_profile.getLayoutManager()).scrollToPosition(lastVisiblePosition);
            }
        }

        // Paging trigger: on each scroll it records the first visible position and, near the end
        // of the list, either requests the next page or appends the footer row.
        recycler_view_profile.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount, totalItemCount, pastVisibleItems;

                // The manager is chosen by the same flag RecyclerViewArranger set, so it matches
                // the adapter being shown.
                if (isLandscape){
                    visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    // Only the first span's first visible position is used, both for the paging
                    // threshold and as the saved scroll position.
                    pastVisibleItems = ((StaggeredGridLayoutManager) staggeredGridLayoutManager).findFirstVisibleItemPositions(null)[0];

                    int[] lastPositions = ((StaggeredGridLayoutManager) staggeredGridLayoutManager).findFirstVisibleItemPositions(null);
                    int lastPos = lastPositions[0];
                    // Saved so the next rebuild of the layout can scroll back to it.
                    lastVisiblePosition = lastPos;
                }else {
                    visibleItemCount = staggeredGridForMain.getChildCount();
                    totalItemCount = staggeredGridForMain.getItemCount();
                    pastVisibleItems = ((StaggeredGridLayoutManager) staggeredGridForMain).findFirstVisibleItemPositions(null)[0];

                    int[] lastPositions = ((StaggeredGridLayoutManager) staggeredGridForMain).findFirstVisibleItemPositions(null);
                    int lastPos = lastPositions[0];
                    lastVisiblePosition = lastPos;
                }

                // Example: with 37 rows (header plus 36 posts), a first visible position of 20 and
                // 9 child views, 20 + 9 = 29 >= 37 - 9 = 28, so the next page is considered.
                if ((pastVisibleItems + visibleItemCount) >= (totalItemCount-9))
                {
                    //If it is available, go for it
                    if (!isBttomReached){
                        if (isMainFinished){
                            if (nextPageExists){
                                //Checking is it pro or not for limits
                                if (isPro){
                                    // With pro there is no page limit. The flags are set as the
                                    // request starts, so later scroll events do not send it again.
                                    RequestBottom();
                                    isMainFinished = false;
                                    isBttomReached = true;
                                }else {
                                    // Without pro, requests 1 to 5 are sent; on the sixth trigger
                                    // the counter is at the limit and the footer row is added
                                    // instead.
                                    if (notProRequestCounter<notProRequestLimit){
                                        notProRequestCounter++;
                                        RequestBottom();
                                        isMainFinished = false;
                                        isBttomReached = true;
                                    }else {
                                        //Getting total post number
                                        methods.SetTotalPostCountForProfileFooter(specPostInt);

                                        //Creating footer holder
                                        HolderProfile holderProfile = new HolderProfile();
                                        holderProfile.setHead(false);
                                        holderProfile.setFoot(true);
                                        // The footer row goes at the end of the list, after any
                                        // progress row that is still there.
                                        array_profile_all.add(holderProfile);

                                        //Notifying adapter according to effect
                                        if (showMultSingTag==1 || showMultSingTag==3){
                                            // The notify is posted to the recycler's queue instead
                                            // of being called inside the scroll callback.
                                            recycler_view_profile.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        adapterProfile.notifyItemInserted(array_profile_all.size()
                                                        );
                                                    }catch (Exception ex){

                                                    }
                                                }
                                            });
                                        }else {

                                            if (isLandscape){
                                                recycler_view_profile.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            adapterProfileSingleRow.notifyItemInserted(array_profile_all.size()
                                                            );
                                                        }catch (Exception ex){

                                                        }
                                                    }
                                                });
                                            }else {
                                                recycler_view_profile.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            adapterProfileSingleRow.notifyItemInserted(array_profile_all.size()
                                                            );
                                                        }catch (Exception ex){

                                                        }
                                                    }
                                                });
                                            }

                                        }

                                        // With isMainFinished false and isBttomReached true, the
                                        // checks above fail on later scrolls, so the footer is
                                        // appended only once.
                                        isMainFinished = false;
                                        isBttomReached = true;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });

        // Closes the post preview when the finger is lifted. The preview is opened by LongClick
        // and stays open only while the press is held.
        recycler_view_profile.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClicked){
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
    }

    /**
     * Wires the header's click handlers. Each handler reads spec fields, so this is only called
     * after GetSpects filled them, or after view re-creation when they are already set.
     */
    void OnClickHeader(){
        head_profile_circle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inserts "s1080x1080/" after each ".com/" in the avatar URL to ask for the 1080
                // size, for example "x.com/a.jpg" becomes "x.com/s1080x1080/a.jpg".
                String imageUrl = specImage.replace(".com/", ".com/s1080x1080/");

                // The URL and its kind are stored through methods before AcStoryOpener is started.
                methods.SetStoryUrl(imageUrl);
                methods.SetStoryWhat("image");

                Intent intent = new Intent(((MainActivity)getActivity()), AcStoryOpener.class);
                ((MainActivity)getActivity()).startActivity(intent);
            }
        });
        head_profile_circle_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String imageUrl = specImage.replace(".com/", ".com/s1080x1080/");

                // From Android M on, storage permission is requested at runtime, so the file name,
                // URL and kind are left on MainActivity and GetPermission is asked to continue the
                // download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((MainActivity)getActivity()).imageNameForDownload = specName;
                    ((MainActivity)getActivity()).imageUrlForDownload = imageUrl;
                    ((MainActivity)getActivity()).whichToPermission = "image";
                    ((MainActivity)getActivity()).GetPermission();
                }else {
                    // Below M the permission is granted at install time, so the download starts
                    // directly.
                    Downloader downloader = new Downloader(((MainActivity)getActivity()));
                    downloader.DownloadImage(imageUrl, specName);
                }
                return true;
            }
        });

        ((MainActivity)getActivity()).toolbar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar title scrolls the profile list back to the header; any
                // failure is ignored.
                try {recycler_view_profile.scrollToPosition(0);}
                catch (Exception ex){}
            }
        });
        vp_multiple_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the grid mode, tints the icons to show it, and rebuilds the list
                // with the grid adapter.
                showMultSingTag=1;
                vectorMultiple.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
                if (!((MainActivity) getActivity()).darkTheme && !((MainActivity) getActivity()).blackTheme){
                    vectorSingle.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                    vectorTag.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }else {
                    vectorSingle.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    vectorTag.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
                vp_multiple_imageview.setImageDrawable(vectorMultiple);
                vp_single_imageview.setImageDrawable(vectorSingle);
                vp_tags_imageview.setImageDrawable(vectorTag);

                RecyclerViewArranger();
            }
        });
        vp_single_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the single-row mode, tints the icons to show it, and rebuilds the
                // list with the single-row adapter.
                showMultSingTag=2;
                vectorSingle.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
                if (!((MainActivity) getActivity()).darkTheme && !((MainActivity) getActivity()).blackTheme){
                    vectorMultiple.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                    vectorTag.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }else {
                    vectorMultiple.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    vectorTag.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }

                vp_multiple_imageview.setImageDrawable(vectorMultiple);
                vp_single_imageview.setImageDrawable(vectorSingle);
                vp_tags_imageview.setImageDrawable(vectorTag);

                RecyclerViewArranger();
            }
        });
        vp_tags_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags mode cannot be selected here; tapping only shows a toast and
                // showMultSingTag is left unchanged.
                methods.ToastFunction("Coming soon");
            }
        });
        head_profile_similar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label opens the similar users row; their page is read the first time.
                isSimilarVisible = true;
                head_profile_similar_linlay.setVisibility(View.VISIBLE);
                // isSimilarLoaded turns true only after a successful parse and is reset to false
                // on failure, so a later tap after a failure sends the request again.
                if (!isSimilarLoaded) {
                    head_profile_similar_progressbar.setVisibility(View.VISIBLE);
                    RequestSimilar();
                }
            }
        });

        // A long press opens the follow-or-list dialog, whatever the quick-follow setting; the
        // plain click below checks that setting first.
        head_profile_follow_textview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Private accounts get only the WarningPrivate dialog, with no follow or list
                // option.
                if (specPrivate.equals("false")){

                    // List names are read fresh from TinyDB, so lists made elsewhere appear; the
                    // two fixed items are then inserted ahead of them.
                    ArrayList<String> lists_names;

                    try {
                        String lists_names_db = getString(R.string.database_list_names);
                        lists_names = tinydb.getListString(lists_names_db);
                        if (lists_names==null){
                            lists_names = new ArrayList<>();
                        }
                    }catch (Exception ex){

                        lists_names = new ArrayList<>();
                    }

                    //Checking follow or unfollow here
                    if (array_following_id.contains(specId)){
                        lists_names.add(0, "Unfollow");
                    }else {
                        lists_names.add(0, "Follow");
                    }

                    //Updating for list maker
                    lists_names.add(1, "Make a new list");
                    // Reset to 0 so that it matches .selection(0) whenever the dialog opens.
                    addToListPositionClicked = 0;

                    //Items which will show in list popup menu
                    String[] listNamesArray = lists_names.toArray(new String[lists_names.size()]);

                    new MaterialDialog.Builder((MainActivity) getActivity())
                            .title("Follow or List")
                            .message("Follow or Add "+arg_id+" to a list without following")
                            .positiveText("Ok")
                            .negativeText("Cancel")
                            .positiveColor(R.color.green_400)
                            .negativeColor(R.color.all_theme_color2)
                            .listItemsSingleSelection(false, listNamesArray)
                            .selection(0)
                            .itemClickListener(new MaterialDialog.ItemClickListener() {
                                @Override
                                public void onClick(@NonNull View view, int position, long id) {
                                    super.onClick(view, position, id);

                                    //Getting position here for 0 = follow/unfollow, 1 = make new list, +2 = list adding
                                    addToListPositionClicked = position;

                                }
                            })
                            .itemLongClickListener(new MaterialDialog.ItemLongClickListener() {
                                @Override
                                public void onLongClick(@NonNull View customView, int position, long id) {
                                    super.onLongClick(customView, position, id);

                                }
                            })
                            .showListener(new MaterialDialog.ShowListener() {
                                @Override
                                public void onShow(AlertDialog alertDialog) {
                                    super.onShow(alertDialog);
                                }
                            })
                            .buttonCallback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);

                                    // addToListPositionClicked starts at the item the dialog
                                    // opens on. The last tapped item is what Ok acts on.
                                    if (addToListPositionClicked==0){
                                        //Follow or unfollow
                                        //Checking follow or unfollow here
                                        if (array_following_id.contains(specId)){
                                            FollowJobUnfollow();
                                        }else {
                                            FollowJobFollow();
                                        }
                                    }else if (addToListPositionClicked==1){
                                        //Make a new list
                                        OpenListMaker();
                                    }else {

                                        // A stored list was picked: its name and id are read again
                                        // at the moment Ok is pressed, and the account is added
                                        // unless it is already there or a limit applies.
                                        try {
                                            ArrayList<String> lists_names;
                                            try {
                                                String lists_names_db = getString(R.string.database_list_names);
                                                lists_names = tinydb.getListString(lists_names_db);
                                                if (lists_names==null){
                                                    lists_names = new ArrayList<>();
                                                }
                                            }catch (Exception ex){
                                                lists_names = new ArrayList<>();
                                            }


                                            //Getting current list id
                                            ArrayList<String> lists_ids;
                                            try {
                                                String lists_ids_db = getString(R.string.database_list_ids);
                                                lists_ids = tinydb.getListString(lists_ids_db);
                                                if (lists_ids==null){
                                                    lists_ids = new ArrayList<>();
                                                }
                                            }catch (Exception ex){

                                                lists_ids = new ArrayList<>();
                                            }
                                            // Position 3 reads lists_ids.get(1). An index out of
                                            // range throws, and the outer catch shows the "ATD04"
                                            // toast.
                                            String current_list = lists_ids.get(addToListPositionClicked-2);

                                            //Checking if already in list
                                            List<HolderLists> database_list;
                                            try {
                                                database_list = tinydb.getList(current_list);
                                                if (database_list==null){
                                                    database_list = new ArrayList<>();
                                                }
                                            }catch (Exception ex){
                                                database_list = new ArrayList<>();
                                            }
                                            boolean checkInList = false;
                                            // The duplicate check compares the first field of each
                                            // entry with specId; entries that are null or have no
                                            // separator are skipped.
                                            for (int k=0; k<database_list.size(); k++){
                                                String content = database_list.get(k).getList_content();
                                                if (content!=null){
                                                    if (content.contains("%%%%%")){
                                                        String [] contentArray = content.split("%%%%%");
                                                        String userId2 = contentArray[0];
                                                        if (userId2.equals(specId)){
                                                            checkInList = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            boolean goFurther = false;

                                            if (!checkInList){
                                                HolderLists hl = new HolderLists();
                                                hl.setList_id(current_list);
                                                hl.setList_name(lists_names.get(addToListPositionClicked-2));
                                                // The entry is written in the same field order that
                                                // CheckListsDatabase and the duplicate check split
                                                // on, with the account id first.
                                                hl.setList_content(specId+"%%%%%"+specName+"%%%%%"+specImage+"%%%%%"+specIdNumber+"%%%%%");

                                                //Checking is pro or not
                                                if (isPro){
                                                    //We can continue. It is pro
                                                    goFurther = true;
                                                }else { //It is not pro, checking for limits
                                                    // Without pro, a list that already holds
                                                    // limListFollow entries gets no more; with pro there
                                                    // is no cap.
                                                    if ((database_list.size()<limListFollow)){
                                                        //We can continue. size is OK
                                                        goFurther = true;
                                                    }
                                                }

                                                //If we can go with, do below
                                                if (goFurther){
                                                    //Add it to database
                                                    database_list.add(hl);
                                                    // The whole list is written back under its id, and
                                                    // then a separate flag records the change.
                                                    tinydb.putList(current_list, database_list);
                                                    //Writing to database that list is changed for sync it later
                                                    String what = current_list+"changed";
                                                    // The flag key is the list id followed by "changed",
                                                    // for example list id "L1" gives "L1changed".
                                                    tinydb.putBoolean(what, true);

                                                    //Now changing below text for list name
                                                    head_profile_inlist_textview.setText("In list: "
                                                            +lists_names.get(addToListPositionClicked-2));
                                                    head_profile_inlist_textview.setVisibility(View.VISIBLE);
                                                }else {
                                                    //It is not going to database, because of limits
                                                    new MaterialDialog.Builder(getActivity())
                                                            .message(getString(R.string.limit_list_follow))
                                                            .positiveText("Check deals")
                                                            .positiveColor(R.color.green)
                                                            .negativeText("Ok")
                                                            .negativeColor(R.color.all_theme_color)
                                                            .buttonCallback(new MaterialDialog.ButtonCallback() {
                                                                @Override
                                                                public void onPositive(MaterialDialog dialog) {
                                                                    super.onPositive(dialog);

                                                                    //Go to deal page
                                                                    if (mFragmentNavigation!=null){
                                                                        // Navigation goes through mFragmentNavigation, and
                                                                        // nothing happens when it is null.
                                                                        mFragmentNavigation.pushFragment(FragDeal.newInstance());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNegative(MaterialDialog dialog) {
                                                                    super.onNegative(dialog);
                                                                }
                                                            }).show();
                                                }
                                            }else {
                                                //Already in list and show dialog

                                                MaterialDialog mdd = new MaterialDialog(new MaterialDialog.Builder
                                                        ((MainActivity)getActivity()).
                                                        message("Already in "+lists_names.get(addToListPositionClicked-2))
                                                        .positiveText("OK")
                                                        .positiveColor(R.color.green));
                                                mdd.show();

                                            }

                                        }catch (Exception ex){
                                            // Any failure in the list-add path, such as a position
                                            // with no matching list id, ends in this toast instead
                                            // of a crash.
                                            Toasty.error(getContext(), "Error happen ATD04", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                }
                            })
                            .show();
                }else {
                    WarningPrivate();
                }

                return true;
            }
        });
        // A plain tap follows or unfollows directly when the stored quick-follow flag is set;
        // otherwise it opens the same dialog as the long press.
        head_profile_follow_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specPrivate.equals("false")){

                    // With getBooleanFollowClicked true there is no dialog, and the current state
                    // of specId decides between follow and unfollow.
                    if (tinydb.getBooleanFollowClicked()){
                        //Checking follow or unfollow here
                        if (array_following_id.contains(specId)){
                            FollowJobUnfollow();
                        }else {
                            FollowJobFollow();
                        }
                    }else {
                        // The dialog path: the same item order and position mapping as the
                        // long-press handler.
                        ArrayList<String> lists_names;

                        try {
                            String lists_names_db = getString(R.string.database_list_names);
                            lists_names = tinydb.getListString(lists_names_db);
                            if (lists_names==null){
                                lists_names = new ArrayList<>();
                            }
                        }catch (Exception ex){

                            lists_names = new ArrayList<>();
                        }

                        //Checking follow or unfollow here
                        if (array_following_id.contains(specId)){
                            lists_names.add(0, "Unfollow");
                        }else {
                            lists_names.add(0, "Follow");
                        }

                        //Updating for list maker
                        lists_names.add(1, "Make a new list");
                        // Reset to 0 to match .selection(0), so Ok without a tap acts on follow or
                        // unfollow.
                        addToListPositionClicked = 0;

                        //Items which will show in list popup menu
                        String[] listNamesArray = lists_names.toArray(new String[lists_names.size()]);

                        new MaterialDialog.Builder((MainActivity) getActivity())
                                .title("Follow or List")
                                .message("Follow or Add "+arg_id+" to a list without following")
                                .positiveText("Ok")
                                .negativeText("Cancel")
                                .positiveColor(R.color.green_400)
                                .negativeColor(R.color.all_theme_color2)
                                .listItemsSingleSelection(false, listNamesArray)
                                .selection(0)
                                .itemClickListener(new MaterialDialog.ItemClickListener() {
                                    @Override
                                    public void onClick(@NonNull View view, int position, long id) {
                                        super.onClick(view, position, id);

                                        //Getting position here for 0 = follow/unfollow, 1 = make new list, +2 = list adding
                                        addToListPositionClicked = position;

                                    }
                                })
                                .itemLongClickListener(new MaterialDialog.ItemLongClickListener() {
                                    @Override
                                    public void onLongClick(@NonNull View customView, int position, long id) {
                                        super.onLongClick(customView, position, id);

                                    }
                                })
                                .showListener(new MaterialDialog.ShowListener() {
                                    @Override
                                    public void onShow(AlertDialog alertDialog) {
                                        super.onShow(alertDialog);
                                    }
                                })
                                .buttonCallback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);

                                        // Position 0 toggles the follow, 1 opens the list maker,
                                        // and 2 or more picks stored list position minus 2.
                                        if (addToListPositionClicked==0){
                                            //Follow or unfollow
                                            //Checking follow or unfollow here
                                            if (array_following_id.contains(specId)){
                                                FollowJobUnfollow();
                                            }else {
                                                FollowJobFollow();
                                            }
                                        }else if (addToListPositionClicked==1){
                                            //Make a new list
                                            OpenListMaker();
                                        }else {

                                            // Same list-add flow as in the long-press dialog: read
                                            // names and ids, check for the account, apply the cap,
                                            // write and flag.
                                            try {
                                                ArrayList<String> lists_names;
                                                try {
                                                    String lists_names_db = getString(R.string.database_list_names);
                                                    lists_names = tinydb.getListString(lists_names_db);
                                                    if (lists_names==null){
                                                        lists_names = new ArrayList<>();
                                                    }
                                                }catch (Exception ex){
                                                    lists_names = new ArrayList<>();
                                                }


                                                //Getting current list id
                                                ArrayList<String> lists_ids;
                                                try {
                                                    String lists_ids_db = getString(R.string.database_list_ids);
                                                    lists_ids = tinydb.getListString(lists_ids_db);
                                                    if (lists_ids==null){
                                                        lists_ids = new ArrayList<>();
                                                    }
                                                }catch (Exception ex){

                                                    lists_ids = new ArrayList<>();
                                                }
                                                // Position 3 reads lists_ids.get(1); an index out of
                                                // range ends in the "ATD04" toast below.
                                                String current_list = lists_ids.get(addToListPositionClicked-2);

                                                //Checking if already in list
                                                List<HolderLists> database_list;
                                                try {
                                                    database_list = tinydb.getList(current_list);
                                                    if (database_list==null){
                                                        database_list = new ArrayList<>();
                                                    }
                                                }catch (Exception ex){
                                                    database_list = new ArrayList<>();
                                                }
                                                boolean checkInList = false;
                                                for (int k=0; k<database_list.size(); k++){
                                                    String content = database_list.get(k).getList_content();
                                                    if (content!=null){
                                                        if (content.contains("%%%%%")){
                                                            String [] contentArray = content.split("%%%%%");
                                                            String userId2 = contentArray[0];
                                                            if (userId2.equals(specId)){
                                                                checkInList = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                boolean goFurther = false;

                                                // The add only happens when the duplicate scan found
                                                // no entry with this specId.
                                                if (!checkInList){
                                                    HolderLists hl = new HolderLists();
                                                    hl.setList_id(current_list);
                                                    hl.setList_name(lists_names.get(addToListPositionClicked-2));
                                                    hl.setList_content(specId+"%%%%%"+specName+"%%%%%"+specImage+"%%%%%"+specIdNumber+"%%%%%");

                                                    //Checking is pro or not
                                                    if (isPro){
                                                        //We can continue. It is pro
                                                        goFurther = true;
                                                    }else { //It is not pro, checking for limits
                                                        // The non-pro cap is the list's current size
                                                        // compared with limListFollow.
                                                        if ((database_list.size()<limListFollow)){
                                                            //We can continue. size is OK
                                                            goFurther = true;
                                                        }
                                                    }

                                                    //If we can go with, do below
                                                    if (goFurther){
                                                        //Add it to database
                                                        database_list.add(hl);
                                                        tinydb.putList(current_list, database_list);
                                                        //Writing to database that list is changed for sync it later
                                                        String what = current_list+"changed";
                                                        // Sets the "<listId>changed" flag, the same key
                                                        // scheme as in the long-press dialog.
                                                        tinydb.putBoolean(what, true);

                                                        //Now changing below text for list name
                                                        head_profile_inlist_textview.setText("In list: "
                                                                +lists_names.get(addToListPositionClicked-2));
                                                        head_profile_inlist_textview.setVisibility(View.VISIBLE);
                                                    }else {
                                                        //It is not going to database, because of limits
                                                        new MaterialDialog.Builder(getActivity())
                                                                .message(getString(R.string.limit_list_follow))
                                                                .positiveText("Check deals")
                                                                .positiveColor(R.color.green)
                                                                .negativeText("Ok")
                                                                .negativeColor(R.color.all_theme_color)
                                                                .buttonCallback(new MaterialDialog.ButtonCallback() {
                                                                    @Override
                                                                    public void onPositive(MaterialDialog dialog) {
                                                                        super.onPositive(dialog);

                                                                        //Go to deal page
                                                                        if (mFragmentNavigation!=null){
                                                                            mFragmentNavigation.pushFragment(FragDeal.newInstance());
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onNegative(MaterialDialog dialog) {
                                                                        super.onNegative(dialog);
                                                                    }
                                                                }).show();
                                                    }
                                                }else {
                                                    //Already in list and show dialog

                                                    MaterialDialog mdd = new MaterialDialog(new MaterialDialog.Builder
                                                            ((MainActivity)getActivity()).
                                                            message("Already in "+lists_names.get(addToListPositionClicked-2))
                                                            .positiveText("OK")
                                                            .positiveColor(R.color.green));
                                                    // Already present, so the list is not written and
                                                    // only the notice is shown.
                                                    mdd.show();

                                                }

                                            }catch (Exception ex){
                                                Toasty.error(getContext(), "Error happen ATD04", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                    }
                                })
                                .show();
                    }
                }else {
                    // Private accounts get the warning instead of follow actions.
                    WarningPrivate();
                }
            }
        });
    }

    /**
     * Removes specId from the followed accounts. Callers check array_following_id.contains(specId)
     * first, since indexOf returns -1 for a missing id and remove(-1) would throw.
     */
    void FollowJobUnfollow(){
        // The position of specId in the id list is used for all four parallel lists.
        int last_position = array_following_id.indexOf(specId);
        array_following_id.remove(last_position);
        array_following_image.remove(last_position);
        array_following_name.remove(last_position);
        // array_userUrls is removed at the same index, which relies on FollowJobFollow having
        // appended to all four lists in step.
        array_userUrls.remove(last_position);

        try {
            // The cached last-media entry for this account is deleted too.
            List<HolderLastMedia> list_last_media = tinydb.getLastMediaHolder(lastMediaDatabaseId);
            for (int i=0; i<list_last_media.size(); i++){
                if (list_last_media.get(i).getUserId().equals(specId)){
                    list_last_media.remove(i);
                    tinydb.putLastMediaHolder(lastMediaDatabaseId, list_last_media);
                    // Setting i to 10000 leaves the loop after the first removal; the cache is
                    // written once, inside the loop, right after that removal.
                    i=10000;
                }
            }
        }catch (Exception ex){}

        //Changing text
        FollowTextChanger();
        //Updating database for followees
        DatabaseUpdateFollowing();
        //Updating database for users info
        DatabaseUpdaterFeed();
    }

    /**
     * Adds the current profile to the followed accounts, with a cap applied when the user is not
     * pro.
     */
    void FollowJobFollow(){
        //Checking is pro or not
        if (((MainActivity)getActivity()).isPro()){
            //No follow limit, because it is pro
            array_following_id.add(specId);
            array_following_name.add(specName);
            array_following_image.add(specImage);
            // The numeric account id from the profile JSON is what array_userUrls stores.
            array_userUrls.add(specIdNumber);
            FollowingTextChanger();
            //Updating database
            DatabaseUpdateFollowing();
            //Updating database for users info
            DatabaseUpdaterFeed();

            //Showing user that info about long click
            boolean isShowed = tinydb.getBoolean(getString(R.string.database_follow_long_click_info));

            if (!isShowed){
                tinydb.putBoolean(getString(R.string.database_follow_long_click_info), true);
                new MaterialDialog((new MaterialDialog.Builder((MainActivity)getActivity())
                        .message(getString(R.string.follow_long_click))
                        .positiveText("Ok").positiveColor(R.color.green))).show();
            }

        }else {
            // Without pro, the cap is checked against the id list as stored in TinyDB, not the
            // in-memory list; if the read fails, the empty list created here is used.
            ArrayList<String> array_ids = new ArrayList<>();


            try {
                array_ids = tinydb.getListString(databaseFollowingIds);
            }catch (Exception ex){}
            // Example: with limFollow at 20 and 19 stored ids the follow goes through; at 20 the
            // deals dialog is shown and nothing is added.
            if (array_ids.size()<limFollow){
                array_following_id.add(specId);
                array_following_name.add(specName);
                array_following_image.add(specImage);
                array_userUrls.add(specIdNumber);
                FollowingTextChanger();
                //Updating database
                DatabaseUpdateFollowing();
                //Updating database for users info
                DatabaseUpdaterFeed();

                //Showing user that info about long click
                boolean isShowed = tinydb.getBoolean(getString(R.string.database_follow_long_click_info));

                if (!isShowed){
                    tinydb.putBoolean(getString(R.string.database_follow_long_click_info), true);
                    new MaterialDialog((new MaterialDialog.Builder((MainActivity)getActivity())
                            .message(getString(R.string.follow_long_click))
                            .positiveText("Ok").positiveColor(R.color.green))).show();
                }
            }else { //Follow limit will occur, show dialog user to go page to check deals

                // Shown when the cap is reached; its positive button opens FragDeal when
                // navigation is available.
                new MaterialDialog.Builder(getActivity())
                        .message(getString(R.string.limit_follow))
                        .positiveText("Check deals")
                        .positiveColor(R.color.green)
                        .negativeText("Ok")
                        .negativeColor(R.color.all_theme_color)
                        .buttonCallback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                //Go to deal page
                                if (mFragmentNavigation!=null){
                                    mFragmentNavigation.pushFragment(FragDeal.newInstance());
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        }).show();
            }
        }
    }

    /**
     * Information dialog for private profiles; its button only closes it.
     */
    public void WarningPrivate(){
        new MaterialDialog.Builder(getActivity())
                .message("Without an account, you can't send follow request. So ...")
                .positiveText("Ok").positiveColor(R.color.green)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                })
                .show();
    }

    /**
     * Downloads the profile JSON from specUrl, copies the user fields into the spec fields, fills
     * the header, and starts the first page request for public accounts.
     */
    public void GetSpects() {

        // whichServer is read from the saved option when the request starts.
        whichServer = methods.GetOptionProfileServer();

        try {
            // Ion delivers the callback on the main thread by default, which is why the callback
            // changes views directly.
            Ion.with(getActivity())
                    .load(specUrl)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // A null result, meaning the request failed, goes to the retry branch
                            // at the end.
                            if (result != null) {
                                try {
                                    // Everything is read from graphql.user; a missing graphql or
                                    // user object raises JSONException, which shows "Json error
                                    // 1".
                                    JSONObject reader = new JSONObject(result);
                                    JSONObject graphql = reader.getJSONObject("graphql");
                                    JSONObject user = graphql.getJSONObject("user");

                                    try {
                                        // Each field has its own try, so a missing key leaves that
                                        // spec field as it was and the remaining fields are still
                                        // read.
                                        specId = user.getString("username");
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        specIdNumber = user.getString("id");
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        specName = user.getString("full_name");
                                    }catch (Exception ex){}
                                    try {
                                        // org.json's getString returns the text "null" for a JSON
                                        // null, so an empty full name is replaced by the username.
                                        if (specName.equals("null")){
                                            specName=specId;
                                        }
                                    }catch (Exception ex){}
                                    try {
                                        specBio = user.getString("biography");
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        // A null biography becomes "", which hides the bio view
                                        // below.
                                        if (specBio.equals("null")) {
                                            specBio = "";
                                        }
                                    }catch (Exception ex){}
                                    try {
                                        specImage = user.getString("profile_pic_url_hd");
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        // is_private is kept as the text "true" or "false", which
                                        // decides between requesting posts and showing the private
                                        // notice.
                                        specPrivate = user.getString("is_private");
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        specVerified = user.getString("is_verified");
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        specExternal = user.getString("external_url");
                                    } catch (Exception ex) {
                                    }

                                    JSONObject followed_by;
                                    try {
                                        followed_by = user.getJSONObject("edge_followed_by");
                                        // Counts are kept as strings so they can go straight to
                                        // the text views.
                                        specFollowers = followed_by.getString("count");
                                    } catch (Exception ex) {
                                    }

                                    JSONObject follow;
                                    try {
                                        follow = user.getJSONObject("edge_follow");
                                        specFollowing = follow.getString("count");
                                    } catch (Exception ex) {
                                    }

                                    JSONObject timeline_media;
                                    try {
                                        timeline_media = user.getJSONObject("edge_owner_to_timeline_media");
                                        specPost = timeline_media.getString("count");
                                    } catch (Exception ex) {
                                    }

                                    try {
                                        // The post count is parsed before the counts are
                                        // shortened, because a shortened text such as "1.2k" would
                                        // not parse.
                                        specPostInt = Integer.parseInt(specPost);
                                    } catch (Exception ex) {
                                    }

                                    //Shortening post, follower and following numbers on header if wanted
                                    if (!methods.GetProfileNumbersAsFull()) {
                                        try {
                                            // Example: "15300" becomes "15.3k" and "2500000"
                                            // becomes "2.5m".
                                            specPost = withSuffix(Long.valueOf(specPost));
                                            specFollowing = withSuffix(Long.valueOf(specFollowing));
                                            specFollowers = withSuffix(Long.valueOf(specFollowers));
                                        }catch (Exception ex){}
                                    }

                                    //If bio not available too, make textview GONE for bio
                                    if (specBio.equals("")) {
                                        head_profile_bio_textview.setVisibility(View.GONE);
                                    } else {
                                        head_profile_bio_textview.setText(specBio);
                                    }

                                    // First-page URL for the account's posts, asking for 36 items;
                                    // BottomArranger later replaces specUrlForBottom with a cursor
                                    // URL, while the copy keeps this one.
                                    specUrlForBottom = "https://www.instagram.com/graphql/query/?query_id=17880160963012870&id="
                                            + specIdNumber + "&first=36";
                                    specUrlForBottomPersistant = specUrlForBottom;

                                    // Only public accounts request posts; private ones show the
                                    // private notice and no post request is made.
                                    if (specPrivate.equals("false")) {

                                        profile_viewer_progressbar_bottom.setVisibility(View.VISIBLE);
                                        RequestBottom();
                                    } else {
                                        head_profile_private_account_lay.setVisibility(View.VISIBLE);
                                    }

                                    //Setting profile details
                                    try {
                                        // The header is filled inside one try, so a failure
                                        // partway leaves the later views and OnClickHeader unset.
                                        Glide.with(getActivity()).load(specImage).into(head_profile_circle_image);
                                        head_profile_name_textview.setText(specName);
                                        head_profile_id_textview.setText("@" + specId);

                                        head_profile_numbers_text_1.setText(specPost);
                                        head_profile_numbers_text_2.setText(specFollowers);
                                        head_profile_numbers_text_3.setText(specFollowing);

                                        //Verified visibility
                                        if (specVerified.equals("true")) {
                                            head_profile_approved_imageview.setVisibility(View.VISIBLE);
                                        }

                                        //External link
                                        if (!specExternal.equals("null")) {
                                            head_profile_link_textview.setText(specExternal);
                                            head_profile_link_textview.setVisibility(View.VISIBLE);
                                        }

                                        //Arranging follow textview
                                        String withoutAt = arg_id.replace("@", "");
                                        // The stripped handle from the arguments, not specId,
                                        // picks the button style, the same check as in
                                        // onViewCreated.
                                        if (array_following_id.contains(withoutAt)) {
                                            //Make below effect if following contains user
                                            FollowingTextChanger();
                                        }

                                        // The full-screen progress bar gives way to the filled
                                        // header.
                                        profile_viewer_progressbar.setVisibility(View.GONE);
                                        head_profile_main_lay.setVisibility(View.VISIBLE);

                                        // The click handlers are attached only now, because they
                                        // read specImage, specId and specPrivate.
                                        OnClickHeader();

                                    } catch (Exception ex) {
                                    }

                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                    methods.ToastFunction("Json error 1");
                                }
                            } else {
                                //Trying again until the limit is reached
                                if (tryAgainToGetInfoCounter<tryAgainToGetInfoLimit){
                                    tryAgainToGetInfoCounter++;
                                    GetSpects();
                                }
                            }
                        }
                    });
        }catch (Exception ex){
        }
    }

    /**
     * Fetches one page of posts from specUrlForBottom with Volley and passes the JSON to
     * BottomArranger.
     */
    void RequestBottom(){
        try {

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, specUrlForBottom,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        responseBottom = response.toString();
                        // A body of 20 characters or fewer is treated as empty: a warning toast is
                        // shown and nothing is parsed.
                        if (responseBottom.length()>20){
                            BottomArranger();
                        }else {
                            Toasty.warning(getContext(), "Error happen. Try again GP12", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception ex){}

                }
            }, new Response.ErrorListener() {
                // On error a log line is written and the flags are cleared, so scrolling can
                // start another request.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Response from url: " + "ERROR");
                    isMainFinished = true;
                    isBttomReached = false;
                    profile_viewer_progressbar_bottom.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("authority", "www.instagram.com");
                    params.put("method", "GET");
                    params.put("path", "/graphql/query/?query_id=17888483320059182&id=" + specIdNumber + "&first=36");
                    params.put("scheme", "https");
                    params.put("cookie", "csrftoken=CSRF_TOKEN_PLACEHOLDER; mid=MID_PLACEHOLDER; ig_pr=1; ig_or=landscape-primary; rur=FTW; ig_vw=1356; ig_vh=645; urlgen=\"{\\\"time\\\": 1523088717\\054 \\\"203.0.113.10\\\": 9121\\054 \\\"203.0.113.65\\\": 9121}:URLGEN_SIGNATURE_PLACEHOLDER\"");
                    params.put("upgrade-insecure-requests", "1");
                    params.put("user-agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu Chromium/64.0.3282.167 Chrome/64.0.3282.167 Safari/537.36");
                    return params;
                }
            };
            // The request is queued on the shared Req queue, and Volley delivers the listeners on
            // the main thread.
            Req.getmInstance(getContext()).addToRequestque(jsonObjectRequest);


        }catch (Exception ex){
            // Only errors while building or queuing the request reach here.
            Toasty.error(getContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ion variant of the page request, tried up to three times: first with the headers, then twice
     * with no extra headers. Any body that comes back goes to BottomArranger.
     */
    void RequestBottom2(){
        try {
            Ion.with(getActivity())
                    .load(specUrlForBottom)
                    .addHeader("authority", "www.instagram.com")
                    .addHeader("method", "GET")
                    .addHeader("path", "/graphql/query/?query_id=17888483320059182&id="+specIdNumber+"&first=36")
                    .addHeader("scheme", "https")
                    .addHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8\n")
                    .addHeader("accept-encoding", "gzip, deflate, br")
                    .addHeader("accept-language", "en-US,en;q=0.9,tr;q=0.8")
                    .addHeader("cookie", "csrftoken=CSRF_TOKEN_PLACEHOLDER; mid=MID_PLACEHOLDER; ig_pr=1; ig_or=landscape-primary; rur=FTW; ig_vw=1356; ig_vh=645; urlgen=\"{\\\"time\\\": 1523088717\\054 \\\"203.0.113.10\\\": 9121\\054 \\\"203.0.113.65\\\": 9121}:URLGEN_SIGNATURE_PLACEHOLDER\"")
                    .addHeader("upgrade-insecure-requests", "1")
                    .addHeader("user-agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu Chromium/64.0.3282.167 Chrome/64.0.3282.167 Safari/537.36")
                    .addHeader("cache-control", "private, no-cache, no-store, must-revalidate")
                    .addHeader("content-type", "application/json")
                    .addHeader("pragma", "no-cache")
                    .addHeader("x-frame-options", "SAMEORIGIN")
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    if (result != null) {
                        responseBottom = result;
                        BottomArranger();
                    }else {
                        // The first attempt gave no body, so the same URL is requested again
                        // without headers.
                        Log.i("Requ", "Second ion working");
                        Ion.with(getActivity())
                                .load(specUrlForBottom)
                                .asString()
                                .setCallback(new FutureCallback<String>() {
                                    @Override
                                    public void onCompleted(Exception e, String result) {
                                        if (result != null) {
                                            responseBottom = result;
                                            BottomArranger();
                                        }else {

                                            Log.i("Requ", "Third ion working");
                                            Ion.with(getActivity())
                                                    .load(specUrlForBottom)
                                                    .asString()
                                                    .setCallback(new FutureCallback<String>() {
                                                        @Override
                                                        public void onCompleted(Exception e, String result) {
                                                            if (result != null) {
                                                                responseBottom = result;
                                                                BottomArranger();
                                                            }else {
                                                                // After the third empty result the user sees a
                                                                // toast, and the paging flags are left as they were.
                                                                methods.ToastFunction("Ion error for bottom");
                                                            }
                                                        }
                                                    });

                                        }
                                    }
                                });
                    }
                }
            });
        }catch (Exception ex){
        }
    }

    /**
     * Parses responseBottom on the UI thread, where the adapters read array_profile_all, and
     * appends the rows to it.
     */
    void BottomArranger(){
        // The Thread object is only used as a Runnable: it is handed to runOnUiThread at the end
        // of the method, so run is not started on a thread of its own.
        Thread thread = new Thread(){
            @Override
            public void run() {
                // isVideo is reset per edge, so a post without "is_video" counts as a photo.
                boolean isVideo=false, has_next_page=false;

                JSONArray edges = null;
                JSONObject  page_info = null;

                String end_cursor =  "";

                try{
                    JSONObject reader2 = new JSONObject(responseBottom);
                    JSONObject data = reader2.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    JSONObject edge_owner_to_timeline_media = user.getJSONObject("edge_owner_to_timeline_media");
                    edges = edge_owner_to_timeline_media.getJSONArray("edges");
                    page_info = edge_owner_to_timeline_media.getJSONObject(("page_info"));
                    // On a parse error, edges and page_info stay null and has_next_page stays
                    // false, so nextPageExists becomes false and every row read below fails and is
                    // only logged.
                    has_next_page = page_info.getBoolean("has_next_page");

                }catch (JSONException ex){
                    ex.printStackTrace();
                }

                if (has_next_page){
                    nextPageExists = true;
                }else {
                    nextPageExists = false;
                }

                //Removing progress holder
                try {
                    // Example: 38 rows (header, 36 posts, progress row) means index 37, the
                    // progress row, is removed before the new posts are appended.
                    if (isProgressAdded){
                        int around = array_profile_all.size()-1;
                        array_profile_all.remove(around);
                        isProgressAdded = false;
                    }
                }catch (Exception ex){}

                // At most 36 edges are read per page, matching first=36. With fewer edges, the
                // missing indexes throw, are caught and logged, and add no row.
                for (int i=0; i<36; i++){

                    try{

                        JSONObject c1 = edges.getJSONObject(i);
                        JSONObject node = c1.getJSONObject("node");

                        HolderProfile holderProfile = new HolderProfile();

                        try {
                            // The caption is the text of the first caption edge; a post without
                            // one keeps the holder's default.
                            JSONObject edge_media_to_caption = node.getJSONObject("edge_media_to_caption");
                            JSONArray edges1 = edge_media_to_caption.getJSONArray("edges");
                            JSONObject edges2 = edges1.getJSONObject(0);
                            JSONObject node2 = edges2.getJSONObject("node");
                            String caption = node2.getString("text");
                            holderProfile.setPost(caption);
                        }catch (Exception ex){}
                        try {
                            String thumbnail_src450 = node.getString("thumbnail_src");
                            holderProfile.setPostImage(thumbnail_src450);
                        }catch (Exception ex){}

                        //High resolution url first, then the sized variants derived from it
                        try {
                            // The full-size display_url is stored as is, and the sized variants
                            // are made by inserting a size segment after each ".com/".
                            String display_url = node.getString("display_url");
                            holderProfile.setPostImageHighReso(display_url);

                            String im150 = display_url.replace(".com/", ".com/s150x150/");
                            holderProfile.setPostImage150(im150);
                            String im240 = display_url.replace(".com/", ".com/s200x200/");
                            holderProfile.setPostImage240(im240);
                            String im360 = display_url.replace(".com/", ".com/s360x360/");
                            holderProfile.setPostImage360(im360);
                            String im480 = display_url.replace(".com/", ".com/s480x480/");
                            holderProfile.setPostImage480(im480);
                            String im640 = display_url.replace(".com/", ".com/s640x640/");
                            holderProfile.setPostImage640(im640);
                            String im720 = display_url.replace(".com/", ".com/s720x720/");
                            holderProfile.setPostImage720(im720);

                        }catch (Exception ex){}

                        try {
                            JSONObject edge_media_to_comment = node.getJSONObject("edge_media_to_comment");
                            String count = edge_media_to_comment.getString("count");
                            holderProfile.setMessages(count);
                        }catch (Exception ex){}
                        try {
                            JSONObject edge_media_preview_like = node.getJSONObject("edge_media_preview_like");
                            String count = edge_media_preview_like.getString("count");
                            holderProfile.setLikes(count);
                        }catch (Exception ex){}

                        isVideo = false;
                        try {
                            isVideo = node.getBoolean("is_video");
                        }catch (Exception ex){}

                        try {
                            // The shortcode is stored as the post id.
                            holderProfile.setPostId(node.getString("shortcode"));
                        }catch (Exception ex){}

                        try {
                            JSONObject dimensions = node.getJSONObject("dimensions");
                            // The image's height and width are stored on the holder.
                            holderProfile.setImHeight(dimensions.getInt("height"));
                            holderProfile.setImWidth(dimensions.getInt("width"));
                        }catch (Exception ex){}

                        // Every row carries the owner's id, handle, avatar and name copied from
                        // the header fields, so the adapter can show the owner with each post.
                        holderProfile.setUser_number_id(specIdNumber);
                        holderProfile.setId(specId);
                        holderProfile.setProfileImage(specImage);
                        holderProfile.setName(specName);

                        holderProfile.setHead(false);
                        holderProfile.setFoot(false);
                        holderProfile.setProgress(false);

                        if (isVideo){
                            holderProfile.setIsVideo(true);
                        }else {
                            holderProfile.setIsVideo(false);
                        }

                        //Do this for end cursor
                        if (i==Math.min(edges.length(),36)-1){
                            try{
                                end_cursor = "";
                                if (nextPageExists){
                                    end_cursor = page_info.getString("end_cursor");
                                }
                                // The next page URL carries the cursor; when there is no next page
                                // the "after" value is empty, but the scroll listener will not
                                // request it because nextPageExists is false.
                                specUrlForBottom = "https://www.instagram.com/graphql/query/?query_id=17888483320059182&id=" + specIdNumber + "&first=36&after="+end_cursor;
                            }catch (Exception ex){}
                        }

                        // The post row is appended after any rows already in the list, so pages
                        // keep their order.
                        array_profile_all.add(holderProfile);

                    }catch (Exception ex){
                        Log.i("While catch", "here");
                    }
                }

                //Adding progress holder
                try {
                    // A progress row is shown only when another page exists. With pro it is always
                    // added; without pro, only for the first two pages.
                    if (nextPageExists){
                        if (isPro){
                            HolderProfile hp = new HolderProfile();
                            hp.setHead(false);
                            hp.setFoot(false);
                            hp.setProgress(true);
                            array_profile_all.add(hp);
                            isProgressAdded = true;
                        }else {
                            if (progressCounter<progressLimit){
                                progressCounter++;
                                HolderProfile hp = new HolderProfile();
                                hp.setHead(false);
                                hp.setFoot(false);
                                hp.setProgress(true);
                                array_profile_all.add(hp);
                                isProgressAdded = true;
                            }else {
                                isProgressAdded = false;
                            }
                        }
                    }else {
                        isProgressAdded = false;
                    }
                }catch (Exception ex){
                    Log.i("ProfileProgress","Not Added");
                }

                //Run on ui thread
                try {
                    ((MainActivity)getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Comparing with "0" works whether or not the counts were shortened,
                            // because withSuffix leaves values under 1000 unchanged.
                            if (!specPost.equals("0")){
                                // A size of 1 means only the header row is present although the
                                // profile reports posts, so the dialog offering other servers is
                                // shown and the flags are not reset.
                                if (array_profile_all.size()<=1){
                                    //Nothing loaded although the profile has posts
                                    ChangeServerDialog();
                                }else {
                                    //Posted something and public account
                                    if (showMultSingTag==1 || showMultSingTag==3){
                                        // The whole list is redrawn because posts were appended
                                        // and a progress row may have been removed.
                                        recycler_view_profile.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The notify runs through recycler_view_profile.post
                                                    // so the adapter is told after the list change is
                                                    // complete.
                                                    adapterProfile.notifyDataSetChanged();
                                                }catch (Exception ex){

                                                }
                                            }
                                        });
                                    }else {
                                        if (isLandscape){
                                            recycler_view_profile.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        adapterProfileSingleRow.notifyDataSetChanged();
                                                    }catch (Exception ex){

                                                    }
                                                }
                                            });
                                        }else {
                                            recycler_view_profile.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        adapterProfileSingleRow.notifyDataSetChanged();
                                                    }catch (Exception ex){

                                                    }
                                                }
                                            });
                                        }
                                    }
                                    // These resets re-enable the scroll listener so it can ask for
                                    // the next page.
                                    isMainFinished = true;
                                    isBttomReached = false;
                                    profile_viewer_progressbar_bottom.setVisibility(View.GONE);
                                }
                            }else {
                                //Not posted something and public or private
                                if (showMultSingTag==1 || showMultSingTag==3){
                                    // Profile with no posts: the adapter is notified and the flags
                                    // reset so the state matches the normal path.
                                    recycler_view_profile.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                adapterProfile.notifyItemInserted(array_profile_all.size()
                                                );
                                            }catch (Exception ex){

                                            }
                                        }
                                    });
                                }else {
                                    recycler_view_profile.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                adapterProfileSingleRow.notifyItemInserted(array_profile_all.size()
                                                );
                                            }catch (Exception ex){

                                            }
                                        }
                                    });
                                }

                                isMainFinished = true;
                                isBttomReached = false;
                                profile_viewer_progressbar_bottom.setVisibility(View.GONE);
                            }
                        }
                    });
                }catch (Exception ex){
                }
            }
        };
        ((MainActivity)getActivity()).runOnUiThread(thread);
    }

    /**
     * Opens FragListMaker. With pro there is no limit; without pro the number of stored lists is
     * checked against limList first.
     */
    public void OpenListMaker(){
        //Checking pro or not
        if (((MainActivity)getActivity()).isPro()){
            //It is pro, open and continue
            try {
                if (mFragmentNavigation!=null){
                    mFragmentNavigation.pushFragment(new FragListMaker());
                }
            }catch (Exception ex){}

        }else {
            //Not pro. Checking for list's current data if it is above limit or not
            ArrayList<String> lists_ids;
            try {
                String lists_ids_db = getString(R.string.database_list_ids);
                lists_ids = tinydb.getListString(lists_ids_db);
                if (lists_ids==null){
                    lists_ids = new ArrayList<>();
                }
            }catch (Exception ex){

                lists_ids = new ArrayList<>();
            }
            // Example: with limList at 3, a user with 2 stored lists can make another; with 3 the
            // deals dialog appears.
            if (lists_ids.size()<limList){
                //We can add list. Not above limits
                try {
                    if (mFragmentNavigation!=null){
                        mFragmentNavigation.pushFragment(new FragListMaker());
                    }
                }catch (Exception ex){}
            }else {
                //Above limits and will show dialog for deals
                new MaterialDialog.Builder(getActivity())
                        .message(getString(R.string.limit_lists))
                        .positiveText("Check deals")
                        .positiveColor(R.color.green)
                        .negativeText("Ok")
                        .negativeColor(R.color.all_theme_color)
                        .buttonCallback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                //Go to deal page
                                if (mFragmentNavigation!=null){
                                    mFragmentNavigation.pushFragment(FragDeal.newInstance());
                                }

                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        }).show();
            }
        }
    }

    /**
     * Downloads the similar-accounts page for specId. A null result does nothing, so the progress
     * bar stays visible and isSimilarLoaded stays false.
     */
    void RequestSimilar(){

        String similar_url = "https://piknu.com/u/"+specId+"/similar";
        Ion.with(getActivity())
                .load(similar_url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        if (result!=null){
                            responseSimilar = result;
                            SimilarArranger();
                        }

                    }
                });
    }

    /**
     * Parses the similar-accounts HTML with Jsoup into HolderProfileSimilar rows, leaves out
     * accounts already followed, and sets up the horizontal row. The isSimilarLoaded guard makes
     * it run only once per fragment after a successful parse.
     */
    void SimilarArranger(){
        if (!isSimilarLoaded){
            //Recyclerview for similars arranging here
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            head_profile_similar_recyclerview.setLayoutManager(layoutManager);
            head_profile_similar_recyclerview.setHasFixedSize(true);

            // Keeps lastVisiblePositionForSmilars current so SimilarArrangeSecondTime can restore
            // the row after view re-creation.
            head_profile_similar_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisiblePositionForSmilars = layoutManager.findLastVisibleItemPosition();
                }
            });

            //Getting info's for Similar
            try {
                // Containers are found by exact class attribute value, so a class list written in
                // another order would not match.
                Document doc = Jsoup.parse(responseSimilar);
                Elements mainContainers = doc.select("div[class=container clearfix]");

                // Up to 40 entries are read; indexes past the number of followx blocks throw, are
                // caught, and add nothing.
                for (int i = 0; i < 40; i++) {

                    try {
                        //Getting containers for each similar
                        Element infoElements = mainContainers.select("div[class=followx]").get(i);

                        //Saving user name here to check against followings below
                        String simpleUserName = "simpleUserNameForNotPair";

                        //Creating objects for setting info's
                        HolderProfileSimilar holderProfileSimilar = new HolderProfileSimilar();

                        //Setting Image
                        try {

                            Element photoEl = infoElements.select("a[class=photo]").first();
                            Element imagePhoto = photoEl.select("img").first();
                            String imageSrc = imagePhoto.attr("src");

                            holderProfileSimilar.setImage(imageSrc);
                        } catch (Exception ex) {
                            // A missing image is stored as "", so the holder always has a string
                            // value.
                            holderProfileSimilar.setImage("");
                        }

                        //Setting User's id
                        try {
                            Element nameEl = infoElements.select("a[class=name]").first();

                            holderProfileSimilar.setIds(nameEl.text());
                            // The username is kept to check it against the followed ids below; if
                            // it is missing, the fixed value set above is compared instead and the
                            // row is still added.
                            simpleUserName = nameEl.text();

                        } catch (Exception ex) {
                            holderProfileSimilar.setIds("");
                        }

                        //Setting User's full names
                        try {
                            Element fullNameEl = infoElements.select("a[class=fullname]").first();

                            holderProfileSimilar.setNames(fullNameEl.text());

                        } catch (Exception ex) {
                            holderProfileSimilar.setNames("");
                        }

                        //Adding only users that are not followed yet
                        if (!array_following_id.contains(simpleUserName)) {

                            //Adding holder to list
                            array_profile_similar_all.add(holderProfileSimilar);

                        }

                    } catch (Exception ex) {
                    }
                }

                //All arranged. Setting adapter for users
                AdapterProfileSimilar adapterProfileSimilar = new AdapterProfileSimilar(mFragmentNavigation, FragProfileViewer.this, array_profile_similar_all);
                head_profile_similar_recyclerview.setAdapter(adapterProfileSimilar);

                //Scrolling to last position
                layoutManager.scrollToPosition(lastVisiblePositionForSmilars);

                // Lifting the finger anywhere over the row closes the similar-account preview; the
                // touch still reaches the items.
                head_profile_similar_recyclerview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        if (e.getAction() == MotionEvent.ACTION_UP) {
                            if (isLongClickedSimilar){
                                hideQuickViewSimilar();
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

                //All works are done. Making progress bar gone and showing similar users
                head_profile_similar_progressbar.setVisibility(View.GONE);
                // Set only on success, which blocks a second parse on later taps of the label.
                isSimilarLoaded = true;

            }catch (Exception ex){
                Toasty.warning(getContext(), "Error happen while getting similar users", Toast.LENGTH_SHORT).show();
                // Reset so that a later tap of the label can request the page again.
                isSimilarLoaded = false;
                head_profile_similar_progressbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the three name, id and image lists and raises the "followings changed" flag.
     * array_userUrls is saved separately by DatabaseUpdaterFeed, and every caller shown here calls
     * both after each change.
     */
    public void DatabaseUpdateFollowing(){
        tinydb.putListString(databaseFollowingNames, array_following_name);
        tinydb.putListString(databaseFollowingIds, array_following_id);
        tinydb.putListString(databaseFollowingImages, array_following_image);
        //Setting that followings changed
        tinydb.putBoolean(getString(R.string.database_followings_changed), true);
    }

    public void DatabaseUpdaterFeed(){
        // Saves the numeric ids that FollowJobFollow and FollowJobUnfollow keep in step with the
        // other three lists.
        tinydb.putListString(user_urls_key_for_feed, array_userUrls);
    }

    public void FollowingTextChanger(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Layout choice 1 uses its own button drawables; the other layouts share the "2"
        // drawables, so this check must follow the same preference onCreateView used.
        if (prefs.getInt("OptionViewProfile", getResources().getInteger(R.integer.default_profile_top_lay))==1){
            head_profile_follow_textview.setBackgroundResource(R.drawable.border_following);
            head_profile_follow_textview.setText(getString(R.string.following));
        }else {
            head_profile_follow_textview.setBackgroundResource(R.drawable.border_following2);
            head_profile_follow_textview.setText(getString(R.string.following));
        }
    }

    public void FollowTextChanger(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Same layout check as in FollowingTextChanger, with the drawables for the not-following
        // state.
        if (prefs.getInt("OptionViewProfile", getResources().getInteger(R.integer.default_profile_top_lay))==1){
            head_profile_follow_textview.setBackgroundResource(R.drawable.border_follow);
            head_profile_follow_textview.setText(getString(R.string.follow));
        }else {
            head_profile_follow_textview.setBackgroundResource(R.drawable.border_follow2);
            head_profile_follow_textview.setText(getString(R.string.follow));
        }
    }

    /**
     * Opens a preview dialog of a post with its owner's avatar, name, handle and caption.
     * isLongClicked is set first so that the recycler's ACTION_UP listener closes the dialog when
     * the finger is lifted.
     */
    public void LongClick(String photo, String profile, String name, String username, String caption, int widly, int higly) {

        isLongClicked = true;

        View dialogLayout = getLayoutInflater().inflate(R.layout.image_long, null);

        PhotoView profile_long_imageview = (PhotoView) dialogLayout.findViewById(R.id.profile_long_imageview);

        final LinearLayout long_top_lay = (LinearLayout) dialogLayout.findViewById(R.id.long_top_lay);
        final RelativeLayout long_bottom_lay = (RelativeLayout) dialogLayout.findViewById(R.id.long_bottom_lay);
        final View profile_long_view = dialogLayout.findViewById(R.id.profile_long_view);

        FrameLayout image_long_image_container = (FrameLayout) dialogLayout.findViewById(R.id.image_long_image_container);
        CircleImageView profile_long_circle = (CircleImageView) dialogLayout.findViewById(R.id.profile_long_circle);
        TextView profile_long_name_textview = (TextView) dialogLayout.findViewById(R.id.profile_long_name_textview);
        TextView profile_long_id_textview = (TextView) dialogLayout.findViewById(R.id.profile_long_id_textview);
        final TextView profile_long_postTextView = (TextView) dialogLayout.findViewById(R.id.profile_long_postTextView);

        // Only the dark and black themes restyle the dialog; the light theme keeps the layout's
        // colours.
        if (((MainActivity)getActivity()).darkTheme){
            long_top_lay.setBackgroundResource(R.drawable.border_dark_top);
            long_bottom_lay.setBackgroundResource(R.drawable.border_dark_bottom);

            profile_long_view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));

            profile_long_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
            profile_long_id_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            profile_long_postTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            profile_long_circle.setBorderColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
        }else if (((MainActivity)getActivity()).blackTheme){
            long_top_lay.setBackgroundResource(R.drawable.border_black_top);
            long_bottom_lay.setBackgroundResource(R.drawable.border_black_bottom);

            profile_long_view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));

            profile_long_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
            profile_long_id_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            profile_long_postTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            profile_long_circle.setBorderColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
        }

        // The main image is loaded at the width and height passed in by the caller.
        RequestOptions myOptions = new RequestOptions()
                .override(widly, higly);

        Glide.with(getActivity())
                .load(photo)
                .apply(myOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure a toast is shown and the preview view is hidden; returning
                        // false lets Glide go on with its usual error handling.
                        Toast.makeText(getActivity(), "Error happen", Toast.LENGTH_SHORT).show();
                        profile_long_view.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The image view starts hidden and fades in once the image is ready.
                        TransitionManager.beginDelayedTransition(image_long_image_container);
                        profile_long_imageview.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(profile_long_imageview);

        profile_long_id_textview.setText(username);
        profile_long_name_textview.setText(name);
        profile_long_postTextView.setText(caption);

        // The avatar is loaded centre-cropped at 80 by 80 pixels.
        RequestOptions myOptions2 = new RequestOptions()
                .centerCrop()
                .override(80, 80);

        Glide.with(getActivity())
                .load(profile)
                .apply(myOptions2)
                .into(profile_long_circle);

        builder = new Dialog(getActivity());
        // requestWindowFeature has to come before setContentView, which is why it runs first; the
        // transparent window background leaves only the layout's own shapes visible.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        builder.setContentView(dialogLayout);
        builder.show();

    }

    /**
     * Called from the item touch listener on finger-up. It clears the flag and dismisses the
     * dialog if one was made.
     */
    public void hideQuickView(){
        isLongClicked = false;
        if (builder!=null){
            builder.dismiss();
        }
    }

    //Formats a count with a short suffix (k, m, G ...)
    public static String withSuffix(long count) {
        // Counts under 1000 are returned as they are, for example 999 gives "999".
        String fasong;
        if (count < 1000) fasong = ""+count;
        else {
            // The exponent is the whole number of thousands, for example 1500 gives 1 and 2500000
            // gives 2.
            int exp = (int) (Math.log(count) / Math.log(1000));
            // Example: 1500 gives "1.5 k" and 2500000 gives "2.5 M". The default locale decides
            // the decimal separator, so some locales show "1,5".
            fasong = String.format("%.1f %c",
                    count / Math.pow(1000, exp),
                    "kMGTPE".charAt(exp-1));
            // The space is removed, so "1.5 k" becomes "1.5k".
            if (fasong.contains(" ")){
                fasong = fasong.replace(" ", "");
            }
            // Only the millions letter is made lower case; "G" and above stay upper case.
            if (fasong.contains("M")){
                fasong = fasong.replace("M", "m");
            }
        }
        return fasong;
    }

    /**
     * Long-press preview of a similar account. isLongClickedSimilar lets the row's ACTION_UP
     * listener close the dialog that ProfileLong returns.
     */
    public void LongClickProfileViewerSimilar(String photo, String username) {

        isLongClickedSimilar = true;

        ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
        builderSimilar = profileLong.ProfileLongClickViewer(photo, username);

    }

    /**
     * Called on finger-up over the similar row; it dismisses the preview if one was made.
     */
    public void hideQuickViewSimilar(){
        isLongClickedSimilar = false;
        if (builderSimilar!=null){
            builderSimilar.dismiss();
        }
    }

    /**
     * Shown when the profile reports posts but none came back. The positive button opens
     * FragOptionDetail with argument 3.
     */
    void ChangeServerDialog(){
        String message = "No post found. This might happen because of server error. Would you like to check other profile servers ?";

        new MaterialDialog.Builder(getActivity())
                .message(message)
                .positiveText("Yes, check servers").positiveColor(R.color.green)
                .negativeText("Maybe later").negativeColor(R.color.all_theme_color)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        if (mFragmentNavigation!=null){
                            FragOptionDetail fre = FragOptionDetail.newInstance(3);
                            mFragmentNavigation.pushFragment(fre);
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
     * Required by ObservableScrollViewCallbacks; nothing is done on each scroll step.
     */
    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {

    }

    /**
     * Required by the interface; a press has no effect.
     */
    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Example: a drag that ends with the list moving UP slides the toolbar to -300 over 200 ms,
     * and DOWN brings it back to 0. Any other state leaves the toolbar where it is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY",-300);
            mover.setDuration(200);
            mover.start();
        } else if (scrollState == ScrollState.DOWN) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY",0);
            mover.setDuration(200);
            mover.start();
        }
    }
}
