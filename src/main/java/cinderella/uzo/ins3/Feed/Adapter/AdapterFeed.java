/*
 * Shows a feed of HolderFeed entries in a RecyclerView. Entries flagged as head reuse a supplied
 * header view, and the rest use one of four row layouts chosen by a shared preference. When a row
 * holder is created, the adapter reads fourteen index-aligned bookmark lists (seven for images,
 * seven for videos) from TinyDB into fields, and binding checks them to pick each row's bookmark
 * icon. Row taps are sent to the hosting MainActivity (video playback, downloads, permissions,
 * video bookmarks), to FragFeed for long-press profile previews, or to the fragment navigation.
 * The context is cast to MainActivity throughout, so the adapter expects to run inside that
 * activity.
 */
package cinderella.uzo.ins3.Feed.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import cinderella.uzo.ins3.Feed.FragFeed;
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

/**
 * Adapter state is shared across all rows: the theme flags, isRow4, tinyDB and the bookmark lists
 * are overwritten by each onCreateViewHolder call and then read by every later bind and click
 * listener.
 */
public class AdapterFeed extends RecyclerView.Adapter<AdapterFeed.ViewHolder> {

    /**
     * getItemViewType returns these codes, but onCreateViewHolder only tests for TYPE_HEADER. Any
     * other code, TYPE_FOOTER included, gets an ordinary feed row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Kept by reference as passed in. getItemCount reports its size, and every click listener
     * reads it again at the bound position when the click happens.
     */
    private ArrayList<HolderFeed> recyclerHolders;
    /**
     * Replaced on each onCreateViewHolder call with one built from that parent's context. It
     * supplies the online check used before network actions and the story setters used by the
     * fullscreen button.
     */
    private Methods methods;
    /**
     * Most bookmarks of one kind a non-pro user may save. With 7 stored image bookmarks, 7 < 8
     * lets an eighth be added. With 8 stored, the check fails and LimitDialog opens instead.
     */
    protected int limBook = 8;
    /**
     * Width and height passed to Glide's override for the circular profile picture, so it is
     * decoded at this fixed size and not at the view's measured size.
     */
    int width2 = 80;
    int height2 = 80;
    /**
     * True when the most recent item holder inflated row_feed4. In the light theme it makes bind
     * pick white bookmark icons instead of black ones, and since it is one adapter-wide flag,
     * every row follows the last layout inflated.
     */
    boolean isRow4;
    /**
     * Created only when an item holder is made. The image bookmark methods, the video bookmark
     * methods and the non-pro limit checks all read or write through it.
     */
    private TinyDB tinyDB;
    String whichView = "";
    /**
     * Copied from MainActivity in onCreateViewHolder. Only darkTheme is read later, to choose
     * bookmark icon colours; the text and background colours in bind read the activity's flags
     * directly.
     */
    boolean blackTheme, darkTheme;
    private FragFeed fragFeed;
    /**
     * One view shared as the item view of every header holder. It is never inflated here.
     */
    private View viewHead;
    /**
     * May be null. Every pushFragment call in this class is guarded by a null check, so without
     * navigation the profile and deals taps do nothing.
     */
    private BaseFragment.FragmentNavigation mFragmentNavigation;


    /**
     * TinyDB keys for the bookmark lists. The seven image keys and the seven video keys each name
     * lists kept index-aligned, so entry n of every list in a set describes the same saved post.
     */
    private String book_im_name = "book_im_name";
    private String book_im_id = "book_im_id";
    private String book_im_image = "book_im_image";
    private String book_im_post = "book_im_post";
    private String book_im_circle = "book_im_circle";
    private String book_im_post_url = "book_im_post_url";
    private String book_im_full_reso = "book_im_full_reso";
    private String book_vid_name = "book_vid_name";
    private String book_vid_id = "book_vid_id";
    private String book_vid_image = "book_vid_image";
    private String book_vid_post = "book_vid_post";
    private String book_vid_circle = "book_vid_circle";
    private String book_vid_mp4 = "book_vid_mp4";
    private String book_vid_post_url = "book_vid_post_url";


