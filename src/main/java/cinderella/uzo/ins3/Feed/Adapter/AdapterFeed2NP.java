/*
 * Turns a list of HolderFeed entries into RecyclerView rows: a header row that reuses a view
 * passed in, ad rows from a fixed layout, and post rows whose layout comes from the
 * "OptionViewFeed" preference and the orientation flag. onCreateViewHolder reads the theme from
 * MainActivity and, for post rows, loads the saved bookmark lists from TinyDB into shared fields.
 * onBindViewHolder uses those fields to fill texts, images and bookmark icons, and wires taps that
 * hand work to MainActivity, FragFeed2, the fragment navigation, Methods or Downloader. Image
 * bookmarks are saved and dropped through ImageAdder and ImageRemover, which keep seven parallel
 * lists aligned by index and write each one back to TinyDB. Free users are capped at limBook
 * bookmarks per kind, and past the cap LimitDialog offers a deals screen. Because context,
 * methods, darkTheme, isRow4, tinyDB and the lists are set during holder creation, binding a post
 * row depends on a post-row holder having been created first.
 */
package cinderella.uzo.ins3.Feed.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Download.Downloader;
import cinderella.uzo.ins3.Feed.FragFeed2;
import cinderella.uzo.ins3.Feed.Holder.HolderFeed;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.ablanco.zoomy.Zoomy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pepperonas.materialdialog.MaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one ViewHolder class for every row kind; the row kind is taken from flags on each
 * HolderFeed, not from a separate list, so header and ad rows sit inside recyclerHolders at their
 * own positions.
 */
