/*
 * Binds a list of feed posts to RecyclerView rows: an entry whose head flag is set shows the
 * header view passed in, stretched across the full grid width, and every other entry shows a post
 * row. onCreateViewHolder picks the row layout from orientation, pro status and a layout choice.
 * It also copies the theme flags from the hosting MainActivity and loads the stored image and
 * video bookmark lists into fields that onBindViewHolder and the click handlers then share.
 * onBindViewHolder fills text and images, sets the bookmark icon state and wires click handlers
 * that hand work to MainActivity, the owning fragment's navigation or the AcStoryOpener activity.
 * Image bookmarks are saved here by ImageAdder and ImageRemover, while video bookmarks are passed
 * on to MainActivity; non-pro users are capped at limBook bookmarks of each kind.
 */
package cinderella.uzo.ins3.Feed.Adapter;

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
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksImages;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksVideos;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Download.Downloader;
import cinderella.uzo.ins3.Feed.FragFeed2;
import cinderella.uzo.ins3.Feed.Holder.HolderFeed;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragCommentsViewer;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.ablanco.zoomy.Zoomy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pepperonas.materialdialog.MaterialDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class AdapterFeed2 extends RecyclerView.Adapter<AdapterFeed2.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder only singles out
     * TYPE_HEADER, so TYPE_ITEM and TYPE_FOOTER both get a post row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * These flags are adapter-wide, not per row: each creation of a post holder overwrites them,
     * and onBindViewHolder reads whatever was set last. isRow4 marks the row_feed4 layout, which
     * uses the white bookmark icons even in the light theme.
     */
    private boolean darkTheme, blackTheme, islandscape, isRow4, showPreviewer;
    /**
     * whichResolution picks which post image size is loaded, 0 to 4 as listed in
     * onCreateViewHolder; choosedLay is the requested row layout number.
     */
    private int whichResolution, choosedLay;
    /**
     * The single header view; every header holder wraps this same instance.
     */
    private View viewHead;

    /**
     * Backing list, stored by reference from the constructor; getItemCount and every bind read it
     * directly, header entries included.
     */
    private List<HolderFeed> recyclerHolders;

    /**
     * Parallel lists: index k of the id list and index k of the record list describe the same
     * image bookmark, which is why ImageAdder appends to both and ImageRemover removes the same
     * index from both.
     */
    private ArrayList<String> list_marks_image_ids;
    private List<HolderMarksImages> list_marks_images;

    /**
     * Video bookmark ids decide the video icon state; the bookmark click reads them again from
     * storage because MainActivity, not this adapter, writes them.
     */
    private ArrayList<String> list_marks_video_ids;
    private List<HolderMarksVideos> list_marks_videos;

    /**
     * Owning fragment; supplies mFragmentNavigation for pushing screens and LongClickProfileViewer
     * for the profile long press.
     */
    private FragFeed2 fragFeed;
    /**
     * Rebuilt with the parent's context on each onCreateViewHolder call; the click listeners use
     * it for the online check and for passing the story URL and kind.
     */
    private Methods methods;

    /**
     * Cap for non-pro users, checked as size < limBook: with 8, a list of 7 ids still accepts one
     * more (reaching 8), while a list of 8 opens the limit dialog.
     */
    protected int limBook = 8;
    private TinyDB tinyDB;
    /**
     * Storage keys under which TinyDB keeps the image and video bookmark id lists.
     */
    private String database_marks_images_post_ids = "database_marks_images_post_ids";
    private String database_marks_videos_post_ids = "database_marks_videos_post_ids";

    /**
     * The Boolean and Integer arguments are unboxed into primitive fields, so passing null for any
     * of them throws NullPointerException here. orientationInt is the landscape flag. Theme flags,
     * Methods and TinyDB are only set later, in onCreateViewHolder.
     */
    public AdapterFeed2(View headView, FragFeed2 fragFeed, List<HolderFeed> recyclerHolders, Boolean
            orientationInt, Integer whichResolution, Integer choosedLay) {
        this.recyclerHolders = recyclerHolders;
        this.fragFeed = fragFeed;
        this.viewHead = headView;
        this.islandscape = orientationInt;
        this.whichResolution = whichResolution;
        this.choosedLay = choosedLay;
    }

    /**
     * Creates either the header holder or a post holder, and for post holders also refreshes the
     * theme flags, isRow4, showPreviewer and the bookmark lists from storage.
     */
    @Override
    public AdapterFeed2.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        ViewHolder viewHolder;
        final Context context = viewGroup.getContext();

        // Replaces the shared Methods instance on every holder creation.
        methods = new Methods(context);

        // The cast requires the RecyclerView's context to be MainActivity, otherwise a
        // ClassCastException is thrown. Dark is checked before black, so when both are set,
        // darkTheme wins.
        if (((MainActivity) context).darkTheme) {
            darkTheme = true;
        } else if (((MainActivity) context).blackTheme) {
            blackTheme = true;
        } else {
            darkTheme = false;
            blackTheme = false;
        }

