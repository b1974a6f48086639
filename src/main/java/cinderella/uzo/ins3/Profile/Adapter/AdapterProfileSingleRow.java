/*
 * Drives a RecyclerView that shows a profile's posts as a header row, post rows and a footer row,
 * all taken from one list of HolderProfile entries. onCreateViewHolder reads the theme flags from
 * MainActivity and picks a row layout from preferences, pro status and orientation. It also loads
 * the saved bookmark id lists and bookmark records from TinyDB into fields. onBindViewHolder fills
 * each row and loads its images with Glide. It also wires the click handlers for video playback,
 * fullscreen, download, comments and bookmarks. Image bookmarks are stored here through ImageAdder
 * and ImageRemover, while video bookmarks are handed to MainActivity; users without pro are capped
 * at limBook bookmarks, and LimitDialog offers the deals screen once the cap is reached.
 */
package cinderella.uzo.ins3.Profile.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksImages;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksVideos;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Download.Downloader;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.Holder.HolderProfile;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragCommentsViewer;

import com.ablanco.zoomy.Zoomy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pepperonas.materialdialog.MaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a parent whose Context is MainActivity, because creation, binding and the click handlers
 * all cast the context to that class.
 */
public class AdapterProfileSingleRow extends RecyclerView.Adapter<AdapterProfileSingleRow.ViewHolder> {
     
    /**
     * The list is shared by reference with the caller and indexed directly by adapter position.
     * Each entry's getHead and getFoot flags decide whether it renders as the header, the footer
     * or a post.
     */
    private ArrayList<HolderProfile> recyclerHolders;
    /**
     * Wrapped in a holder each time a header type is requested. The same View instance is reused
     * for every header holder.
     */
    private View viewHead;
   
   
    /**
     * Created in onCreateViewHolder for item holders only. The bookmark click handlers, ImageAdder
     * and ImageRemover all depend on it, and post rows are always bound to item holders, so it is
     * set before they run.
     */
    private TinyDB tinyDB;
  
    /**
     * list_marks_image_ids and list_marks_images are parallel: the id at index n belongs to the
     * record at index n. ImageAdder appends to both, and ImageRemover removes the same index from
     * both.
     */
    private ArrayList<String> list_marks_image_ids;
    /**
     * Post ids of bookmarked videos, used to pick the bookmark icon. The bookmark click reloads
     * this list from storage, because MainActivity writes video bookmarks.
     */
    private ArrayList<String> list_marks_video_ids;
    private List<HolderMarksImages> list_marks_images;
    private List<HolderMarksVideos> list_marks_videos;
    
    private Methods methods;
    /**
     * The bookmark cap for users without pro. With 5, an add is allowed while the id list holds 0
     * to 4 entries, and the sixth attempt opens LimitDialog instead.
     */
    protected int limBook = 5;
    
    /**
     * Comes from the constructor. When true, only row_feed5 or row_feed_land can be inflated.
     */
    private boolean islandscape;
    
    private boolean isLessData;
    /**
     * Adapter-wide rather than per holder. Each inflation overwrites it, and it is true only when
     * row_feed4 was chosen; in the light theme that switches the bookmark icons to their white
     * variants.
     */
    private boolean isRow4;

    /**
     * getItemViewType returns one of these three values. TYPE_FOOTER has no layout of its own, so
     * onCreateViewHolder inflates the normal post row for it.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    /**
     * Both flags are written in onCreateViewHolder from MainActivity's fields. In onBindViewHolder
     * they only choose the bookmark icon colour.
     */
    private boolean darkTheme;
    private boolean blackTheme;
    /**
     * The decode size for the round profile picture: Glide center-crops the avatar to 80 by 80
     * pixels.
     */
    private int width2 = 80, height2 = 80;
    private String whichView = "";

    /**
     * TinyDB keys under which the bookmarked image and video post ids are saved as string lists.
     */
    private String 	database_marks_images_post_ids = "database_marks_images_post_ids";
    private String 	database_marks_videos_post_ids = "database_marks_videos_post_ids";
    /**
     * Selects the post image size at bind time: 0, 1, 2 and 3 load the 360, 480, 640 and 720
     * variants. Any other value leaves the post image view without a new load.
     */
    private int whichResolution;