public class AdapterFeed2NP extends RecyclerView.Adapter<AdapterFeed2NP.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. TYPE_FOOTER has no branch of its own in
     * onCreateViewHolder, so a footer position falls into the final else and is inflated like a
     * post row.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 2;
    private final static int TYPE_AD = 3;
    /**
     * The feed list is held by reference as given, and every bind and every click listener reads
     * from it by position at the moment it runs, so changes the caller makes to this list show up
     * on the next bind or tap.
     */
    private List<HolderFeed> recyclerHolders;
    /**
     * Set from the parent in onCreateViewHolder and cast to MainActivity in several places, so the
     * adapter only works inside a RecyclerView whose context is a MainActivity.
     */
    Context context;
    /**
     * Returned as the item view of every header holder, so the same View instance backs the header
     * row.
     */
    private View viewHead;
    /**
     * May be null; every pushFragment call below is guarded, so with no navigation the profile and
     * deals taps do nothing.
     */
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    /**
     * Receives long presses on the avatar and on the name/id area through LongClickProfileViewer.
     */
    private FragFeed2 fragFeed;
    private Methods methods;
    /**
     * Both are shared by every row and reset at each holder creation. isRow4 is true only for the
     * portrait row_feed4 layout; in the light theme it selects the white bookmark icons, the same
     * ones the dark theme uses.
     */
    boolean darkTheme,isRow4;
    private TinyDB tinyDB;
    /**
     * Chooses the landscape layout set in onCreateViewHolder.
     */
    boolean islandscape;
    /**
     * Cap for free users, compared with the stored list size using "<": with 7 saved a new
     * bookmark is accepted, with 8 saved the limit dialog opens.
     */
    protected int limBook = 8;
    /**
     * Pixel size the profile picture is decoded at through Glide's override, here 80 by 80.
     */
    int width2 = 80;
    int height2 = 80;
    String whichView = "";

    /**
     * Image bookmarks as seven parallel lists: entry i of each list belongs to the same bookmark.
     * array_book_im_image (post image URLs) is the key used for contains and indexOf lookups, so
     * the other six only stay correct while all seven change together.
     */
    private ArrayList<String> array_book_im_name;
    private ArrayList<String> array_book_im_id;
    private ArrayList<String> array_book_im_image;
    private ArrayList<String> array_book_im_post;
    private ArrayList<String> array_book_im_circle;
    private ArrayList<String> array_book_im_post_url;
    private ArrayList<String> array_book_im_full_reso;

    /**
     * Video bookmarks in the same parallel layout. The bookmark click handler in this class
     * changes only array_book_vid_image in memory and passes the stored data to MainActivity;
     * VideoAdder and VideoRemover change all seven.
     */
    private ArrayList<String> array_book_vid_name;
    private ArrayList<String> array_book_vid_id;
    private ArrayList<String> array_book_vid_image;
    private ArrayList<String> array_book_vid_post;
    private ArrayList<String> array_book_vid_circle;
    private ArrayList<String> array_book_vid_mp4;
    private ArrayList<String> array_book_vid_post_url;

    /**
     * TinyDB keys for the image lists; each key stores one list under the same name as its field.
     */
    private String book_im_name = "book_im_name";
    private String book_im_id = "book_im_id";
    private String book_im_image = "book_im_image";
    private String book_im_post = "book_im_post";
    private String book_im_circle = "book_im_circle";
    private String book_im_post_url = "book_im_post_url";
    private String book_im_full_reso = "book_im_full_reso";

    /**
     * TinyDB keys for the video lists, read in onCreateViewHolder and written by VideoAdder and
     * VideoRemover.
     */
    private String book_vid_name = "book_vid_name";
    private String book_vid_id = "book_vid_id";
    private String book_vid_image = "book_vid_image";
    private String book_vid_post = "book_vid_post";
    private String book_vid_circle = "book_vid_circle";
    private String book_vid_mp4 = "book_vid_mp4";
    private String book_vid_post_url = "book_vid_post_url";

    /**
     * Only stores references; nothing is loaded until the first holder is created. islandscape is
     * unboxed into a boolean field, so passing null throws a NullPointerException here.
     */
    public AdapterFeed2NP(View viewHead, BaseFragment.FragmentNavigation mFragmentNavigation, FragFeed2 fragFeed
            , List<HolderFeed> recyclerHolders, Boolean islandscape) {

        this.recyclerHolders = recyclerHolders;
        this.fragFeed = fragFeed;
        this.viewHead = viewHead;
        this.mFragmentNavigation = mFragmentNavigation;
        this.islandscape = islandscape;
    }

    /**
     * Runs once per new holder, not per bind. Each call refreshes the shared context, Methods and
     * theme flag, and post rows also re-read every bookmark list from TinyDB, which replaces any
     * in-memory list state with what was last written.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Taken from the parent so the inflater, Methods and later casts all use the hosting
        // activity.
        context = viewGroup.getContext();
        methods = new Methods(context);

        // Copies MainActivity's theme flag once per holder creation; onBindViewHolder later reads
        // it again directly for the text colours.
        if(((MainActivity)context).darkTheme){
            darkTheme = true;
        }else{
            darkTheme = false;
        }

        // Header rows are not inflated; the stored viewHead is wrapped as it is.
        if (viewType == TYPE_HEADER) {
            whichView = "header";
            return new ViewHolder(viewHead);
        } else if (viewType == TYPE_AD) {
            Log.i("REV","TYPE_REK");
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.temp_rek, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view;
            // Landscape has two choices: preference value 5 selects row_feed5 and any other value
            // selects row_feed_land. isRow4 stays false in landscape.
            if (islandscape){
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                // When the preference was never written, the integer resource default_feed_lay is
                // used as the value.
                if (pref.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 5) {
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed5, viewGroup, false);
                }else{
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_land, viewGroup, false);
                }
            }else{
                // Portrait maps 1, 2, 3 and 5 to row_feed, row_feed2, row_feed3 and row_feed5;
                // every other value, such as 4 or 0, ends in row_feed4 and sets isRow4. The
                // preference is read again in each else-if, with the same default each time.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                if (pref.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 1) {
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed, viewGroup, false);
                } else if (pref.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 2) {
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed2, viewGroup, false);
                } else if (pref.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 3) {
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed3, viewGroup, false);
                } else if (pref.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay))
                        == 5) {
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed5, viewGroup, false);
                } else {
                    isRow4 = true;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed4, viewGroup, false);
                }
            }

            // The TinyDB instance is only created on this post-row path, and the bind and click
            // code below depends on it.
            tinyDB = new TinyDB(context);

            // Each list starts empty so that a failing TinyDB read below leaves an empty list in
            // the field instead of null, and later contains, add and size calls still work.
            array_book_im_name = new ArrayList<>();
            array_book_im_id = new ArrayList<>();
            array_book_im_image = new ArrayList<>();
            array_book_im_post = new ArrayList<>();
            array_book_im_circle = new ArrayList<>();
            array_book_im_post_url = new ArrayList<>();
            array_book_im_full_reso = new ArrayList<>();

            array_book_vid_name = new ArrayList<>();
            array_book_vid_id = new ArrayList<>();
            array_book_vid_image = new ArrayList<>();
            array_book_vid_post = new ArrayList<>();
            array_book_vid_circle = new ArrayList<>();
            array_book_vid_mp4 = new ArrayList<>();
            array_book_vid_post_url = new ArrayList<>();

            // Each key is read in its own try block, so one failing read empties only that list
            // and the rest still load.
            try {
                array_book_im_name = tinyDB.getListString(book_im_name);
            } catch (Exception e) {
            }

            try {
                array_book_im_id = tinyDB.getListString(book_im_id);
            } catch (Exception e) {
            }

            try {
                array_book_im_image = tinyDB.getListString(book_im_image);
            } catch (Exception e) {
            }

            try {
                array_book_im_post = tinyDB.getListString(book_im_post);
            } catch (Exception e) {
            }

            try {
                array_book_im_circle = tinyDB.getListString(book_im_circle);
            } catch (Exception e) {
            }

            try {
                array_book_im_post_url = tinyDB.getListString(book_im_post_url);
            } catch (Exception e) {
            }

            try {
                array_book_im_full_reso = tinyDB.getListString(book_im_full_reso);
            } catch (Exception e) {
            }

            try {
                array_book_vid_name = tinyDB.getListString(book_vid_name);
            } catch (Exception e) {
            }

            try {
                array_book_vid_id = tinyDB.getListString(book_vid_id);
            } catch (Exception e) {
            }

            try {
                array_book_vid_image = tinyDB.getListString(book_vid_image);
            } catch (Exception e) {
            }

            try {
                array_book_vid_post = tinyDB.getListString(book_vid_post);
            } catch (Exception e) {
            }

            try {
                array_book_vid_circle = tinyDB.getListString(book_vid_circle);
            } catch (Exception e) {
            }

            try {
                array_book_vid_mp4 = tinyDB.getListString(book_vid_mp4);
            } catch (Exception e) {
            }

            try {
                array_book_vid_post_url = tinyDB.getListString(book_vid_post_url);
            } catch (Exception e) {
            }
            // Returned after the lists are loaded, so the first bind already sees the saved
            // bookmarks.
            return new ViewHolder(view);

        }
    }


    /**
     * One holder class for every row kind. Header and ad layouts may lack these ids, leaving the
     * fields null, which is harmless because onBindViewHolder never touches header or ad rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView row_main_imageview;
        ImageView row_main_post_imageview;
        ImageView row_main_video_imageview;
        ImageView row_feed_bookmark_image;
        ImageView row_feed_download_image;
        ImageView row_feed_fullscreen_image;
        ImageView row_feed_likes_imageview;
        ImageView row_feed_messages_imageview;
        TextView row_main_name_textview;
        TextView row_main_id_textview;
        TextView row_main_post_textview;
        TextView row_main_messages_textview;
        TextView row_main_likes_textview;
        RelativeLayout row_feed_main_lay;
        LinearLayout row_feed_profile_lay;

        /**
         * Looks up every view once at creation so bind only sets values; in row layouts without
         * one of these ids that field is null, and many setters below are wrapped in try blocks.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            row_main_imageview = itemView.findViewById(R.id.row_main_imageview);
            row_main_post_imageview = itemView.findViewById(R.id.row_main_post_imageview);
            row_main_video_imageview = itemView.findViewById(R.id.row_main_video_imageview);
            row_main_name_textview = itemView.findViewById(R.id.row_main_name_textview);
            row_main_id_textview = itemView.findViewById(R.id.row_main_id_textview);
            row_main_post_textview = itemView.findViewById(R.id.row_main_post_textview);
            row_main_messages_textview = itemView.findViewById(R.id.row_main_messages_textview);
            row_main_likes_textview = itemView.findViewById(R.id.row_main_likes_textview);
            row_feed_profile_lay = itemView.findViewById(R.id.row_feed_profile_lay);

            row_feed_main_lay = itemView.findViewById(R.id.row_feed_main_lay);
            row_feed_bookmark_image = itemView.findViewById(R.id.row_feed_bookmark_image);
            row_feed_download_image = itemView.findViewById(R.id.row_feed_download_image);
            row_feed_fullscreen_image = itemView.findViewById(R.id.row_feed_fullscreen_image);
            row_feed_likes_imageview = itemView.findViewById(R.id.row_feed_likes_imageview);
            row_feed_messages_imageview = itemView.findViewById(R.id.row_feed_messages_imageview);
        }
    }

    /**
     * Fills only rows that are neither header nor ad. position is captured by the listeners, and
     * they read recyclerHolders.get(position) when tapped, not when bound.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        if (!recyclerHolders.get(position).getHead()) {

            if (!recyclerHolders.get(position).getAdOrNot()) {

                // Local context from the row's view, used by Glide and all listeners; it shadows
                // the context field.
                final Context context = viewHolder.itemView.getContext();
                // Working copy of the account id; it loses "@" for the name fallback and gains it
                // for the id line.
                String id = recyclerHolders.get(position).getId();

                // Fall back to the id when no name is given
                if (recyclerHolders.get(position).getName().equals("") || recyclerHolders.get(position).getName()
                        .equals("null")) {
                    // With an empty or "null" name and id "@anna", the name line reads "anna".
                    if (id.contains("@")) {
                        id = id.replace("@", "");
                    }
                    try {
                        viewHolder.row_main_name_textview.setText(id);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        viewHolder.row_main_name_textview.setText(recyclerHolders.get(position).getName());
                    } catch (Exception e) {
                    }
                }

                // Adds the "@" prefix for the id line: "anna" becomes "@anna" while "@anna" stays
                // as it is. In the fallback branch the "@" removed above is added back here.
                try {
                    if (!id.contains("@")) {
                        id = "@" + id;
                    }
                } catch (Exception e) {
                }

                try {
                    viewHolder.row_main_id_textview.setText(id);
                } catch (Exception e) {
                }

                try {
                    viewHolder.row_main_post_textview.setText(recyclerHolders.get(position).getPost());
                } catch (Exception e) {
                }

                try {
                    viewHolder.row_main_messages_textview.setText(recyclerHolders.get(position).getMessages());
                } catch (Exception e) {
                }

                try {
                    viewHolder.row_main_likes_textview.setText(recyclerHolders.get(position).getLikes());
                } catch (Exception e) {
                }

                // The post image is loaded at its original size, without any resize or crop
                // option.
                try {
                    RequestOptions myOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL);

                    Glide.with(context).load(recyclerHolders.get(position).getPostImage())
                            .apply(myOptions)
                            .into(viewHolder.row_main_post_imageview);

                } catch (Exception e) {
                }

                // The profile picture is centre-cropped into width2 by height2 pixels, and both
                // the source and the resized result are kept in Glide's disk cache.
                try {
                    RequestOptions myOptions = new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(width2, height2);

                    Glide.with(context).load(recyclerHolders.get(position).getProfileImage())
                            .apply(myOptions)
                            .into(viewHolder.row_main_imageview);

                } catch (Exception e) {
                }

                // Video posts show the play overlay, and their bookmark state comes from
                // array_book_vid_image, matched on the post image URL.
                if (recyclerHolders.get(position).getIsVideo()) {

                    try {
                        viewHolder.row_main_video_imageview.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }

                    // Icon rule used in every branch below: the dark theme or the row_feed4 layout
                    // gets the white (_w) drawables and any other layout the black (_b) ones, with
                    // the "bookmarked" drawable when the URL is in the list.
                    if (darkTheme) {
                        if (array_book_vid_image.contains(recyclerHolders.get(position).getPostImage())) {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                        } else {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                        }
                    } else {
                        if (array_book_vid_image.contains(recyclerHolders.get(position).getPostImage())) {
                            if (isRow4){
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            }else{
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                        } else {
                            if (isRow4){
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            }else{
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                            }
                        }
                    }

                    // Playing a video needs a connection: online, all display fields go to
                    // MainActivity's video method; offline, only a warning toast is shown.
                    viewHolder.row_main_video_imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (methods.isOnline()) {
                                ((MainActivity) context).VideoArangeForOriginalServerFeedAdapteer(recyclerHolders.get(position).getName(),
                                        recyclerHolders.get(position).getId(), recyclerHolders.get(position).getPost(),
                                        recyclerHolders.get(position).getLikes(), recyclerHolders.get(position).getMessages(),
                                        recyclerHolders.get(position).getProfileImage(), recyclerHolders.get(position).getPostId(),
                                        recyclerHolders.get(position).getPostImage());
                            } else {
                                Toasty.warning(context, context.getString(R.string.con_need_video), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    });
                } else {
                    // image post
                    viewHolder.row_main_video_imageview.setVisibility(View.GONE);

                    // Same icon rule for image posts, matched against array_book_im_image.
                    if (darkTheme) {
                        try {
                            if (array_book_im_image.contains(recyclerHolders.get(position).getPostImage())) {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            } else {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            if (array_book_im_image.contains(recyclerHolders.get(position).getPostImage())) {
                                if (isRow4){
                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                }else{
                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                }
                            } else {
                                if (isRow4){
                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                }else{
                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    viewHolder.row_main_post_imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                }

                // Registers pinch-to-zoom on the post image at each bind, with immersive mode off
                // so the system bars stay visible.
                Zoomy.Builder builder = new Zoomy.Builder((MainActivity) context)
                        .target(viewHolder.row_main_post_imageview)
                        .enableImmersiveMode(false);
                builder.register();

                // Full-screen opens AcStoryOpener after storing the full-size image URL and the
                // kind "image" through Methods; both setters run before startActivity, and no
                // intent extras are added. Video posts take this same path with their full-size
                // image.
                viewHolder.row_feed_fullscreen_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        methods.SetStoryUrl(recyclerHolders.get(position).getPostImageFullSize());
                        methods.SetStoryWhat("image");

                        Intent intent = new Intent(context, AcStoryOpener.class);
                        context.startActivity(intent);
                    }
                });

                //Cliking to Profile picture. This will let user go to Profile Viewer screen.
                viewHolder.row_main_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Online with a navigation object, the tap pushes FragProfileViewer for
                        // this row's name and id; offline it warns; a null navigation object makes
                        // the tap do nothing.
                        if (methods.isOnline()) {
                            if (mFragmentNavigation != null) {
                                mFragmentNavigation.pushFragment(FragProfileViewer
                                        .newInstance(recyclerHolders.get(position).getName(),
                                                recyclerHolders.get(position).getId()));
                            }
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_profile),
                                    Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
                // A long press on the avatar asks FragFeed2 for the profile preview when online.
                viewHolder.row_main_imageview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (methods.isOnline()) {
                            fragFeed.LongClickProfileViewer(recyclerHolders.get(position).getProfileImage(),
                                    recyclerHolders.get(position).getId());
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_profile_long),
                                    Toast.LENGTH_SHORT, true).show();
                        }
                        // Returning true consumes the long press, so no click is delivered after
                        // it.
                        return true;
                    }
                });

                //Cliking to Name or Id
                viewHolder.row_feed_profile_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name/id area opens the same profile screen as the avatar, under the
                        // same online and navigation checks.
                        if (methods.isOnline()) {
                            if (mFragmentNavigation != null) {
                                mFragmentNavigation.pushFragment(FragProfileViewer
                                        .newInstance(recyclerHolders.get(position).getName(),
                                                recyclerHolders.get(position).getId()));
                            }
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_profile),
                                    Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });

                // Same long-press preview as on the avatar, with the same offline warning.
                viewHolder.row_feed_profile_lay.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (methods.isOnline()) {
                            fragFeed.LongClickProfileViewer(recyclerHolders.get(position).getProfileImage(),
                                    recyclerHolders.get(position).getId());
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_profile_long),
                                    Toast.LENGTH_SHORT, true).show();
                        }
                        // Consumes the long press so the click listener above does not also run.
                        return true;
                    }
                });

                // Toggles the caption: a limit of 3 or fewer lines becomes 100, and anything above
                // 3 goes to 2. For example, 2 goes to 100, and 100 goes back to 2.
                viewHolder.row_main_post_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewHolder.row_main_post_textview.getMaxLines() <= 3){
                            viewHolder.row_main_post_textview.setMaxLines(100);
                        }else {
                            viewHolder.row_main_post_textview.setMaxLines(2);
                        }
                    }
                });

                // Download goes through MainActivity in every path except the pre-Marshmallow
                // image case, which uses Downloader directly.
                viewHolder.row_feed_download_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // From API 23 the name and full-size URL are stored on MainActivity and
                        // whichToPermission is set before the permission or video call, so that
                        // flow can tell what to fetch. Video needs a connection here, while images
                        // go to GetPermission without a connectivity check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((MainActivity) context).imageNameForDownload =
                                    recyclerHolders.get(position).getName();
                            ((MainActivity) context).imageUrlForDownload =
                                    recyclerHolders.get(position).getPostImageFullSize();

                            if (recyclerHolders.get(position).getIsVideo() == true) {
                                if (methods.isOnline()) {
                                    ((MainActivity) context).whichToPermission = "video";
                                    ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer(recyclerHolders.get(position).getName(),
                                            recyclerHolders.get(position).getPostId());
                                } else {
                                    Toasty.warning(context, context.getString(R.string.con_need_video), Toast.LENGTH_SHORT, true).show();
                                }
                            } else {
                                ((MainActivity) context).whichToPermission = "image";
                                ((MainActivity) context).GetPermission();

                            }
                        } else {
                            // Below API 23, permissions are granted at install, so the download
                            // starts at once with no connectivity check.
                            Downloader downloader = new Downloader((MainActivity) context);
                            // Videos still go through MainActivity's video download method; images
                            // are passed to DownloadImage as full-size URL then name.
                            if (recyclerHolders.get(position).getIsVideo() == true) {
                                ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer(recyclerHolders.get(position).getName(),
                                        recyclerHolders.get(position).getPostId());
                            } else {
                                downloader.DownloadImage(recyclerHolders.get(position).getPostImageFullSize(),
                                        recyclerHolders.get(position).getName());
                            }
                        }
                    }
                });

                // Toggles the bookmark for this post. The icon is switched first, then the stored
                // data, and removal is decided by whether the post image URL is already in the
                // in-memory list.
                viewHolder.row_feed_bookmark_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Video bookmarks need a connection for both add and remove; image
                        // bookmarks below have no connectivity check.
                        if (recyclerHolders.get(position).getIsVideo()) {
                            if (methods.isOnline()) {
                                try {
                                    // Removing a video: MainActivity drops it by post id, and the
                                    // URL is taken out of the in-memory list so the next tap on
                                    // this row adds it again.
                                    if (array_book_vid_image.contains(recyclerHolders.get(position).getPostImage())) {
                                        //bookmark'dan sil
                                        if (darkTheme) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                        } else {
                                            if (isRow4){
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                            }else{
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                            }
                                        }
                                        ((MainActivity) context).BookmarkRemoveArrangeForFeedAdapter(recyclerHolders.get(position).getPostId());
                                        array_book_vid_image.remove(recyclerHolders.get(position).getPostImage());
                                    } else {
                                        // Pro users skip the cap. The data goes to MainActivity
                                        // and the URL is added locally so the icon stays filled on
                                        // rebind.
                                        if (((MainActivity) context).isPro()) {
                                            //bookmark'a ekle *Pro user
                                            if (darkTheme) {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            } else {
                                                if (isRow4){
                                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                }else{
                                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                                }
                                            }
                                            ((MainActivity) context).BookmarkAddArrangeForFeedAdapter(recyclerHolders.get(position).getName(),
                                                    recyclerHolders.get(position).getId(), recyclerHolders.get(position).getPost(),
                                                    recyclerHolders.get(position).getProfileImage(), recyclerHolders.get(position).getPostId(),
                                                    recyclerHolders.get(position).getPostImage());
                                            array_book_vid_image.add(recyclerHolders.get(position).getPostImage());
                                        } else {

                                            //bookmark'a ekle *General user,limit bilgisi eklenerek
                                            String book_vid_image = "book_vid_image";
                                            // The cap counts the stored video list read fresh from
                                            // TinyDB, not the in-memory list; if the read throws,
                                            // the empty list counts as 0 and the add goes ahead.
                                            ArrayList<String> array_check = new ArrayList<>();
                                            try {
                                                array_check = tinyDB.getListString(book_vid_image);
                                            } catch (Exception e) {
                                            }
                                            // With limBook at 8, a free user with 7 stored videos
                                            // can add one more, and with 8 stored gets the limit
                                            // dialog instead.
                                            if (array_check.size() < limBook) {
                                                if (darkTheme) {
                                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                } else {
                                                    if (isRow4){
                                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                    }else{
                                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                                    }
                                                }
                                                ((MainActivity) context).BookmarkAddArrangeForFeedAdapter(recyclerHolders.get(position).getName(),
                                                        recyclerHolders.get(position).getId(), recyclerHolders.get(position).getPost(),
                                                        recyclerHolders.get(position).getProfileImage(), recyclerHolders.get(position).getPostId(),
                                                        recyclerHolders.get(position).getPostImage());
                                                array_book_vid_image.add(recyclerHolders.get(position).getPostImage());
                                            } else {
                                                LimitDialog(context, context.getString(R.string.limit_bookmarkVid));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                Toasty.warning(context, context.getString(R.string.con_need_video_bookmark),
                                        Toast.LENGTH_SHORT, true).show();
                            }
                        } else {

                            try {
                                // Removing an image: icon reset, then ImageRemover deletes the
                                // entry at the URL's index from all seven lists and stores them.
                                if (array_book_im_image.contains(recyclerHolders.get(position).getPostImage())) {
                                    //bookmark'dann sil
                                    if (darkTheme) {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                    } else {
                                        if (isRow4){
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                        }else{
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                        }
                                    }
                                    ImageRemover(recyclerHolders.get(position).getPostImage());
                                } else {

                                    // Pro users add without a count check; ImageAdder stores all
                                    // seven fields of this row.
                                    if (((MainActivity) context).isPro()) {
                                        //bookmark'a ekle *Pro user
                                        if (darkTheme) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                        } else {
                                            if (isRow4){
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            }else{
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                            }
                                        }
                                        ImageAdder(position);
                                    } else {
                                        //bookmark'a ekle *General user,limit bilgisi eklenerek
                                        ArrayList<String> array_check = new ArrayList<>();
                                        try {
                                            array_check = tinyDB.getListString(book_im_image);
                                        } catch (Exception e) {
                                        }
                                        // Same strict comparison as for videos: the eighth stored
                                        // image blocks further adds while limBook is 8.
                                        if (array_check.size() < limBook) {
                                            if (darkTheme) {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            } else {
                                                if (isRow4){
                                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                }else{
                                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                                }
                                            }
                                            ImageAdder(position);
                                        } else {
                                            LimitDialog(context, context.getString(R.string.limit_bookmarkIm));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                // Dark colours and white icons are set here; the light look comes from the
                // inflated layout, and this block sets nothing when darkTheme is false.
                if (((MainActivity)context).darkTheme){
                    viewHolder.row_main_name_textview.setTextColor(ContextCompat.getColor(context,R.color
                            .darkTheme_full_white));
                    viewHolder.row_main_id_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_semi_white));
                    viewHolder.row_main_post_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_semi_white));
                    viewHolder.row_main_likes_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_semi_white));
                    viewHolder.row_main_messages_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_semi_white));
                    viewHolder.row_feed_main_lay.setBackgroundColor(ContextCompat.getColor(context,R.color.darkTheme_background));

                    viewHolder.row_feed_likes_imageview.setImageResource(R.drawable.feed_like_w);
                    viewHolder.row_feed_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                    viewHolder.row_feed_download_image.setImageResource(R.drawable.feed_download_w);
                    viewHolder.row_feed_fullscreen_image.setImageResource(R.drawable.feed_full_w);

                }

            }
        }

    }

    /**
     * Order of checks decides ties: a header flag wins over everything, then the footer rule, then
     * the ad flag. A non-header position 4001 reports TYPE_FOOTER even if it is flagged as an ad.
     */
    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER :
                isPositionFooter(position) ? TYPE_FOOTER :
                        isPositionAd(position) ? TYPE_AD : TYPE_ITEM;
    }

    /**
     * Header status comes from the entry's own flag, so a header may sit at any position, not only
     * 0.
     */
    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionAd(int position) {
        return recyclerHolders.get(position).getAdOrNot();
    }

    /**
     * Purely position based: 4001 and above count as footer, 4000 and below do not.
     */
    private boolean isPositionFooter(int position) {
        return position > 4000;
    }

    /**
     * Header and ad entries are part of the list, so they are counted along with post rows.
     */
    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }

    /**
     * Appends each field of the row to its list and writes that whole list back to TinyDB. Every
     * add goes to the end of all seven lists, so with three saved bookmarks the new one sits at
     * index 3 in each.
     */
    private void ImageAdder(int position) {
        array_book_im_name.add(recyclerHolders.get(position).getName());
        tinyDB.putListString(book_im_name, array_book_im_name);

        array_book_im_id.add(recyclerHolders.get(position).getId());
        tinyDB.putListString(book_im_id, array_book_im_id);

        array_book_im_image.add(recyclerHolders.get(position).getPostImage());
        tinyDB.putListString(book_im_image, array_book_im_image);

        array_book_im_post.add(recyclerHolders.get(position).getPost());
        tinyDB.putListString(book_im_post, array_book_im_post);

        array_book_im_circle.add(recyclerHolders.get(position).getProfileImage());
        tinyDB.putListString(book_im_circle, array_book_im_circle);

        array_book_im_post_url.add(recyclerHolders.get(position).getPostUrl());
        tinyDB.putListString(book_im_post_url, array_book_im_post_url);

        // The full_reso list gets the full-size URL of the post image.
        array_book_im_full_reso.add(recyclerHolders.get(position).getPostImageFullSize());
        tinyDB.putListString(book_im_full_reso, array_book_im_full_reso);
    }

    /**
     * Needs imUrl to be in array_book_im_image, which the caller checks with contains first. With
     * duplicate URLs indexOf gives the first, and that same index is removed from every list, so
     * the seven lists stay aligned.
     */
    private void ImageRemover(String imUrl) {
        int index = array_book_im_image.indexOf(imUrl);
        // index is an int, so remove(int) deletes by position rather than by matching a value.
        array_book_im_name.remove(index);
        array_book_im_id.remove(index);
        array_book_im_image.remove(index);
        array_book_im_post.remove(index);
        array_book_im_circle.remove(index);
        array_book_im_post_url.remove(index);

        array_book_im_full_reso.remove(index);

        // All seven lists are written only after every removal is done, so each stored list
        // matches the shortened in-memory one.
        tinyDB.putListString(book_im_name, array_book_im_name);
        tinyDB.putListString(book_im_id, array_book_im_id);
        tinyDB.putListString(book_im_image, array_book_im_image);
        tinyDB.putListString(book_im_post, array_book_im_post);
        tinyDB.putListString(book_im_circle, array_book_im_circle);
        tinyDB.putListString(book_im_post_url, array_book_im_post_url);

        tinyDB.putListString(book_im_full_reso, array_book_im_full_reso);
    }

    /**
     * Video version of ImageAdder: appends this row's fields to the seven video lists and writes
     * each one to TinyDB. There is no full-size URL here; the mp4 list receives the literal "no".
     */
    void VideoAdder(int position) {
        array_book_vid_name.add(recyclerHolders.get(position).getName());
        tinyDB.putListString(book_vid_name, array_book_vid_name);

        array_book_vid_id.add(recyclerHolders.get(position).getId());
        tinyDB.putListString(book_vid_id, array_book_vid_id);

        array_book_vid_image.add(recyclerHolders.get(position).getPostImage());
        tinyDB.putListString(book_vid_image, array_book_vid_image);

        array_book_vid_post.add(recyclerHolders.get(position).getPost());
        tinyDB.putListString(book_vid_post, array_book_vid_post);

        array_book_vid_circle.add(recyclerHolders.get(position).getProfileImage());
        tinyDB.putListString(book_vid_circle, array_book_vid_circle);

        array_book_vid_post_url.add(recyclerHolders.get(position).getPostUrl());
        tinyDB.putListString(book_vid_post_url, array_book_vid_post_url);

        array_book_vid_mp4.add("no");
        tinyDB.putListString(book_vid_mp4, array_book_vid_mp4);
    }

    /**
     * Looks up the position of vidUrl in the video image list and removes that index from all
     * seven video lists, then writes them all back. The URL must be present, as in ImageRemover.
     */
    void VideoRemover(String vidUrl) {

        int index = array_book_vid_image.indexOf(vidUrl);
        array_book_vid_name.remove(index);
        array_book_vid_id.remove(index);
        array_book_vid_image.remove(index);
        array_book_vid_post.remove(index);
        array_book_vid_circle.remove(index);
        array_book_vid_post_url.remove(index);
        array_book_vid_mp4.remove(index);


        tinyDB.putListString(book_vid_name, array_book_vid_name);
        tinyDB.putListString(book_vid_id, array_book_vid_id);
        tinyDB.putListString(book_vid_image, array_book_vid_image);
        tinyDB.putListString(book_vid_post, array_book_vid_post);
        tinyDB.putListString(book_vid_circle, array_book_vid_circle);
        tinyDB.putListString(book_vid_post_url, array_book_vid_post_url);
        tinyDB.putListString(book_vid_mp4, array_book_vid_mp4);
    }

    /**
     * Shown when a free user hits limBook. The positive button pushes FragDeal when a navigation
     * object exists; the negative button only calls the base callback.
     */
    private void LimitDialog(Context context, String message) {
        new MaterialDialog.Builder(context)
                .message(message)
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
                }).show();
    }
}