//      set item view or head view
        if (viewType == TYPE_HEADER) {
            // The header path reuses viewHead and skips layout selection and bookmark loading.
            viewHolder = new ViewHolder(viewHead);
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            View view = null;

            // In landscape only layout 5 keeps its own row; any other choice, for example 2, falls
            // back to row_feed_land.
            if (islandscape) {
                if (choosedLay == 5) {
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed5,
                            viewGroup, false);
                } else {
                    isRow4 = false;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_land,
                            viewGroup, false);
                }

            } else {

                // Pro users may use layouts 1, 2, 3 or 5; any other value, such as 4 or 0, gets
                // row_feed4 and sets isRow4.
                if (((MainActivity) context).isPro()) {

                    if (choosedLay == 1) {
                        isRow4 = false;

                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed,
                                viewGroup, false);
                    } else if (choosedLay == 2) {

                        isRow4 = false;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed2,
                                viewGroup, false);
                    } else if (choosedLay == 3) {

                        isRow4 = false;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed3,
                                viewGroup, false);
                    } else if (choosedLay == 5) {
                        isRow4 = false;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed5,
                                viewGroup, false);
                    } else {
                        isRow4 = true;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed4,
                                viewGroup, false);
                    }
                } else {


                    // Non-pro users keep only layouts 1 and 2. Any other choice falls back to the
                    // default_feed_lay resource (1 gives row_feed, anything else gives row_feed2),
                    // and the layout actually used is written back to OptionViewFeed. Example:
                    // choosedLay 3 with a resource default of 2 inflates row_feed2 and stores 2.
                    if (choosedLay == 1) {
                        isRow4 = false;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed,
                                viewGroup, false);
                    } else if (choosedLay == 2) {
                        isRow4 = false;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed2,
                                viewGroup, false);
                    } else {

                        isRow4 = false;
                        int DEFAULT_VALUE = context.getResources().getInteger(R.integer.default_feed_lay);

                        if (DEFAULT_VALUE == 1) {
                            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed,
                                    viewGroup, false);
                            // apply() writes the preference asynchronously; the inflated view does
                            // not wait for the write.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("OptionViewFeed", 1);
                            editor.apply();
                        } else {
                            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed2,
                                    viewGroup, false);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("OptionViewFeed", 2);
                            editor.apply();
                        }
                    }
                }
            }

