/*
 * Builds and shows a dialog with a user's profile summary: avatar, handle, bio, post and follower
 * counts, a verified badge and a grid of the first post thumbnails. ProfileLongClickViewer
 * inflates an orientation-specific layout, seeds the grid list with a header row and sends an
 * async request for the profile JSON. The callback fills the counts and bio, calls ReqMedia2 to
 * append thumbnails from the same response, and shows either the grid or a private-account panel.
 * array_long, adapterProfileLong, profile_long_progress, islandscape and specPost are shared
 * between these methods, so ProfileLongClickViewer must run before any of the others. ReqMedia is
 * a second loader that fetches thumbnails from specUrlForBottom and can fall back to
 * ChangeServerDialog.
 */
package cinderella.uzo.ins3.Profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.App;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.Adapter.AdapterProfileLong;
import cinderella.uzo.ins3.Profile.Holder.HolderProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pepperonas.materialdialog.MaterialDialog;
import com.transitionseverywhere.TransitionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's SetTextI18n check, which flags setText calls with non-resource text; every
 * setText here shows values from the fetched JSON or from the id argument.
 */
@SuppressLint("SetTextI18n")
public class ProfileLong {

    /**
     * Used as the context for inflation, Ion, Glide and dialogs, and cast to MainActivity to read
     * the theme flags, so it must be a MainActivity when ProfileLongClickViewer runs.
     */
    private AppCompatActivity appCompatActivity;
    private App app;
    private Methods methods;
    /**
     * Grid rows: index 0 is the header holder, added before any request, and thumbnails are
     * appended after it by ReqMedia2 or ReqMedia, each of which then calls notifyDataSetChanged.
     */
    private ArrayList<HolderProfileLong> array_long;
    private AdapterProfileLong adapterProfileLong;
    /**
     * Bound from the inflated layout; hidden on every completion path of the request callbacks.
     */
    private ProgressBar profile_long_progress;
    /**
     * Post count text from the profile response, kept in a field so that ReqMedia can skip the
     * server dialog when the account reports "0" posts.
     */
    private String specPost;
    private TinyDB tinyDB;
    private String specUrlForBottom;
    private String specUrlForBottomPersistant;
    /**
     * Set synchronously before the request is sent, so ReqMedia2, which runs from the callback,
     * always sees the orientation that chose the column count.
     */
    boolean islandscape;

    public String server_inhy_gridMain = "div[class=media]";
    public String server_minta_gridMain = "div[class=grid-item]";


    /**
     * Stores only the activity; app, tinyDB and methods are created inside ProfileLongClickViewer,
     * so that call must come before ReqMedia, which uses methods.
     */
    public ProfileLong(AppCompatActivity current) {
        appCompatActivity = current;
    }