    /**
     * Looks up every row view by id once. The header view also goes through this constructor, so
     * ids it lacks resolve to null; this is why many uses in onBindViewHolder sit inside try
     * blocks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        LinearLayout row_feed_click_to_comments_lay;
        CircleImageView row_main_imageview;
        ImageView row_main_post_imageview;

        ImageView row_main_video_imageview;
        TextView row_main_name_textview;
        TextView row_main_id_textview;
        TextView row_main_post_textview;
        TextView row_main_messages_textview;
        TextView row_main_likes_textview;
        LinearLayout row_feed_profile_lay;
        RelativeLayout row_feed_main_lay;

        LinearLayout row_profile_footer_lay;
        LinearLayout row_feed_content_lay;
        TextView row_profile_footer_textview;
        TextView row_profile_footer_deals_textview;

        ImageView row_feed_bookmark_image;
        ImageView row_feed_download_image;
        ImageView row_feed_fullscreen_image;
        ImageView row_feed_likes_imageview;
        ImageView row_feed_messages_imageview;

        RelativeLayout f_imageviewer_preview_lay;

        public ViewHolder(View itemView) {
            super(itemView);
            
            row_feed_click_to_comments_lay = (LinearLayout) itemView.findViewById(R.id.row_feed_click_to_comments_lay);
            row_main_imageview = (CircleImageView) itemView.findViewById(R.id.row_main_imageview);
            row_main_post_imageview = (ImageView) itemView.findViewById(R.id.row_main_post_imageview);
            row_main_video_imageview = (ImageView) itemView.findViewById(R.id.row_main_video_imageview);
            row_main_name_textview = (TextView) itemView.findViewById(R.id.row_main_name_textview);
            row_main_id_textview = (TextView) itemView.findViewById(R.id.row_main_id_textview);
            row_main_post_textview = (TextView) itemView.findViewById(R.id.row_main_post_textview);
            row_main_messages_textview = (TextView) itemView.findViewById(R.id.row_main_messages_textview);
            row_main_likes_textview = (TextView) itemView.findViewById(R.id.row_main_likes_textview);
            row_feed_profile_lay = (LinearLayout) itemView.findViewById(R.id.row_feed_profile_lay);
            row_feed_main_lay = (RelativeLayout) itemView.findViewById(R.id.row_feed_main_lay);

            row_profile_footer_lay = (LinearLayout) itemView.findViewById(R.id.row_profile_footer_lay);
            row_feed_content_lay = (LinearLayout) itemView.findViewById(R.id.row_feed_content_lay);
            row_profile_footer_textview = (TextView) itemView.findViewById(R.id.row_profile_footer_textview);
            row_profile_footer_deals_textview = (TextView) itemView.findViewById(R.id.row_profile_footer_deals_textview);

            row_feed_bookmark_image = (ImageView) itemView.findViewById(R.id.row_feed_bookmark_image);
            row_feed_download_image = (ImageView) itemView.findViewById(R.id.row_feed_download_image);
            row_feed_fullscreen_image = (ImageView) itemView.findViewById(R.id.row_feed_fullscreen_image);
            row_feed_likes_imageview = (ImageView) itemView.findViewById(R.id.row_feed_likes_imageview);
            row_feed_messages_imageview = (ImageView) itemView.findViewById(R.id.row_feed_messages_imageview);

            f_imageviewer_preview_lay = (RelativeLayout) itemView.findViewById(R.id.f_imageviewer_preview_lay);
        }
    }

    /**
     * Stores references only and copies nothing. The Boolean and Integer arguments are unboxed on
     * assignment, so passing null for either throws a NullPointerException.
     */
    public AdapterProfileSingleRow(View headerView, BaseFragment.FragmentNavigation fragmentNavigation, ArrayList<HolderProfile> mRecycleList, Boolean decideForLandscape, Integer screenArrange) {
        super();
        this.recyclerHolders = mRecycleList;
        viewHead = headerView;
        mFragmentNavigation = fragmentNavigation;
        this.islandscape = decideForLandscape;
        this.whichResolution = screenArrange;
    }