//          which resolution?
        /*
        whichResolution = 0 ---> image width = 360px;
        whichResolution = 1 ---> image width = 480px;
        whichResolution = 2 ---> image width = 640px;
        whichResolution = 3 ---> image width = 720px;
        whichResolution = 4 ---> image width = 960px;
         */

            showPreviewer = methods.GetShowPreviewerOnFeed();

            // The bookmark lists are reloaded from storage on each post holder creation. A failed
            // read is swallowed and leaves the field at its previous value, or null on the first
            // run.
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

            // Null lists become empty ones so the contains and size calls in onBindViewHolder and
            // the bookmark click cannot fail on null.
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

            // A post holder wraps the chosen row view; see ViewHolder for which lookups can come
            // back null.
            viewHolder = new ViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Header entries only get full-span layout params. Post entries get their text, images,
     * bookmark icon and theme colours, and every listener captures the final position i to look up
     * its entry when it fires.
     */
    @Override
    public void onBindViewHolder(final AdapterFeed2.ViewHolder viewHolder, final int i) {

        if (!recyclerHolders.get(i).getHead()) {
            final Context context = viewHolder.itemView.getContext();
            // The account id is used both for the id line and as the fallback display name.
            String tempUsername = recyclerHolders.get(i).getId();

            // When the name is empty or the literal text "null", the id without "@" is shown
            // instead. Example: name "" and id "@abc" gives the name "abc", and the id line below
            // becomes "@abc".
            if (!recyclerHolders.get(i).getName().equals("") && (!recyclerHolders.get(i).getName().equals("null"))) {
                try {
                    // Each try/catch around a view call lets a missing view in the chosen layout,
                    // or a bad value, skip just that step and not the rest of the bind.
                    viewHolder.row_main_name_textview.setText(recyclerHolders.get(i).getName());
                } catch (Exception e) {
                }
            } else {
//                set id on name
                if (tempUsername.contains("@")) {
                    tempUsername = tempUsername.replace("@", "");
                }

                try {
                    viewHolder.row_main_name_textview.setText(tempUsername);
                } catch (Exception e) {

                }
            }

            try {

                // Ensures the id line has exactly one leading "@": "abc" becomes "@abc", while
                // "@abc" stays as it is.
                if (!tempUsername.contains("@")) {
                    tempUsername = "@" + tempUsername;
                }

            } catch (Exception e) {

            }

            try {
                viewHolder.row_main_id_textview.setText(tempUsername);
            } catch (Exception e) {

            }

            try {
                // Post text, comment count and like count are set as returned by the entry's
                // getters.
                viewHolder.row_main_post_textview.setText(recyclerHolders.get(i).getPost());
            } catch (Exception e) {

            }

            try {
                viewHolder.row_main_messages_textview.setText(recyclerHolders.get(i).getMessages());
            } catch (Exception e) {

            }

            try {
                viewHolder.row_main_likes_textview.setText(recyclerHolders.get(i).getLikes());
            } catch (Exception e) {

            }

            try {
                // SIZE_ORIGINAL makes Glide load the chosen URL at its source size rather than
                // resizing it to the view. For a whichResolution outside 0 to 4, no load is
                // started in this bind.
                if (whichResolution == 0) {
                    RequestOptions myOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL);

                    Glide
                            .with(context)
                            .load(recyclerHolders.get(i).getPostImage360()) // image url
                            .apply(myOptions)
                            .into(viewHolder.row_main_post_imageview);
                } else if (whichResolution == 1) {
                    RequestOptions myOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL);

                    Glide
                            .with(context)
                            .load(recyclerHolders.get(i).getPostImage480()) // image url
                            .apply(myOptions)
                            .into(viewHolder.row_main_post_imageview);
                } else if (whichResolution == 2) {
                    RequestOptions myOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL);

                    Glide
                            .with(context)
                            .load(recyclerHolders.get(i).getPostImage640()) // image url
                            .apply(myOptions)
                            .into(viewHolder.row_main_post_imageview);
                } else if (whichResolution == 3) {
                    RequestOptions myOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL);
                    Glide
                            .with(context)
                            .load(recyclerHolders.get(i).getPostImage720()) // image url
                            .apply(myOptions)
                            .into(viewHolder.row_main_post_imageview);

                } else if (whichResolution == 4) {
                    RequestOptions myOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL);

                    Glide
                            .with(context)
                            .load(recyclerHolders.get(i).getPostImage960()) // image url
                            .apply(myOptions)
                            .into(viewHolder.row_main_post_imageview);
                }

            } catch (Exception e) {

            }

            // The avatar is fetched by Picasso, resized to 80x80 pixels and centre-cropped into
            // the circular view.
            int width = 80;
            int height = 80;
            try {
                Picasso
                        .with(context)
                        .load(recyclerHolders.get(i).getProfileImage())
                        .resize(width, height)
                        .centerCrop()
                        .into(viewHolder.row_main_imageview);
            } catch (Exception e) {

            }


            // Video posts show the play overlay and take their bookmark state from the video id
            // list, while image posts use the image id list. Dark and black themes always use
            // white (_w) icons; the light theme uses white only for row_feed4 and black (_b)
            // otherwise.
            if (recyclerHolders.get(i).getIsVideo()) {
                viewHolder.row_main_video_imageview.setVisibility(View.VISIBLE);

                if (darkTheme || blackTheme) {
                    try {
                        if (!list_marks_video_ids.contains(recyclerHolders.get(i).getPostId())) {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                        } else {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        if (!list_marks_video_ids.contains(recyclerHolders.get(i).getPostId())) {

                            if (isRow4) {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            } else {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                            }

                        } else {
                            if (isRow4) {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            } else {

                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                        }

                    } catch (Exception e) {

                    }
                }

                // Tapping the play overlay passes the post's fields to MainActivity when online;
                // when offline it only shows a warning toast.
                viewHolder.row_main_video_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (methods.isOnline()) {
                            ((MainActivity) context).VideoArangeForOriginalServerFeedAdapteer(recyclerHolders.get(i)
                                            .getName(),
                                    recyclerHolders.get(i).getId(),
                                    recyclerHolders.get(i).getPost(),
                                    recyclerHolders.get(i).getLikes(),
                                    recyclerHolders.get(i).getMessages(),
                                    recyclerHolders.get(i).getProfileImage(),
                                    recyclerHolders.get(i).getPostId(),
                                    recyclerHolders.get(i).getPostImage());
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_video), Toast.LENGTH_SHORT, true).show();
                        }

                    }
                });
            } else {
                // Image posts hide the play overlay and leave an empty click listener on the post
                // image.
                viewHolder.row_main_video_imageview.setVisibility(View.GONE);

                if (darkTheme || blackTheme) {
                    try {
                        if (!list_marks_image_ids.contains(recyclerHolders.get(i).getPostId())) {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                        } else {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        if (!list_marks_image_ids.contains(recyclerHolders.get(i).getPostId())) {
                            if (isRow4) {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            } else {

                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                            }
                        } else {

                            if (isRow4) {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            } else {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                viewHolder.row_main_post_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }

//           Zoomy ZoomyLib
            Zoomy.Builder builder = new Zoomy.Builder((MainActivity) context).target(viewHolder.row_main_post_imageview)
                    .enableImmersiveMode(false);
            // Registers pinch-to-zoom on the post image for every bind, with immersive mode turned
            // off.
            builder.register();


            // The full-size image URL and the kind "image" are set through Methods before
            // AcStoryOpener starts; video posts also open their full-size image URL here.
            viewHolder.row_feed_fullscreen_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    methods.SetStoryUrl(recyclerHolders.get(i).getPostImageFullSize());
                    methods.SetStoryWhat("image");
                    Intent intent = new Intent(context, AcStoryOpener.class);
                    context.startActivity(intent);
                }
            });


            // Returning true consumes the long press, so the avatar's ordinary click, which opens
            // the enlarged avatar, does not also fire.
            viewHolder.row_main_imageview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (methods.isOnline()) {
                        fragFeed.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(),
                                recyclerHolders.get(i).getId());
                    } else {
                        Toasty.warning(context, context.getString(R.string.con_need_profile_long), Toast.LENGTH_SHORT, true).show();
                    }

                    return true;
                }
            });

            // Opens the profile screen only when online and when the fragment's navigation exists;
            // a null navigation makes the tap do nothing.
            viewHolder.row_feed_profile_lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (methods.isOnline()) {
                        if (fragFeed.mFragmentNavigation != null) {
                            fragFeed.mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(i).getName(),
                                    recyclerHolders.get(i).getId()));
                        }
                    } else {

                        Toasty.warning(context, context.getString(R.string.con_need_profile), Toast.LENGTH_SHORT, true).show();
                    }

                }
            });

            // The long press on the profile area behaves the same as the long press on the avatar.
            viewHolder.row_feed_profile_lay.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    if (methods.isOnline()) {
                        fragFeed.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(),
                                recyclerHolders.get(i).getId());
                    } else {
                        Toasty.warning(context, context.getString(R.string.con_need_profile_long), Toast.LENGTH_SHORT, true).show();
                    }

                    return true;
                }
            });

            // Toggles the caption between expanded and collapsed: 3 lines or fewer becomes 100,
            // anything more becomes 2. Example: 2 becomes 100 and 100 becomes 2, and a layout
            // starting at 5 lines collapses to 2 on the first tap.
            viewHolder.row_main_post_textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewHolder.row_main_post_textview.getMaxLines() <= 3) {
                        viewHolder.row_main_post_textview.setMaxLines(100);
                    } else {
                        viewHolder.row_main_post_textview.setMaxLines(2);
                    }


                }
            });


            // With the previewer setting on, tapping the preview area opens the ProfileLong viewer
            // for the author; with it off, the area is hidden. Both paths are guarded because some
            // layouts lack the view.
            if (showPreviewer) {
                try {
                    viewHolder.f_imageviewer_preview_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                ProfileLong profileLong = new ProfileLong((MainActivity) context);
                                profileLong.ProfileLongClickViewer(recyclerHolders.get(i).getProfileImage(),
                                        recyclerHolders.get(i).getId());
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                try {
                    viewHolder.f_imageviewer_preview_lay.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }


            // Rewrites the avatar URL before opening it: every "vp/" is removed, then s320x320 or,
            // failing that, s150x150 is replaced by s720x720. Example: ".../vp/a/s150x150/b.jpg"
            // becomes ".../a/s720x720/b.jpg".
            viewHolder.row_main_imageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String imgUrl = recyclerHolders.get(i).getProfileImage();

                    if (imgUrl.contains("vp/")) {
                        imgUrl = imgUrl.replace("vp/", "");
                    }

                    if (imgUrl.contains("s320x320")) {
                        imgUrl = imgUrl.replace("s320x320", "s720x720");
                    } else if (imgUrl.contains("s150x150")) {
                        imgUrl = imgUrl.replace("s150x150", "s720x720");
                    }

                    methods.SetStoryUrl(imgUrl);
                    methods.SetStoryWhat("image");

                    Intent intent = new Intent((MainActivity) context, AcStoryOpener.class);
                    context.startActivity(intent);
                }
            });


            viewHolder.row_feed_download_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On API 23 and later, the name, the full-size URL and the kind are stored on
                    // MainActivity first, so they are in place when GetPermission or the video
                    // download runs. Below 23, images go straight to Downloader and videos skip
                    // the online check.
                    if (Build.VERSION.SDK_INT >= 23) {
                        //to download image
                        ((MainActivity) context).imageNameForDownload = recyclerHolders.get(i).getName();

                        ((MainActivity) context).imageUrlForDownload = recyclerHolders.get(i).getPostImageFullSize();
                        if (recyclerHolders.get(i).getIsVideo()) {
                            if (methods.isOnline()) {
                                ((MainActivity) context).whichToPermission = "video";
                                ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer(recyclerHolders.get(i)
                                                .getName(),
                                        recyclerHolders.get(i).getPostId());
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
                            ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer(recyclerHolders.get(i)
                                            .getName(),
                                    recyclerHolders.get(i).getPostId());
                        } else {
                            downloader.DownloadImage(recyclerHolders.get(i).getPostImageFullSize(),
                                    recyclerHolders.get(i).getName());
                        }
                    }
                }
            });

            try {
                // Opens the comments screen for this post id when the fragment's navigation
                // exists.
                viewHolder.row_feed_click_to_comments_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragFeed.mFragmentNavigation != null) {
                            fragFeed.mFragmentNavigation.pushFragment(FragCommentsViewer.newInstance(recyclerHolders.get(i).getPostId()));
                        }
                    }
                });
            } catch (Exception e) {
            }


            // Toggles the bookmark for this post. The icon is changed before the add or remove
            // call is made, and any exception, such as a failed storage read, is swallowed by the
            // surrounding catch.
            viewHolder.row_feed_bookmark_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (recyclerHolders.get(i).getIsVideo()) {
//                       it is video
                        if (methods.isOnline()) {
                            try {
                                // Presence of the post id decides the toggle: if present the
                                // bookmark is removed, if absent it is added. The ids are read
                                // again, as MainActivity stores the video bookmarks.
                                list_marks_video_ids = tinyDB.getListString(database_marks_videos_post_ids);
                                // Already bookmarked: show the empty icon and ask MainActivity to
                                // remove the video bookmark by post id.
                                if (list_marks_video_ids.contains(recyclerHolders.get(i).getPostId())) {

                                    if (darkTheme || blackTheme) {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);

                                    } else {

                                        if (isRow4) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                        } else {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                        }

                                    }

                                    ((MainActivity) context).BookmarkRemoveArrangeForFeedAdapter(recyclerHolders.get(i).getPostId());

                                } else {


                                    // Pro users add without a cap, passing getPostImage as the
                                    // picture; the non-pro path below passes the 240 thumbnail
                                    // instead.
                                    if (((MainActivity) context).isPro()) {
                                        if (darkTheme || blackTheme) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                        } else {

                                            if (isRow4) {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            } else {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                            }
                                        }

                                        ((MainActivity) context).BookmarkAddArrangeForFeedAdapter(recyclerHolders.get(i).getName(),
                                                recyclerHolders.get(i).getId(),
                                                recyclerHolders.get(i).getPost(),
                                                recyclerHolders.get(i).getProfileImage(),
                                                recyclerHolders.get(i).getPostId(),
                                                recyclerHolders.get(i).getPostImage());

                                    } else {

//                                    You can use only 8 videos bookmarks
                                        try {
                                            // The ids are read again and a null result becomes an
                                            // empty list, so the cap check below counts what is
                                            // currently stored.
                                            list_marks_video_ids = tinyDB.getListString(database_marks_videos_post_ids);

                                        } catch (Exception e) {

                                        }

                                        if (list_marks_video_ids == null) {
                                            list_marks_video_ids = new ArrayList<>();
                                        }
                                        // Example with limBook 8: 7 stored ids lets this add go
                                        // ahead, while 8 shows the limit dialog.
                                        if (list_marks_video_ids.size() < limBook) {
                                            if (darkTheme || blackTheme) {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            } else {

                                                if (isRow4) {
                                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                                } else {
                                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);

                                                }
                                            }

                                            ((MainActivity) context).BookmarkAddArrangeForFeedAdapter(recyclerHolders.get(i).getName(),
                                                    recyclerHolders.get(i).getId(),
                                                    recyclerHolders.get(i).getPost(),
                                                    recyclerHolders.get(i).getProfileImage(),
                                                    recyclerHolders.get(i).getPostId(),
                                                    recyclerHolders.get(i).getPostImage240());
                                        } else {
                                            // Shows the dialog using the video limit message.
                                            LimitDialog(context, context.getString(R.string.limit_bookmarkVid));
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_video_bookmark), Toast.LENGTH_SHORT, true).show();

                        }
                    }