    /**
     * Shows the dialog and returns it right after queuing the request, so counts, bio and
     * thumbnails appear later; profileImage goes straight into the avatar, and id becomes both the
     * shown handle and part of the URL.
     */
    public Dialog ProfileLongClickViewer(String profileImage, String id) {
        app = (App) appCompatActivity.getApplicationContext();
        tinyDB = new TinyDB(appCompatActivity);
        methods = new Methods(appCompatActivity);
        final Dialog builder = new Dialog(appCompatActivity);

        array_long = new ArrayList<>();


        View view;
        final GridLayoutManager manager;

        // Orientation picks both the layout file and the column count: 4 columns in landscape, 3
        // in portrait.
        if (appCompatActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            islandscape = true;
            view = appCompatActivity.getLayoutInflater().inflate(R.layout.profile_long_land, null);

            manager = new GridLayoutManager(appCompatActivity, 4);

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the header and spans all 4 columns, and every other cell takes
                    // 1, so the 8 landscape thumbnails fill two rows of 4.
                    return (position == 0) ? 4 : 1;
                }
            });

        } else {
            islandscape = false;
            view = appCompatActivity.getLayoutInflater().inflate(R.layout.profile_long, null);

            manager = new GridLayoutManager(appCompatActivity, 3);

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans 3 columns, and the 9 portrait thumbnails form three rows of
                    // 3.
                    return (position == 0) ? 3 : 1;
                }
            });

        }

        final ObservableRecyclerView recyclerview_profile_long = view.findViewById(R.id.recyclerview_profile_long);
        final TextView profile_long_bio_textview = view.findViewById(R.id.profile_long_bio_textview);
        profile_long_progress = view.findViewById(R.id.profile_long_progress);
        final TextView profile_long_post_number_textview = view.findViewById(R.id.profile_long_post_number_textview);
        final TextView profile_long_followers_number_textview = view.findViewById(R.id.profile_long_followers_number_textview);
        final TextView profile_long_following_number_textview = view.findViewById(R.id.profile_long_following_number_textview);
        final ImageView profile_long_approved_imageview = view.findViewById(R.id.profile_long_approved_imageview);
        final LinearLayout head_profile_private_account_lay = view.findViewById(R.id.head_profile_private_account_lay);
        final LinearLayout profile_long_main_lay = view.findViewById(R.id.profile_long_main_lay);

        //add head cell spanning the full row
        HolderProfileLong holderProfileLong = new HolderProfileLong();
        // Adding it before any thumbnail guarantees it sits at index 0, the position the span
        // lookup makes full-width.
        holderProfileLong.setHead(true);
        array_long.add(holderProfileLong);


        // Built over the same list the loaders append to; their notifyDataSetChanged calls make
        // the appended rows appear.
        adapterProfileLong = new AdapterProfileLong(array_long);


        // Removes every "@", so "@name" becomes "name" for both the URL and the handle label set
        // further down.
        if (id.contains("@")) {
            id = id.replace("@", "");
        }
        // The callback reads this response as JSON with the profile under graphql.user.
        String specUrl = "https://www.instagram.com/" + id + "/?__a=1";

        Ion.with(appCompatActivity)
                .load(specUrl)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A null result means the request itself failed; both this case and a JSON
                        // parse error show the same toast and hide the progress bar.
                        if (result != null) {
                            try {
                                String specFollowers = "";
                                String specFollowing = "";

                                // getJSONObject and getString throw JSONException when a key is
                                // absent, so a response without graphql, user or any of the fields
                                // read next goes to the server-error catch.
                                JSONObject reader = new JSONObject(result);

                                JSONObject graphql = reader.getJSONObject("graphql");
                                JSONObject sys = graphql.getJSONObject("user");

                                sys.getString("full_name");
                                sys.getString("username");
                                sys.getString("profile_pic_url");
                                // getString turns JSON booleans into the text "true" or "false",
                                // which is why these flags are compared as strings below.
                                String specPrivate = sys.getString("is_private");
                                String specBio = sys.getString("biography");
                                String specVerified = sys.getString("is_verified");

                                // Each count sits in its own try, so a missing edge leaves that
                                // count empty instead of aborting the whole profile.
                                try {
                                    JSONObject sys2 = sys.getJSONObject("edge_followed_by");
                                    specFollowers = sys2.getString("count");
                                } catch (Exception p) {
                                }
                                try {
                                    JSONObject sys3 = sys.getJSONObject("edge_follow");
                                    specFollowing = sys3.getString("count");
                                } catch (Exception p) {
                                }
                                try {
                                    JSONObject sys4 = sys.getJSONObject("edge_owner_to_timeline_media");
                                    specPost = sys4.getString("count");
                                } catch (Exception p) {
                                }

                                //fill the grid with the first posts
                                ReqMedia2(sys);

                                // A JSON null reads back from getString as the text "null", so
                                // accounts without a bio keep the bio view hidden; the transition
                                // animates it appearing.
                                if (!specBio.equals("null")) {
                                    profile_long_bio_textview.setText(specBio);
                                    TransitionManager.beginDelayedTransition(profile_long_main_lay);
                                    profile_long_bio_textview.setVisibility(View.VISIBLE);
                                }

                                profile_long_post_number_textview.setText(specPost);
                                profile_long_followers_number_textview.setText(specFollowers);
                                profile_long_following_number_textview.setText(specFollowing);
                                if (specVerified.equals("true")) {
                                    profile_long_approved_imageview.setVisibility(View.VISIBLE);
                                }


                                // The grid becomes visible only for "false"; any other value shows
                                // the private-account panel and hides the progress bar here.
                                if (specPrivate.equals("false")) {
                                    recyclerview_profile_long.setVisibility(View.VISIBLE);
                                } else {
                                    head_profile_private_account_lay.setVisibility(View.VISIBLE);
                                    profile_long_progress.setVisibility(View.GONE);
                                }


                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                methods.ToastFunction("Server error, try again");
                                profile_long_progress.setVisibility(View.GONE);
                            }
                        } else {
                            methods.ToastFunction("Server error, try again");
                            profile_long_progress.setVisibility(View.GONE);
                        }
                    }
                });

        // Avatar and handle come from the arguments and are set at once, before the response
        // arrives.
        CircleImageView profile_long_circle = view.findViewById(R.id.profile_long_circle);
        TextView profile_long_id_textview = view.findViewById(R.id.profile_long_id_textview);
        profile_long_id_textview.setText(id);

        // Center-crops and decodes the avatar at 80x80 pixels.
        RequestOptions myOptions2 = new RequestOptions().centerCrop().override(80, 80);

        Glide.with(appCompatActivity).load(profileImage).apply(myOptions2).into(profile_long_circle);

        // Dark is checked first, so it wins if both flags are set; with neither set, the layout's
        // own colors stay.
        if (((MainActivity)appCompatActivity).darkTheme){
            profile_long_main_lay.setBackgroundResource(R.drawable.border_profile_long_dark);
            profile_long_id_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.darkTheme_full_white));
            profile_long_bio_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.darkTheme_semi_white));
            profile_long_post_number_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.darkTheme_full_white));
            profile_long_followers_number_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.darkTheme_full_white));
            profile_long_following_number_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.darkTheme_full_white));
        } else if (((MainActivity)appCompatActivity).blackTheme){
            profile_long_main_lay.setBackgroundResource(R.drawable.border_profile_long_black);
            profile_long_id_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.blackTheme_full_white));
            profile_long_bio_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.blackTheme_semi_white));
            profile_long_post_number_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.blackTheme_full_white));
            profile_long_followers_number_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.blackTheme_full_white));
            profile_long_following_number_textview.setTextColor(ContextCompat.getColor(appCompatActivity, R.color.blackTheme_full_white));
        }


        // Any exception while attaching the grid or showing the dialog shows the error toast, and
        // the method still returns the dialog.
        try {

            recyclerview_profile_long.setHasFixedSize(true);
            recyclerview_profile_long.setLayoutManager(manager);
            recyclerview_profile_long.setAdapter(adapterProfileLong);

            // requestWindowFeature must come before setContentView, or Android throws; the
            // transparent window background removes the default dialog frame around the layout.
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.setContentView(view);
            builder.show();
        } catch (Exception e2){
            Toasty.error(appCompatActivity, "Error happen LC02", Toast.LENGTH_SHORT).show();
        }

        return builder;
    }

    /**
     * Appends thumbnails from the edges already in the profile JSON, with no extra request; a
     * missing media object goes to the outer catch, which only hides the progress bar.
     */
    private void ReqMedia2(JSONObject sys) {
        try {
            JSONObject number = sys.getJSONObject("edge_owner_to_timeline_media");
            JSONArray jsonArray = number.getJSONArray("edges");
            boolean isVideo = false;

            // Matches the grid under the header: 9 fills three portrait rows of 3, and 8 fills two
            // landscape rows of 4.
            int limit = 9;
            if (islandscape){
                limit = 8;
            }

            for (int i = 0; i < limit; i++) {
                // Each edge has its own try, so a malformed edge or an index past the end is
                // skipped; with 5 edges in portrait, i = 5 to 8 throw and 5 thumbnails are added.
                try {

                    JSONObject node = jsonArray.getJSONObject(i);
                    JSONObject row = node.getJSONObject("node");
                    isVideo = false;
                    try {
                        // isVideo is reset for each node, so a node without is_video counts as
                        // a photo.
                        isVideo = row.getBoolean("is_video");
                    } catch (Exception x) {
                    }

                    JSONArray thumbnail_resources = row.getJSONArray("thumbnail_resources");
                    // The first entry of thumbnail_resources supplies the image URL.
                    JSONObject tj0 = thumbnail_resources.getJSONObject(0);

                    HolderProfileLong holderProfileLong = new HolderProfileLong();
                    holderProfileLong.setHead(false);
                    holderProfileLong.setPostImage(tj0.getString("src"));
                    if (isVideo) {
                        holderProfileLong.setIsVideo(true);
                    } else {
                        holderProfileLong.setIsVideo(false);
                    }
                    array_long.add(holderProfileLong);

                } catch (Exception b) {
                }
            }

            // Wrapped so that a failure while notifying the adapter still hides the progress bar;
            // every path through this method ends with it gone.
            try {
                if (array_long.size() != 0) {
                    adapterProfileLong.notifyDataSetChanged();
                }

                profile_long_progress.setVisibility(View.GONE);
            } catch (Exception x) {
                profile_long_progress.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            profile_long_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches specUrlForBottom and expects data.user.edge_owner_to_timeline_media.edges, appending
     * up to 9 thumbnails; failures show numbered toasts, and a failed request with no rows and a
     * nonzero post count opens ChangeServerDialog.
     */
    private void ReqMedia() {
        Ion.with(appCompatActivity)
                .load(specUrlForBottom)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        if (result != null) {
                            try {
                                JSONArray jsonArray = null;
                                boolean isVideo = false;


                                // A parse error here is only printed; jsonArray then stays null,
                                // the first loop pass throws a NullPointerException that the
                                // JSONException catch does not handle, and the outer catch toasts
                                // "Error happen 3".
                                try {
                                    JSONObject reader = new JSONObject(result);

                                    JSONObject data = reader.getJSONObject("data");

                                    JSONObject user = data.getJSONObject("user");

                                    JSONObject edge_owner_to_timeline_media = user.getJSONObject("edge_owner_to_timeline_media");
                                    jsonArray = edge_owner_to_timeline_media.getJSONArray("edges");

                                    JSONObject page_info = edge_owner_to_timeline_media.getJSONObject("page_info");

                                    // has_next_page is required: if it is missing, the inner catch
                                    // is taken after jsonArray is already set.
                                    page_info.getBoolean("has_next_page");


                                } catch (JSONException c) {
                                    c.printStackTrace();
                                }
                                // Takes at most 9 edges in either orientation; as in ReqMedia2,
                                // each edge is handled on its own.
                                for (int i = 0; i < 9; i++) {
                                    try {

                                        JSONObject numberObject = jsonArray.getJSONObject(i);

                                        JSONObject row = numberObject.getJSONObject("node");

                                        JSONArray thumbsArray = row.getJSONArray("thumbnail_resources");

                                        JSONObject tj0 = thumbsArray.getJSONObject(0);
                                        // Requires at least two thumbnail_resources entries; an
                                        // edge with only one throws JSONException and is skipped,
                                        // although only index 0 supplies the image.
                                        JSONObject tj1 = thumbsArray.getJSONObject(1);

                                        tj1.getString("src");
                                        String postImageLowerReso = tj0.getString("src");

                                        isVideo = false;
                                        try {
                                            isVideo = row.getBoolean("is_video");
                                        } catch (Exception x2) {
                                        }

                                        HolderProfileLong holderProfileLong = new HolderProfileLong();
                                        holderProfileLong.setHead(false);
                                        holderProfileLong.setPostImage(postImageLowerReso);
                                        if (isVideo) {
                                            holderProfileLong.setIsVideo(true);
                                        } else {
                                            holderProfileLong.setIsVideo(false);
                                        }
                                        array_long.add(holderProfileLong);


                                    } catch (JSONException e2) {
                                        e2.printStackTrace();

                                    }
                                }


                                // Refreshes the grid and hides the progress bar once the loop
                                // ends, however many edges were added.
                                if (array_long.size() != 0) {
                                    adapterProfileLong.notifyDataSetChanged();
                                }

                                profile_long_progress.setVisibility(View.GONE);

                            } catch (Exception m) {
                                methods.ToastFunction("Error happen 3");

                                if (array_long.size() != 0) {
                                    adapterProfileLong.notifyDataSetChanged();
                                }

                                profile_long_progress.setVisibility(View.GONE);
                            }
                        } else {
                            methods.ToastFunction("Error happen 4");

                            // With no rows and a post count other than "0", the user is told to
                            // try another server; with rows present the adapter is just refreshed.
                            if (array_long.size() == 0) {
                                if (!specPost.equals("0")) {
                                    ChangeServerDialog();
                                }
                            } else {
                                adapterProfileLong.notifyDataSetChanged();
                            }

                            profile_long_progress.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Shows an information dialog pointing to the server options; its single Ok button only closes
     * it.
     */
    private void ChangeServerDialog() {

        new MaterialDialog.Builder(appCompatActivity)
                .message("No posts found. This might happen because of server error. To check other servers About-Options-Servers")
                .positiveText("Ok")
                .positiveColor(R.color.green)
                .show();
    }
}