    /**
     * In-memory copies of the image bookmark lists, loaded in onCreateViewHolder. ImageAdder and
     * ImageRemover change them and save each one back. They must stay equal in length for the
     * shared index to hold.
     */
    private ArrayList<String> array_book_im_name;
    private ArrayList<String> array_book_im_id;
    private ArrayList<String> array_book_im_image;
    private ArrayList<String> array_book_im_post;
    private ArrayList<String> array_book_im_circle;
    private ArrayList<String> array_book_im_post_url;
    private ArrayList<String> array_book_im_full_reso;

    /**
     * Video bookmark lists, loaded with the image lists. Binding tests array_book_vid_image to
     * decide whether a video row shows as bookmarked. They are reloaded only when a new item
     * holder is created, because video bookmark taps are handed to MainActivity instead of
     * changing these fields.
     */
    private ArrayList<String> array_book_vid_name;
    private ArrayList<String> array_book_vid_id;
    private ArrayList<String> array_book_vid_image;
    private ArrayList<String> array_book_vid_post;
    private ArrayList<String> array_book_vid_circle;
    private ArrayList<String> array_book_vid_mp4;
    private ArrayList<String> array_book_vid_post_url;


    /**
     * Only stores references. Methods, tinyDB, the theme flags and all bookmark lists stay unset
     * until onCreateViewHolder runs for the first time.
     */
    public AdapterFeed(View viewHead, BaseFragment.FragmentNavigation mFragmentNavigation, FragFeed fragFeed, ArrayList<HolderFeed> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
        this.fragFeed = fragFeed;
        this.viewHead = viewHead;
        this.mFragmentNavigation = mFragmentNavigation;

    }