//                    it is image
                    else {
                        try {
                            // Image bookmarks need no connection and use the in-memory id list,
                            // which ImageAdder and ImageRemover keep in step with storage.
                            if (list_marks_image_ids.contains(recyclerHolders.get(i).getPostId())) {

                                if (darkTheme || blackTheme) {
                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                } else {

                                    if (isRow4) {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                    } else {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);

                                    }

                                }


                                // Passes the post id, so removal is by the index where that id
                                // sits in the id list.
                                ImageRemover(recyclerHolders.get(i).getPostId());

                            } else {

                                if (((MainActivity) context).isPro()) {
                                    if (darkTheme || blackTheme) {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                    } else {

                                        if (isRow4) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                        } else {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);

                                        }


                                    }


                                    // Pro users add without any cap.
                                    ImageAdder(i);

                                } else {

                                    // Same cap rule as for videos, checked against the in-memory
                                    // image id list.
                                    if (list_marks_image_ids.size() < limBook) {
                                        if (darkTheme || blackTheme) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                        } else {

                                            if (isRow4) {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            } else {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                            }
                                        }

                                        ImageAdder(i);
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

// Dark Theme
            if (((MainActivity) context).darkTheme) {
                // Dark theme recolours texts, background and action icons; it reads MainActivity's
                // flags directly, not the adapter's copies. The light theme has no branch and
                // keeps the layout's own colours.
                try {
                    viewHolder.row_main_name_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
                    viewHolder.row_main_id_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    viewHolder.row_main_post_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    viewHolder.row_main_likes_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    viewHolder.row_main_messages_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                    viewHolder.row_feed_main_lay.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.darkTheme_background));
                    viewHolder.row_feed_likes_imageview.setImageResource(R.drawable.feed_like_w);
                    viewHolder.row_feed_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                    viewHolder.row_feed_download_image.setImageResource(R.drawable.feed_download_w);
                    viewHolder.row_feed_fullscreen_image.setImageResource(R.drawable.feed_full_w);
                    viewHolder.row_feed_previewer_imagevier.setImageResource(R.drawable.click_preview_white);

                } catch (Exception e) {

                }
            } else if (((MainActivity) context).blackTheme) {
                // Black theme uses the same white icons, but its own text and background colours.
                try {
                    viewHolder.row_main_name_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_full_white));
                    viewHolder.row_main_id_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                    viewHolder.row_main_post_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                    viewHolder.row_main_likes_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                    viewHolder.row_main_messages_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                    viewHolder.row_feed_main_lay.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.blackTheme_background));
                    viewHolder.row_feed_likes_imageview.setImageResource(R.drawable.feed_like_w);
                    viewHolder.row_feed_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                    viewHolder.row_feed_download_image.setImageResource(R.drawable.feed_download_w);
                    viewHolder.row_feed_fullscreen_image.setImageResource(R.drawable.feed_full_w);
                    viewHolder.row_feed_previewer_imagevier.setImageResource(R.drawable.click_preview_white);

                } catch (Exception e) {

                }
            }


        } else {
            // Full-span StaggeredGridLayoutManager params make the header stretch across every
            // column instead of filling one cell.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            viewHolder.itemView.setLayoutParams(layoutParams);

        }
    }

    /**
     * The header check runs first, so an entry flagged as head is a header even at a position past
     * the footer threshold.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    /**
     * Uses the entry's own head flag, so a header can sit at any position, not just 0.
     */
    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead();
    }

    /**
     * Footer type applies only to positions above 4000; it still gets a normal post row.
     */
    private boolean isPositionFooter(int position) {
        return position > 4000;
    }

    @Override
    public int getItemCount() {
        // Counts every entry in the backing list, header entries included.
        return recyclerHolders.size();
    }

    /**
     * Looks up all row views by id. findViewById returns null for any id absent from the inflated
     * layout, such as in the header view, which the guarded calls in onBindViewHolder tolerate.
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

        ImageView row_feed_bookmark_image;
        ImageView row_feed_download_image;
        ImageView row_feed_fullscreen_image;
        ImageView row_feed_likes_imageview;
        ImageView row_feed_messages_imageview;
        RelativeLayout f_imageviewer_preview_lay;
        ImageView row_feed_previewer_imagevier;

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
            row_feed_bookmark_image = (ImageView) itemView.findViewById(R.id.row_feed_bookmark_image);
            row_feed_download_image = (ImageView) itemView.findViewById(R.id.row_feed_download_image);
            row_feed_fullscreen_image = (ImageView) itemView.findViewById(R.id.row_feed_fullscreen_image);
            row_feed_likes_imageview = (ImageView) itemView.findViewById(R.id.row_feed_likes_imageview);
            row_feed_messages_imageview = (ImageView) itemView.findViewById(R.id.row_feed_messages_imageview);
            f_imageviewer_preview_lay = (RelativeLayout) itemView.findViewById(R.id.f_imageviewer_preview_lay);
            row_feed_previewer_imagevier = (ImageView) itemView.findViewById(R.id.row_feed_previewer_imagevier);

        }
    }

    /**
     * Appends the post id and saves the id list, then builds a bookmark record from the feed entry
     * (user, texts, 150 and 240 thumbnails, 720 and full-size images), appends it and saves the
     * records. Appending to both lists keeps their indices aligned. There is no duplicate check
     * here; callers only add after contains() is false.
     */
    private void ImageAdder(int i) {
        if (list_marks_image_ids == null) {
            list_marks_image_ids = new ArrayList<>();
        }

        list_marks_image_ids.add(recyclerHolders.get(i).getPostId());
        // Save String ArrayList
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
        hmi.setPost_image_highRes(recyclerHolders.get(i).getPostImageFullSize());
        hmi.setHeadOrNot(false);
        list_marks_images.add(hmi);
        // Save Image ArrayList
        tinyDB.putMarksImages(list_marks_images);
    }

    /**
     * Finds the id's index and removes that same position from both lists; because
     * whichWillBeRemoved is an int, remove works by position, not by value. It is called only
     * after contains() is true, so the index is found. Both lists are then saved back.
     */
    private void ImageRemover(String imUrl) {
        int whichWillBeRemoved = list_marks_image_ids.indexOf(imUrl);

        list_marks_image_ids.remove(whichWillBeRemoved);
        list_marks_images.remove(whichWillBeRemoved);

        // Save String ArrayList
        tinyDB.putListString(database_marks_images_post_ids, list_marks_image_ids);
        // Save Image ArrayList
        tinyDB.putMarksImages(list_marks_images);
    }

    /**
     * Shows the bookmark limit message with two buttons: "Check deals" pushes the deals screen
     * when navigation exists, and "Ok" only runs the base callback.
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
                        // A null mFragmentNavigation makes the positive button do nothing beyond
                        // the base callback.
                        if (fragFeed.mFragmentNavigation != null) {
                            fragFeed.mFragmentNavigation.pushFragment(FragDeal.newInstance());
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