    @Override
    public AdapterProfileSingleRow.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view = null;

        // A new Methods is built on each holder creation, and the click handlers use whichever
        // instance was built last.
        methods = new Methods(context);

        // Dark takes precedence: blackTheme is only looked at when darkTheme is off, and both
        // flags are reset only when neither theme is set.
        if (((MainActivity) context).darkTheme) {

            darkTheme = true;

        } else {

            if (((MainActivity) context).blackTheme) {

                blackTheme = true;

            } else {

                darkTheme = false;
                blackTheme = false;

            }

        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Reads the reduced-data preference, falling back to the R.bool.reduce_data_usage resource
        // when nothing is saved.
        if (prefs.getBoolean("UseLessData", context.getResources().getBoolean(R.bool.reduce_data_usage))) {

            isLessData = true;

        } else {

            isLessData = false;

        }

        // Returns before the bookmark lists are loaded, so creating a header alone never touches
        // TinyDB.
        if (viewType == TYPE_HEADER) {

            whichView = "header";

            return new AdapterProfileSingleRow.ViewHolder(viewHead);
        }

        if (islandscape) {

            // In landscape, a saved choice of 5 keeps row_feed5 and every other value uses
            // row_feed_land; the pro check is skipped.
            if (prefs.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 5) {

                isRow4 = false;
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed5, parent, false);

            } else {

                isRow4 = false;
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed_land, parent, false);

            }

        } else {

            int choosedLay = prefs.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay));

            if (((MainActivity) context).isPro()) {

                if (choosedLay == 1) {

                    isRow4 = false;
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed, parent, false);

                } else {

                    if (choosedLay == 2) {

                        isRow4 = false;
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed2, parent, false);

                    } else {

                        if (choosedLay == 3) {

                            isRow4 = false;
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed3, parent, false);

                        } else {

                            if (choosedLay == 5) {

                                isRow4 = false;
                                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed5, parent, false);

                            } else {

                                isRow4 = true;
                                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed4, parent, false);

                            }

                        }

                    }

                }

            } else {

                if (choosedLay == 1) {

                    isRow4 = false;
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed, parent, false);

                } else {

                    if (choosedLay == 2) {

                        isRow4 = false;
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed2, parent, false);

                    } else {

                        isRow4 = false;

                        // Falls back to the resource default instead of honouring choices 3, 4 or
                        // 5 without pro, and saves the fallback so later reads agree.
                        if (context.getResources().getInteger(R.integer.default_feed_lay) == 1) {

                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed, parent, false);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("OptionViewFeed", 1);
                            editor.apply();

                        } else {

                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed2, parent, false);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("OptionViewFeed", 2);
                            editor.apply();

                        }

                    }

                }

            }

        }

        // Each item holder creation reloads all four bookmark lists. A read that throws is ignored
        // and leaves the previous value in place.
        tinyDB = new TinyDB(context);
        try {
            list_marks_image_ids = tinyDB.getListString(database_marks_images_post_ids);
        } catch (Exception e) {
        }
        try {
            list_marks_images = tinyDB.getMarksImages();
        } catch (Exception e) {
        }
        try {
            list_marks_video_ids = tinyDB.getListString(database_marks_videos_post_ids);
        } catch (Exception e) {
        }
        try {
            list_marks_videos = tinyDB.getMarksVideos();
        } catch (Exception e) {
        }

        // Replaces any list still null with an empty one, so contains, size and add calls during
        // binding never see null.
        if (list_marks_image_ids == null) {
            list_marks_image_ids = new ArrayList<>();
        }
        if (list_marks_images == null) {
            list_marks_images = new ArrayList<>();
        }
        if (list_marks_video_ids == null) {
            list_marks_video_ids = new ArrayList<>();
        }
        if (list_marks_videos == null) {
            list_marks_videos = new ArrayList<>();
        }

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final AdapterProfileSingleRow.ViewHolder holder, final int i) {

        final ViewHolder viewHolder = holder;
        final Context context = viewHolder.itemView.getContext();

        // A foot entry can reach here through an item-type holder, because getItemViewType reports
        // TYPE_FOOTER only for very large positions.
        if (!recyclerHolders.get(i).getHead()) {

            if (recyclerHolders.get(i).getFoot()) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                String posts = "";
                // A stored value of -1 means no total was saved, and the footer text is then
                // cleared instead of showing a negative number.
                int totalPostsCount = prefs.getInt("TotalPostCountForProfileFooter", -1);

                if (totalPostsCount == -1) {

                    holder.row_profile_footer_textview.setText("");

                } else {

                    // The stored total is shown minus the 216 posts the list stops at, so a
                    // stored 400 displays "184".
                    posts = String.valueOf(totalPostsCount - 216);
                    holder.row_profile_footer_textview.setText(posts);

                }

                // Content and footer share one row layout: footer rows hide the post content and
                // show the footer block. Post rows further down do the reverse, so a recycled view
                // never keeps the wrong section.
                try {
                    holder.row_feed_content_lay.setVisibility(View.GONE);
                    holder.row_profile_footer_lay.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {
                }

                // Opens the deals screen only when a navigation callback was supplied; without one
                // the tap does nothing.
                holder.row_profile_footer_deals_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FragDeal fragDeal = new FragDeal();
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(fragDeal);
                        }

                    }
                });

            } else {

                try {
                    holder.row_feed_content_lay.setVisibility(View.VISIBLE);
                    holder.row_profile_footer_lay.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }

                // With an empty name, the id minus any "@" is shown as the name. The id line
                // always carries one leading "@". For example, id "user1" with an empty name shows
                // "user1" as the name and "@user1" as the id, and id "@user1" gives the same
                // result.
                String id = recyclerHolders.get(i).getId();

                try {
                    if (recyclerHolders.get(i).getName().equals("")) {

                        if (id.contains("@")) {
                            id = id.replace("@", "");
                        }
                        holder.row_main_name_textview.setText(id);

                    } else {

                        holder.row_main_name_textview.setText(recyclerHolders.get(i).getName());

                    }
                } catch (Exception ignored) {
                }

                try {

                    if (!id.contains("@")) {
                        id = "@" + id;
                    }

                } catch (Exception ignored) {
                }
                try {
                    holder.row_main_id_textview.setText(id);
                } catch (Exception ignored) {
                }

                try {
                    holder.row_main_post_textview.setText(recyclerHolders.get(i).getPost());
                } catch (Exception ignored) {
                }

                try {
                    holder.row_main_messages_textview.setText(recyclerHolders.get(i).getMessages());
                } catch (Exception ignored) {
                }

                try {
                    holder.row_main_likes_textview.setText(recyclerHolders.get(i).getLikes());
                } catch (Exception ignored) {
                }

                try {

                    // Each branch loads the size variant chosen by whichResolution.
                    if (whichResolution == 0) {

                        // Target.SIZE_ORIGINAL makes Glide decode at the source image's own
                        // dimensions instead of the view size.
                        RequestOptions myOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);

                        Glide.with(context)
                                .load(recyclerHolders.get(i).getPostImage360())
                                .apply(myOptions)
                                .into(holder.row_main_post_imageview);

                    } else if (whichResolution == 1) {

                        RequestOptions myOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);

                        Glide.with(context)
                                .load(recyclerHolders.get(i).getPostImage480())
                                .apply(myOptions)
                                .into(holder.row_main_post_imageview);

                    } else if (whichResolution == 2) {

                        RequestOptions myOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);

                        Glide.with(context)
                                .load(recyclerHolders.get(i).getPostImage640())
                                .apply(myOptions)
                                .into(holder.row_main_post_imageview);

                    } else if (whichResolution == 3) {

                        RequestOptions myOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);

                        Glide.with(context)
                                .load(recyclerHolders.get(i).getPostImage720())
                                .apply(myOptions)
                                .into(holder.row_main_post_imageview);

                    }

                } catch (Exception ignored) {
                }

                try {

                    // Center-crops the avatar into the fixed 80 by 80 decode size from width2 and
                    // height2.
                    RequestOptions myOptions = new RequestOptions()
                            .centerCrop()
                            .override(width2, height2);

                    Glide.with(context)
                            .load(recyclerHolders.get(i).getProfileImage())
                            .apply(myOptions)
                            .into(holder.row_main_imageview);

                } catch (Exception ignored) {
                }

                // Video rows show the play overlay and take their bookmark state from the video id
                // list. Image rows hide the overlay and check the image id list instead.
                if (recyclerHolders.get(i).getIsVideo()) {

                    try {
                        holder.row_main_video_imageview.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }

                    // Icon rule, repeated wherever bookmark state changes: in the dark or black
                    // theme the white icons are used. In the light theme the black icons are used,
                    // except on row_feed4 rows, which use white.
                    if (darkTheme || blackTheme) {

                        if (list_marks_video_ids.contains(recyclerHolders.get(i).getPostId())) {

                            holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);

                        } else {

                            holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);

                        }

                    } else {

                        if (list_marks_video_ids.contains(recyclerHolders.get(i).getPostId())) {

                            if (isRow4) {
                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            } else {
                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }

                        } else {

                            if (isRow4) {
                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            } else {
                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                            }

                        }

                    }

                    // Playback goes through MainActivity with the row's fields and only starts
                    // when Methods reports the device online; otherwise a warning toast is shown.
                    holder.row_main_video_imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (methods.isOnline()) {

                                ((MainActivity) context).VideoArangeForOriginalServerFeedAdapteer
                                        (
                                                recyclerHolders.get(i).getName(),
                                                recyclerHolders.get(i).getId(),
                                                recyclerHolders.get(i).getPost(),
                                                recyclerHolders.get(i).getLikes(),
                                                recyclerHolders.get(i).getMessages(),
                                                recyclerHolders.get(i).getProfileImage(),
                                                recyclerHolders.get(i).getPostId(),
                                                recyclerHolders.get(i).getPostImage()
                                        );

                            } else {

                                Toasty.warning(context, context.getString(R.string.con_need_video), Toast.LENGTH_SHORT, true).show();

                            }

                        }
                    });

                } else {

                    holder.row_main_video_imageview.setVisibility(View.GONE);

                    if (darkTheme || blackTheme) {

                        try {
                            if (list_marks_image_ids.contains(recyclerHolders.get(i).getPostId())) {

                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);

                            } else {

                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);

                            }
                        } catch (Exception ignored) {
                        }

                    } else {

                        try {
                            if (list_marks_image_ids.contains(recyclerHolders.get(i).getPostId())) {

                                if (isRow4) {
                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                } else {
                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                }

                            } else {

                                if (isRow4) {
                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                } else {
                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                }

                            }
                        } catch (Exception ignored) {
                        }

                    }

                    holder.row_main_post_imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }

                // Registers pinch zoom on the post image each time the row is bound.
                Zoomy.Builder builder =
                        new Zoomy.Builder((MainActivity) context)
                                .target(holder.row_main_post_imageview)
                                .enableImmersiveMode(false);
                builder.register();

                // Stores the high-resolution image URL and the kind "image" on Methods before
                // starting AcStoryOpener. Video rows send their image the same way.
                holder.row_feed_fullscreen_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        methods.SetStoryUrl(recyclerHolders.get(i).getPostImageHighReso());
                        methods.SetStoryWhat("image");

                        Intent intent = new Intent(context, AcStoryOpener.class);
                        context.startActivity(intent);

                    }
                });

                // Toggles between 2 and 100 visible lines. Any starting value other than 2
                // collapses to 2 on the first tap.
                holder.row_main_post_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (holder.row_main_post_textview.getMaxLines() == 2) {
                            holder.row_main_post_textview.setMaxLines(100);
                        } else {
                            holder.row_main_post_textview.setMaxLines(2);
                        }

                    }
                });

                try {
                    holder.f_imageviewer_preview_lay.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }

                // On API 23 and above, where storage access needs a runtime permission, the name
                // and URL are left on MainActivity first. Images then go through MainActivity's
                // permission request, and videos through its video download, which only starts
                // online. Below API 23, images go straight to Downloader, and videos go to
                // MainActivity without the online check.
                holder.row_feed_download_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            ((MainActivity) context).imageNameForDownload = recyclerHolders.get(i).getName();
                            ((MainActivity) context).imageUrlForDownload = recyclerHolders.get(i).getPostImageHighReso();

                            if (recyclerHolders.get(i).getIsVideo()) {

                                if (methods.isOnline()) {

                                    ((MainActivity) context).whichToPermission = "video";
                                    ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer
                                            (
                                                    recyclerHolders.get(i).getName(),
                                                    recyclerHolders.get(i).getPostId()
                                            );

                                } else {

                                    Toasty.warning(context, context.getString(R.string.con_need_video), Toast.LENGTH_SHORT, true).show();

                                }

                            } else {

                                ((MainActivity) context).whichToPermission = "image";
                                ((MainActivity) context).GetPermission();

                            }

                        } else {

                            Downloader downloader = new Downloader((MainActivity) context);

                            if (recyclerHolders.get(i).getIsVideo()) {

                                ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer
                                        (
                                                recyclerHolders.get(i).getName(),
                                                recyclerHolders.get(i).getPostId()
                                        );

                            } else {

                                downloader.DownloadImage(recyclerHolders.get(i).getPostImageHighReso(), recyclerHolders.get(i).getName());

                            }

                        }

                    }
                });

                // Pushes a comments screen for this post id when a navigation callback exists.
                holder.row_feed_click_to_comments_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragCommentsViewer.newInstance(recyclerHolders.get(i).getPostId()));
                        }

                    }
                });

                // Toggles the bookmark and updates the icon before storage changes. Videos need a
                // connection: an existing bookmark is removed through MainActivity, and a new one
                // is added through MainActivity when the user has pro or when the freshly reloaded
                // id list is under limBook. Images use this adapter's own lists: an existing
                // bookmark goes through ImageRemover, and a new one through ImageAdder under the
                // same pro or cap rule. A user over the cap gets LimitDialog.
                holder.row_feed_bookmark_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (recyclerHolders.get(i).getIsVideo()) {

                            if (methods.isOnline()) {

                                try {
                                    // Read again, as MainActivity stores the video bookmarks.
                                    list_marks_video_ids = tinyDB.getListString(database_marks_videos_post_ids);
                                    if (list_marks_video_ids.contains(recyclerHolders.get(i).getPostId())) {

                                        if (darkTheme || blackTheme) {

                                            holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);

                                        } else {

                                            if (isRow4) {
                                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                            } else {
                                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                            }

                                        }

                                        ((MainActivity) context).BookmarkRemoveArrangeForFeedAdapter(recyclerHolders.get(i).getPostId());
                                        // getPostId returns a String, so this is
                                        // List.remove(Object), which drops the matching id rather
                                        // than an index. The local list then matches what
                                        // MainActivity removed.
                                        list_marks_video_ids.remove(recyclerHolders.get(i).getPostId());

                                    } else {

                                        if (((MainActivity) context).isPro()) {

                                            if (darkTheme || blackTheme) {

                                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);

                                            } else {

                                                if (isRow4) {
                                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                } else {
                                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                                }

                                            }

                                            ((MainActivity) context).BookmarkAddArrangeForFeedAdapter
                                                    (
                                                            recyclerHolders.get(i).getName(),
                                                            recyclerHolders.get(i).getId(),
                                                            recyclerHolders.get(i).getPost(),
                                                            recyclerHolders.get(i).getProfileImage(),
                                                            recyclerHolders.get(i).getPostId(),
                                                            recyclerHolders.get(i).getPostImage240()
                                                    );
                                            // Keeps the in-memory id list in step with the
                                            // bookmark just handed to MainActivity, so the next
                                            // bind shows the filled icon.
                                            list_marks_video_ids.add(recyclerHolders.get(i).getPostId());

                                        } else {

                                            try {
                                                list_marks_video_ids = tinyDB.getListString(database_marks_videos_post_ids);
                                            } catch (Exception ignored) {
                                            }

                                            if (list_marks_video_ids == null) {
                                                list_marks_video_ids = new ArrayList<>();
                                            }

                                            // Non-pro video bookmarks are capped by the size of
                                            // the video bookmark id list just reloaded from
                                            // storage.
                                            if (list_marks_video_ids.size() < limBook) {

                                                if (darkTheme || blackTheme) {

                                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);

                                                } else {

                                                    if (isRow4) {
                                                        holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                    } else {
                                                        holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                                    }

                                                }

                                                ((MainActivity) context).BookmarkAddArrangeForFeedAdapter
                                                        (
                                                                recyclerHolders.get(i).getName(),
                                                                recyclerHolders.get(i).getId(),
                                                                recyclerHolders.get(i).getPost(),
                                                                recyclerHolders.get(i).getProfileImage(),
                                                                recyclerHolders.get(i).getPostId(),
                                                                recyclerHolders.get(i).getPostImage240()
                                                        );
                                                list_marks_video_ids.add(recyclerHolders.get(i).getPostId());

                                            } else {

                                                LimitDialog(context, context.getString(R.string.limit_bookmarkVid));

                                            }

                                        }

                                    }
                                } catch (Exception ignored) {
                                }

                            } else {

                                Toasty.warning(context, context.getString(R.string.con_need_video_bookmark), Toast.LENGTH_SHORT, true).show();

                            }

                        } else {

                            try {
                                // Any exception thrown here, including from ImageRemover or
                                // ImageAdder, is swallowed. The icon may then already have changed
                                // while storage did not.
                                if (list_marks_image_ids.contains(recyclerHolders.get(i).getPostId())) {

                                    if (darkTheme || blackTheme) {

                                        holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);

                                    } else {

                                        if (isRow4) {
                                            holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                        } else {
                                            holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                        }

                                    }

                                    ImageRemover(recyclerHolders.get(i).getPostId());

                                } else {

                                    if (((MainActivity) context).isPro()) {

                                        if (darkTheme || blackTheme) {

                                            holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);

                                        } else {

                                            if (isRow4) {
                                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            } else {
                                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                            }

                                        }

                                        ImageAdder(i);

                                    } else {

                                        // Unlike the video path, the cap is checked against the
                                        // in-memory image id list, which ImageAdder and
                                        // ImageRemover keep in step with storage.
                                        if (list_marks_image_ids.size() < limBook) {

                                            if (darkTheme || blackTheme) {

                                                holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);

                                            } else {

                                                if (isRow4) {
                                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                } else {
                                                    holder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                                }

                                            }

                                            ImageAdder(i);

                                        } else {

                                            LimitDialog(context, context.getString(R.string.limit_bookmarkIm));

                                        }

                                    }

                                }
                            } catch (Exception ignored) {
                            }

                        }

                    }
                });

                // Only the dark and black themes recolour text, background and action icons. The
                // light theme relies on the colours defined in the inflated layout.
                if (((MainActivity) context).darkTheme) {

                    holder.row_main_name_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
                    holder.row_main_id_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    holder.row_main_post_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    holder.row_main_likes_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    holder.row_main_messages_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    holder.row_feed_main_lay.setBackgroundColor(ContextCompat.getColor(context, R.color.darkTheme_background));

                    holder.row_feed_likes_imageview.setImageResource(R.drawable.feed_like_w);
                    holder.row_feed_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                    holder.row_feed_download_image.setImageResource(R.drawable.feed_download_w);
                    holder.row_feed_fullscreen_image.setImageResource(R.drawable.feed_full_w);

                } else {

                    if (((MainActivity) context).blackTheme) {

                        holder.row_main_name_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_full_white));
                        holder.row_main_id_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                        holder.row_main_post_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                        holder.row_main_likes_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                        holder.row_main_messages_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                        holder.row_feed_main_lay.setBackgroundColor(ContextCompat.getColor(context, R.color.blackTheme_background));

                        holder.row_feed_likes_imageview.setImageResource(R.drawable.feed_like_w);
                        holder.row_feed_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                        holder.row_feed_download_image.setImageResource(R.drawable.feed_download_w);
                        holder.row_feed_fullscreen_image.setImageResource(R.drawable.feed_full_w);

                    }

                }

            }

        } else {

            // Full-span parameters make the header stretch across every column when a
            // StaggeredGridLayoutManager arranges the list.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams
                    (
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            layoutParams.setFullSpan(true);

            holder.itemView.setLayoutParams(layoutParams);

        }

    }

    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position)) {

            return TYPE_HEADER;

        } else {

            if (isPositionFooter(position)) {

                return TYPE_FOOTER;

            }

        }

        return TYPE_ITEM;

    }

    private boolean isPositionHeader(int position) {
        // Reads the entry's own head flag, so a header can sit at any position, not only at 0.
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionFooter(int position) {

        // Purely positional: position 4001 reports TYPE_FOOTER and position 30 never does. Whether
        // a row actually renders as a footer depends on its getFoot flag in onBindViewHolder.
        return position > 4000;

    }

    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }

    /**
     * Appends the post id and a new HolderMarksImages record at the same time, saving each list
     * after its append. Appending both together keeps the two lists index-aligned, which
     * ImageRemover depends on. The record copies the user fields and the post text, plus the 150,
     * 240, 720 and high-resolution image URLs.
     */
    private void ImageAdder(int i) {

        if (list_marks_image_ids == null) {
            list_marks_image_ids = new ArrayList<>();
        }
        list_marks_image_ids.add(recyclerHolders.get(i).getPostId());
        tinyDB.putListString(database_marks_images_post_ids, list_marks_image_ids);

        if (list_marks_images == null) {
            list_marks_images = new ArrayList<>();
        }
        HolderMarksImages hmi = new HolderMarksImages();
        hmi.setUser_id(recyclerHolders.get(i).getUser_number_id());
        hmi.setUser_fullname(recyclerHolders.get(i).getName());
        hmi.setUser_username(recyclerHolders.get(i).getId());
        hmi.setUser_image(recyclerHolders.get(i).getProfileImage());
        hmi.setPost_id(recyclerHolders.get(i).getPostId());
        hmi.setPost_text(recyclerHolders.get(i).getPost());
        hmi.setPost_thumb_150(recyclerHolders.get(i).getPostImage150());
        hmi.setPost_thumb_240(recyclerHolders.get(i).getPostImage240());

        hmi.setPost_image_720(recyclerHolders.get(i).getPostImage720());
        hmi.setPost_image_highRes(recyclerHolders.get(i).getPostImageHighReso());

        hmi.setHeadOrNot(false);
        list_marks_images.add(hmi);
        tinyDB.putMarksImages(list_marks_images);

    }

    /**
     * Receives a post id despite the parameter name. It finds the id's index and removes that
     * index from both parallel lists, then saves both. The caller checks that the id is present
     * first; a missing id gives index -1, and remove(-1) throws IndexOutOfBoundsException.
     */
    private void ImageRemover(String imUrl) {

        int whichIndex = list_marks_image_ids.indexOf(imUrl);
        list_marks_image_ids.remove(whichIndex);
        list_marks_images.remove(whichIndex);

        tinyDB.putListString(database_marks_images_post_ids, list_marks_image_ids);
        tinyDB.putMarksImages(list_marks_images);

    }

    /**
     * Tells the user a bookmark limit was reached. "Check deals" pushes a new FragDeal when
     * navigation is available, and "Ok" only closes the dialog through the base callback.
     */
    void LimitDialog(Context context, String message) {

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
                })
                .show();

    }

}