    /**
     * Looks up every row view by id on the given view. For the header holder the lookups run
     * against viewHead, and any id missing there leaves a null field. Bind never touches those
     * fields because it skips head entries.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView row_main_imageview;
        ImageView row_main_post_imageview, row_main_video_imageview, row_feed_download_image, row_feed_bookmark_image, row_feed_fullscreen_image,
                row_feed_likes_imageview, row_feed_messages_imageview;
        TextView row_main_name_textview, row_main_id_textview, row_main_post_textview, row_main_messages_textview, row_main_likes_textview;
        LinearLayout row_feed_profile_lay;
        RelativeLayout row_feed_main_lay;

        public ViewHolder(View view) {
            super(view);
            row_main_imageview = (CircleImageView) view.findViewById(R.id.row_main_imageview);
            row_main_post_imageview = (ImageView) view.findViewById(R.id.row_main_post_imageview);
            row_main_video_imageview = (ImageView) view.findViewById(R.id.row_main_video_imageview);

            row_main_name_textview = (TextView) view.findViewById(R.id.row_main_name_textview);
            row_main_id_textview = (TextView) view.findViewById(R.id.row_main_id_textview);

            row_main_post_textview = (TextView) view.findViewById(R.id.row_main_post_textview);
            row_main_messages_textview = (TextView) view.findViewById(R.id.row_main_messages_textview);
            row_main_likes_textview = (TextView) view.findViewById(R.id.row_main_likes_textview);
            row_feed_profile_lay = (LinearLayout) view.findViewById(R.id.row_feed_profile_lay);
            row_feed_main_lay = (RelativeLayout) view.findViewById(R.id.row_feed_main_lay);

            row_feed_bookmark_image = (ImageView) view.findViewById(R.id.row_feed_bookmark_image);
            row_feed_download_image = (ImageView) view.findViewById(R.id.row_feed_download_image);
            row_feed_fullscreen_image = (ImageView) view.findViewById(R.id.row_feed_fullscreen_image);
            row_feed_likes_imageview = (ImageView) view.findViewById(R.id.row_feed_likes_imageview);
            row_feed_messages_imageview = (ImageView) view.findViewById(R.id.row_feed_messages_imageview);

        }
    }

    /**
     * Refreshes shared state before building the holder: theme flags and Methods on every call,
     * and the layout choice, TinyDB and bookmark lists only for item types. For example, a stored
     * OptionViewFeed of 2 inflates row_feed2 with isRow4 false, while 4 or any value other than 1
     * to 3 inflates row_feed4 with isRow4 true.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final ViewHolder mViewHolder;
        final Context context = viewGroup.getContext();
        methods = new Methods(context);
        // darkTheme takes precedence when the activity has both flags set. blackTheme is checked
        // only when darkTheme is off.
        if (((MainActivity) context).darkTheme) {
            darkTheme = true;
        } else if (((MainActivity) context).blackTheme) {
            blackTheme = true;
        } else {
            darkTheme = false;
        }
        // Header holders wrap the shared viewHead without inflating anything. This path skips
        // TinyDB and the bookmark lists, so those fields stay as an earlier item holder left them.
        if (i == TYPE_HEADER) {
            whichView = "header";
            mViewHolder = new ViewHolder(viewHead);
        } else {
            View view;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is read up to three times, each time falling back to
            // R.integer.default_feed_lay when no value is stored. Values 1, 2 and 3 map to
            // row_feed, row_feed2 and row_feed3.
            if (prefs.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 1) {
                isRow4 = false;
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed, viewGroup, false);
            } else if (prefs.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 2) {
                isRow4 = false;
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed2, viewGroup, false);
            } else if (prefs.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay)) == 3) {
                isRow4 = false;
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed3, viewGroup, false);
            } else {
                isRow4 = true;
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed4, viewGroup, false);
            }
            // Every item holder creation replaces the shared lists with a fresh read. All rows
            // then test bookmarks against what was stored when the latest item holder was created.
            tinyDB = new TinyDB(context);
            // Each field gets an empty list first, so a read that throws below leaves an empty
            // list in place and not the list from an earlier call.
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
            // Each key is read in its own try block, so a failure on one key empties only that
            // list and the remaining thirteen still load.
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

            mViewHolder = new ViewHolder(view);
        }
        return mViewHolder;
    }


    /**
     * For non-head entries, fills text, images and icons and attaches every listener. Head entries
     * are left untouched. Listeners capture the bound position i, so a click reads recyclerHolders
     * at that index even if the list changes before the tap.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        if (!recyclerHolders.get(i).getHead()) {

            final Context context = viewHolder.itemView.getContext();

            String id = recyclerHolders.get(i).getId();


            // The display name is used unless it is empty or the literal text "null". Otherwise
            // the id stripped of "@" is shown in the name view; for example, id "@user1" shows
            // "user1" there.
            if (!recyclerHolders.get(i).getName().equals("") && !(recyclerHolders.get(i).getName().equals("null"))) {
                try {
                    viewHolder.row_main_name_textview.setText((recyclerHolders.get(i).getName()));
                } catch (Exception e) {
                }
            } else {
                if (id.contains("@")) {
                    id = id.replace("@", "");
                }
                try {
                    viewHolder.row_main_name_textview.setText(id);
                } catch (Exception e) {
                }
            }
            // Ensures the id view always starts with "@". For example, "user1" becomes "@user1",
            // and an id stripped above is prefixed again, so the name view shows "user1" while the
            // id view shows "@user1".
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
            // Target.SIZE_ORIGINAL makes Glide load the post image at its source dimensions
            // instead of scaling it to the view's size.
            try {
                RequestOptions myOptions = new RequestOptions()
                        .override(Target.SIZE_ORIGINAL);

                Glide.with(context).load(recyclerHolders.get(i).getPostImage())
                        .apply(myOptions)
                        .into(viewHolder.row_main_post_imageview);
            } catch (Exception e) {
            }

            // The profile picture is center-cropped to width2 by height2 and cached on disk in
            // both source and transformed forms, as DiskCacheStrategy.ALL specifies.
            try {
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(width2, height2);

                Glide.with(context).load(recyclerHolders.get(i).getProfileImage())
                        .apply(myOptions)
                        .into(viewHolder.row_main_imageview);
            } catch (Exception e) {
            }

            // Video entries show the play overlay. The bookmark icon is filled when the post image
            // URL is in the saved video list: white in the dark theme or with row_feed4, black
            // otherwise.
            if (recyclerHolders.get(i).getIsVideo()) {
                viewHolder.row_main_video_imageview.setVisibility(View.VISIBLE);
                if (darkTheme) {
                    if (array_book_vid_image.contains(recyclerHolders.get(i).getPostImage())) {
                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                    } else {
                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                    }
                } else {
                    if (array_book_vid_image.contains(recyclerHolders.get(i).getPostImage())) {
                        if (isRow4) {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                        } else {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                        }
                    } else {
                        if (isRow4) {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                        } else {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                        }
                    }
                }


                // Registered only for video rows. A tap passes the entry's name, id, text, counts,
                // profile image, post id and post image to MainActivity when online; when offline
                // it shows a warning toast.
                viewHolder.row_main_video_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (methods.isOnline()) {


                            ((MainActivity) context).VideoArangeForOriginalServerFeedAdapteer(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId(), recyclerHolders.get(i).getPost()
                                    , recyclerHolders.get(i).getLikes(), recyclerHolders.get(i).getMessages(), recyclerHolders.get(i).getProfileImage()
                                    , recyclerHolders.get(i).getPostId(), recyclerHolders.get(i).getPostImage());
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_video), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
            } else {
                // The overlay is hidden for images because holders are recycled and a former video
                // row may still show it. With the overlay gone, any listener left on it from a
                // previous video bind is unreachable.
                viewHolder.row_main_video_imageview.setVisibility(View.GONE);


                // Same icon rule as for videos, but tested against the saved image list.
                if (darkTheme) {
                    try {
                        if (array_book_im_image.contains(recyclerHolders.get(i).getPostImage())) {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                        } else {
                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        if (array_book_im_image.contains(recyclerHolders.get(i).getPostImage())) {
                            if (isRow4) {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                            } else {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                            }
                        } else {
                            if (isRow4) {
                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                            } else {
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

            // Zoomy is registered on the post image at every bind to enable zoom gestures, with
            // immersive mode turned off.
            final Zoomy.Builder builder = new Zoomy.Builder((MainActivity) context)
                    .target(viewHolder.row_main_post_imageview)
                    .enableImmersiveMode(false);
            builder.register();


            // Stores the full-size post image URL and the type "image" on Methods before starting
            // AcStoryOpener. The full-size image URL is used for video entries too.
            viewHolder.row_feed_fullscreen_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    methods.SetStoryUrl(recyclerHolders.get(i).getPostImageFullSize());
                    methods.SetStoryWhat("image");
                    Intent intent = new Intent(context, AcStoryOpener.class);
                    context.startActivity(intent);
                }
            });

            // The profile picture and the profile row behave alike: when online they push
            // FragProfileViewer with the entry's name and id; when offline they show a toast.
            viewHolder.row_main_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (methods.isOnline()) {

                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId()));
                        }


                    } else {
                        Toasty.warning(context, context.getString(R.string.con_need_profile), Toast.LENGTH_SHORT, true).show();
                    }
                }
            });

            // Long press hands the profile image and id to FragFeed. Returning true consumes the
            // event, so the normal click does not fire after a long press.
            viewHolder.row_main_imageview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (methods.isOnline()) {
                        fragFeed.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                    } else {
                        Toasty.warning(context, context.getString(R.string.con_need_profile_long), Toast.LENGTH_SHORT, true).show();
                    }
                    return true;
                }
            });

            viewHolder.row_feed_profile_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (methods.isOnline()) {
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId()));
                        }

                    } else {
                        Toasty.warning(context, context.getString(R.string.con_need_profile), Toast.LENGTH_SHORT, true).show();
                    }
                }
            });

            viewHolder.row_feed_profile_lay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (methods.isOnline()) {
                        fragFeed.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                    } else {
                        Toasty.warning(context, context.getString(R.string.con_need_profile_long), Toast.LENGTH_SHORT, true).show();
                    }

                    return true;
                }
            });


            // Toggles the caption: any limit of 3 or fewer lines becomes 100, and anything above 3
            // becomes 2. So a collapsed caption at 2 expands to 100 on one tap, and the next tap
            // collapses it back to 2.
            viewHolder.row_main_post_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (viewHolder.row_main_post_textview.getMaxLines() <= 3) {
                        viewHolder.row_main_post_textview.setMaxLines(100);
                    } else {
                        viewHolder.row_main_post_textview.setMaxLines(2);
                    }

                }
            });


            // On API 23 and up, where storage needs a runtime permission, the name and full-size
            // URL are stored on MainActivity first. For images, whichToPermission tells the
            // activity's permission path what to fetch; for videos, the tap is handed to the
            // activity's download handler after an online check. Below API 23, images go straight
            // to Downloader, and videos go to the handler without the online check.
            viewHolder.row_feed_download_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ((MainActivity) context).imageNameForDownload = recyclerHolders.get(i).getName();
                        ((MainActivity) context).imageUrlForDownload = recyclerHolders.get(i).getPostImageFullSize();
                        if (recyclerHolders.get(i).getIsVideo()) {
                            if (methods.isOnline()) {

                                ((MainActivity) context).whichToPermission = "video";
                                ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getPostId());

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
                            ((MainActivity) context).VideoDownloadForOriginalServerFeedAdapteer(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getPostId());
                        } else {
                            downloader.DownloadImage(recyclerHolders.get(i).getPostImageFullSize(), recyclerHolders.get(i).getName());
                        }
                    }
                }
            });


            // The icon is changed before the stored change is made. Videos require a connection
            // and are added or removed through MainActivity. Images need no connection and use
            // ImageAdder and ImageRemover on this adapter's lists. Pro users skip the limBook
            // check; non-pro adds are allowed only under the limit.
            viewHolder.row_feed_bookmark_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (recyclerHolders.get(i).getIsVideo()) {
                        if (methods.isOnline()) {
                            try {
                                // A saved video is unbookmarked by its post image URL.
                                // MainActivity's remove handler receives only that URL.
                                if (array_book_vid_image.contains(recyclerHolders.get(i).getPostImage())) {
                                    if (darkTheme) {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                    } else {
                                        if (isRow4) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                        } else {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                        }
                                    }

                                    ((MainActivity) context).BookmarkRemoveArrangeForFeedAdapter(recyclerHolders.get(i).getPostImage());
                                } else if (((MainActivity) context).isPro()) {

                                    if (darkTheme) {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                    } else {
                                        if (isRow4) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                        } else {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                        }
                                    }


                                    ((MainActivity) context).BookmarkAddArrangeForFeedAdapter(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId()
                                            , recyclerHolders.get(i).getPost(), recyclerHolders.get(i).getProfileImage(),
                                            recyclerHolders.get(i).getPostId(), recyclerHolders.get(i).getPostImage());

                                } else {
                                    // The non-pro count is read from TinyDB at tap time, not from
                                    // the field loaded when the holder was created. With 8 stored
                                    // entries and limBook 8, the limit dialog opens.
                                    ArrayList<String> array_check = new ArrayList<>();
                                    String book_vid_image = "book_vid_image";
                                    try {
                                        array_check = tinyDB.getListString(book_vid_image);
                                    } catch (Exception e1) {
                                    }
                                    if (array_check.size() < limBook) {

                                        if (darkTheme) {
                                            viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                        } else {
                                            if (isRow4) {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_w);
                                            } else {
                                                viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmarked_b);
                                            }
                                        }

                                        ((MainActivity) context).BookmarkAddArrangeForFeedAdapter(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId()
                                                , recyclerHolders.get(i).getPost(), recyclerHolders.get(i).getProfileImage(),
                                                recyclerHolders.get(i).getPostId(), recyclerHolders.get(i).getPostImage());
                                    } else {
                                        LimitDialog(context, context.getString(R.string.limit_bookmarkVid));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            Toasty.warning(context, context.getString(R.string.con_need_video_bookmark), Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        try {
                            // A saved image is removed by its post image URL. ImageRemover finds
                            // its index in the image list and drops that index from all seven
                            // lists.
                            if (array_book_im_image.contains(recyclerHolders.get(i).getPostImage())) {
                                if (darkTheme) {
                                    viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                } else {
                                    if (isRow4) {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_w);
                                    } else {
                                        viewHolder.row_feed_bookmark_image.setImageResource(R.drawable.feed_bookmark_b);
                                    }
                                }
                                ImageRemover(recyclerHolders.get(i).getPostImage());
                            } else if (((MainActivity) context).isPro()) {

                                if (darkTheme) {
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
                                // Like the video check, this counts stored image bookmarks read
                                // fresh under book_im_image. A failed read leaves an empty list,
                                // which counts as zero and allows the add.
                                ArrayList<String> array_check = new ArrayList<>();
                                try {
                                    array_check = tinyDB.getListString(book_im_image);
                                } catch (Exception e1) {
                                }
                                if (array_check.size() < limBook) {

                                    if (darkTheme) {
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
                        } catch (Exception e) {
                        }
                    }

                }
            });


            // Dark and black themes set text colours, the row background and white icons from the
            // activity's flags. In the light theme these views keep whatever colours they already
            // have.
            if (((MainActivity) context).darkTheme) {
                viewHolder.row_main_name_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
                viewHolder.row_main_id_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                viewHolder.row_main_post_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                viewHolder.row_main_likes_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                viewHolder.row_main_messages_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
                viewHolder.row_feed_main_lay.setBackgroundColor(ContextCompat.getColor(context, R.color.darkTheme_background));
                viewHolder.row_feed_likes_imageview.setImageResource(R.drawable.feed_like_w);
                viewHolder.row_feed_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                viewHolder.row_feed_download_image.setImageResource(R.drawable.feed_download_w);
                viewHolder.row_feed_fullscreen_image.setImageResource(R.drawable.feed_full_w);

            } else if (((MainActivity) context).blackTheme) {
                viewHolder.row_main_name_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_full_white));
                viewHolder.row_main_id_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                viewHolder.row_main_post_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                viewHolder.row_main_likes_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                viewHolder.row_main_messages_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
                viewHolder.row_feed_main_lay.setBackgroundColor(ContextCompat.getColor(context, R.color.blackTheme_background));
                viewHolder.row_feed_likes_imageview.setImageResource(R.drawable.feed_like_w);
                viewHolder.row_feed_messages_imageview.setImageResource(R.drawable.feed_comments_w);
                viewHolder.row_feed_download_image.setImageResource(R.drawable.feed_download_w);
                viewHolder.row_feed_fullscreen_image.setImageResource(R.drawable.feed_full_w);
            }
        }

    }

    /**
     * Head entries map to TYPE_HEADER whatever their position. A non-head entry at a position
     * above 4000, such as 4001, maps to TYPE_FOOTER; every other entry maps to TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : (isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM);
    }

    /**
     * Decided by the entry's own head flag, not by position 0, so a head entry can appear at any
     * index.
     */
    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionFooter(int position) {
        return position > 4000;
    }

    /**
     * Counts every entry, head entries included, so positions line up one-to-one with
     * recyclerHolders.
     */
    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }


    /**
     * Appends the entry's fields to the seven image lists in a fixed order, saving each list right
     * after its append. The new bookmark takes the same index in every list only if all seven were
     * equal in length beforehand.
     */
    private void ImageAdder(int i) {

        array_book_im_name.add(recyclerHolders.get(i).getName());
        tinyDB.putListString(book_im_name, array_book_im_name);

        array_book_im_id.add(recyclerHolders.get(i).getId());
        tinyDB.putListString(book_im_id, array_book_im_id);

        array_book_im_image.add(recyclerHolders.get(i).getPostImage());
        tinyDB.putListString(book_im_image, array_book_im_image);

        array_book_im_post.add(recyclerHolders.get(i).getPost());
        tinyDB.putListString(book_im_post, array_book_im_post);

        array_book_im_circle.add(recyclerHolders.get(i).getProfileImage());
        tinyDB.putListString(book_im_circle, array_book_im_circle);

        array_book_im_post_url.add(recyclerHolders.get(i).getPostUrl());
        tinyDB.putListString(book_im_post_url, array_book_im_post_url);

        // The full-resolution list receives the full-size URL of the post image.
        array_book_im_full_reso.add(recyclerHolders.get(i).getPostImageFullSize());
        tinyDB.putListString(book_im_full_reso, array_book_im_full_reso);

    }

    /**
     * Uses the first index of the URL in the image list for all seven lists. With duplicate URLs
     * only the first bookmark goes. The caller checks contains first, so the index is never -1.
     * For example, a URL at index 3 in lists of 5 leaves each list with 4 entries, and every list
     * is then saved.
     */
    private void ImageRemover(String imUrl) {
        int index = array_book_im_image.indexOf(imUrl);
        array_book_im_name.remove(index);
        array_book_im_id.remove(index);
        array_book_im_image.remove(index);
        array_book_im_post.remove(index);
        array_book_im_circle.remove(index);
        array_book_im_post_url.remove(index);
        array_book_im_full_reso.remove(index);
        tinyDB.putListString(book_im_name, array_book_im_name);
        tinyDB.putListString(book_im_id, array_book_im_id);
        tinyDB.putListString(book_im_image, array_book_im_image);
        tinyDB.putListString(book_im_post, array_book_im_post);
        tinyDB.putListString(book_im_circle, array_book_im_circle);
        tinyDB.putListString(book_im_post_url, array_book_im_post_url);
        tinyDB.putListString(book_im_full_reso, array_book_im_full_reso);
    }

    /**
     * Mirrors ImageAdder for the seven video lists, except that the mp4 list gets the literal "no"
     * instead of a value from the entry.
     */
    void VideoAdder(int i) {
        array_book_vid_name.add(recyclerHolders.get(i).getName());
        tinyDB.putListString(book_vid_name, array_book_vid_name);

        array_book_vid_id.add(recyclerHolders.get(i).getId());
        tinyDB.putListString(book_vid_id, array_book_vid_id);

        array_book_vid_image.add(recyclerHolders.get(i).getPostImage());
        tinyDB.putListString(book_vid_image, array_book_vid_image);

        array_book_vid_post.add(recyclerHolders.get(i).getPost());
        tinyDB.putListString(book_vid_post, array_book_vid_post);

        array_book_vid_circle.add(recyclerHolders.get(i).getProfileImage());
        tinyDB.putListString(book_vid_circle, array_book_vid_circle);

        array_book_vid_post_url.add(recyclerHolders.get(i).getPostUrl());
        tinyDB.putListString(book_vid_post_url, array_book_vid_post_url);

        array_book_vid_mp4.add("no");
        tinyDB.putListString(book_vid_mp4, array_book_vid_mp4);


    }

    /**
     * Mirrors ImageRemover: the first index of the URL in array_book_vid_image is removed from all
     * seven video lists, and each list is saved back. The URL must be present, because remove with
     * -1 throws.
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
     * Shown when a non-pro user reaches limBook. The positive button pushes FragDeal when
     * navigation is available. The negative button only runs the default handling, which closes
     * the dialog. The colours are passed as resource ids.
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
