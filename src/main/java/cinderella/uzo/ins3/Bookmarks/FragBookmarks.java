/*
 * Shows the user's bookmarked image and video posts as two grids, one visible at a time, chosen by
 * two tab labels. onViewCreated creates the TinyDB store first. It then runs ArrayArranger, which
 * loads and reverses the saved lists and puts a header entry at index 0. Next comes
 * RecyclerArranger, which builds grids where that header spans a full row and attaches adapters
 * over the same lists. Last is ClickArranger, which wires taps to the image viewer or MainActivity
 * video playback and long presses to a preview dialog. Upward and downward scroll gestures slide
 * the MainActivity toolbar out of view and back.
 */
package cinderella.uzo.ins3.Bookmarks;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Bookmarks.Adapter.AdapterMarksImages;
import cinderella.uzo.ins3.Bookmarks.Adapter.AdapterMarksVideos;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksImages;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksVideos;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.RecyclerItemClickListener;
import cinderella.uzo.ins3.Utils.TinyDB;
import cinderella.uzo.ins3.Viewers.FragImageViewer2;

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

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields are shared state between the three setup methods, the tab listeners and the item click
 * listeners, so the arrays must be filled before any listener reads them.
 */
public class FragBookmarks extends BaseFragment implements ObservableScrollViewCallbacks {
    /**
     * Filled from TinyDB by ArrayArranger; after that call it is the same list object as
     * array_book_im_all, so it also holds the header at index 0.
     */
    List<HolderMarksImages> list_marks_images;
    List<HolderMarksVideos> list_marks_videos;
    /**
     * Both views live at the same time; only one is VISIBLE, chosen by isVideo.
     */
    ObservableRecyclerView recycler_view_bookmark_image, recycler_view_bookmark_video;
    TextView bookmark_images_textview, bookmark_videos_textview;
    /**
     * isLongClicked is true while a preview dialog opened by LongClick is up and false after its
     * close button; isVideo picks which tab RecyclerArranger shows.
     */
    boolean isLongClicked, isVideo;
    /**
     * manager drives the image grid and manager2 the video grid; RecyclerArranger creates new ones
     * on every call because a GridLayoutManager can be attached to only one RecyclerView.
     */
    GridLayoutManager manager, manager2;
    /**
     * Adapter data for the image grid: index 0 is the header, and each later index matches the
     * adapter position, so click handlers index it directly with the position they receive.
     */
    List<HolderMarksImages> array_book_im_all;
    List<HolderMarksVideos> array_book_vid_all;
    /**
     * Loaded and reversed alongside the post lists, so the two kinds of list keep the same order.
     */
    ArrayList<String> list_marks_image_ids, list_marks_video_ids;
    /**
     * Holds the most recent preview dialog so its close button can dismiss it.
     */
    Dialog builder;
    MainActivity mainActivity;
    TinyDB tinyDB;

    /**
     * isLandscape is updated only by onConfigurationChanged.
     */
    boolean isLoaded, isLoaded2, isLandscape;
    /**
     * Position RecyclerArranger scrolls the video grid to; it starts at 0.
     */
    int lastVisiblePosition = 0;

    /**
     * Takes no arguments, so the fragment needs no Bundle to start.
     */
    public static FragBookmarks newInstance() {
        FragBookmarks fragment = new FragBookmarks();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; views are looked up and filled in onViewCreated.
        View view = inflater.inflate(R.layout.f_bookmarks, container, false);
        ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t7));
        // Cached so listeners and scroll callbacks can reach the toolbar without casting the
        // activity each time.
        mainActivity = ((MainActivity) getActivity());
        return view;
    }

    /**
     * Rebuilds all bookmark lists from TinyDB on each call, so bookmarks saved elsewhere show up
     * only after this runs again.
     */
    void ArrayArranger() {
        list_marks_image_ids = new ArrayList<>();
        list_marks_images = new ArrayList<>();
        array_book_vid_all = new ArrayList<>();

        // Header entries placed at position 0 of each list
        HolderMarksImages hmi = new HolderMarksImages();
        hmi.setHeadOrNot(true);
        HolderMarksVideos hmv = new HolderMarksVideos();
        hmv.setHeadOrNot(true);

        // Each read is wrapped so that a thrown exception or a null result both fall back to an
        // empty list, and the header insertion below always has a list to work on.
        try {
            list_marks_image_ids = tinyDB.getListString(getString(R.string.database_marks_images_post_ids));
            if (list_marks_image_ids == null) {
                list_marks_image_ids = new ArrayList<>();
            }
        } catch (Exception e) {
            list_marks_image_ids = new ArrayList<>();
        }

        try {
            list_marks_images = tinyDB.getMarksImages();
            if (list_marks_images == null) {
                list_marks_images = new ArrayList<>();
            }
        } catch (Exception e) {
            list_marks_images = new ArrayList<>();
        }

        try {
            list_marks_video_ids = tinyDB.getListString(getString(R.string.database_marks_videos_post_ids));
            if (list_marks_video_ids == null) {
                list_marks_video_ids = new ArrayList<>();
            }
        } catch (Exception e) {
            list_marks_video_ids = new ArrayList<>();
        }

        try {
            list_marks_videos = tinyDB.getMarksVideos();
            if (list_marks_videos == null) {
                list_marks_videos = new ArrayList<>();
            }
        } catch (Exception e) {
            list_marks_videos = new ArrayList<>();
        }

        // Reverses the stored order so the last saved entry comes first; for example stored [A, B,
        // C] becomes [C, B, A], and with the header added below the grid shows [H, C, B, A].
        Collections.reverse(list_marks_image_ids);
        Collections.reverse(list_marks_images);
        Collections.reverse(list_marks_video_ids);
        Collections.reverse(list_marks_videos);

        // Assigns the reference, not a copy, so adding the header here also changes
        // list_marks_images.
        array_book_im_all = list_marks_images;
        if (array_book_im_all == null) {
            array_book_im_all = new ArrayList<>();
            array_book_im_all.add(0, hmi);
        } else {
            // With no bookmarks the list holds just the header, so the grid shows only the header
            // row.
            array_book_im_all.add(0, hmi);
        }

        array_book_vid_all = list_marks_videos;
        if (array_book_vid_all == null) {
            array_book_vid_all = new ArrayList<>();
            array_book_vid_all.add(0, hmv);
        } else {
            array_book_vid_all.add(0, hmv);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be created before ArrayArranger, which reads from it.
        tinyDB = new TinyDB(getContext());

        // Lookup goes through the activity, so it searches the activity's whole view hierarchy
        // rather than only the view returned by onCreateView.
        bookmark_images_textview = (TextView) getActivity().findViewById(R.id.bookmark_images_textview);
        bookmark_videos_textview = (TextView) getActivity().findViewById(R.id.bookmark_videos_textview);
        recycler_view_bookmark_image = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_bookmark_image);
        recycler_view_bookmark_video = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_bookmark_video);

        // Only the dark and black themes recolor the labels; other themes keep the colors from the
        // layout.
        if (((MainActivity) getActivity()).darkTheme) {
            bookmark_images_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
            bookmark_videos_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
        } else if (((MainActivity) getActivity()).blackTheme) {
            bookmark_images_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
            bookmark_videos_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
        }

        // A zero-duration animation snaps the toolbar back to translationY 0, undoing any hide
        // left by onUpOrCancelMotionEvent on another screen.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();

        // Order matters: RecyclerArranger and ClickArranger both read array_book_im_all and
        // array_book_vid_all, which ArrayArranger fills.
        ArrayArranger();
        RecyclerArranger();
        ClickArranger();

        bookmark_images_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ObjectAnimator mover = ObjectAnimator.ofFloat(mainActivity.toolbar_container, "translationY", 0);
                mover.setDuration(0);
                mover.start();

                // isVideo is set before RecyclerArranger so the rebuild shows and colors the right
                // tab; the visibility calls after it repeat what RecyclerArranger already set.
                isVideo = false;
                bookmark_images_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                bookmark_videos_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_active_icon));
                RecyclerArranger();

                recycler_view_bookmark_video.setVisibility(View.GONE);
                recycler_view_bookmark_image.setVisibility(View.VISIBLE);
            }
        });

        bookmark_videos_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ObjectAnimator mover = ObjectAnimator.ofFloat(mainActivity.toolbar_container, "translationY", 0);
                mover.setDuration(0);
                mover.start();

                // Same steps as the image tab with the colors and visibility swapped.
                isVideo = true;
                bookmark_images_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_active_icon));
                bookmark_videos_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                RecyclerArranger();

                recycler_view_bookmark_video.setVisibility(View.VISIBLE);
                recycler_view_bookmark_image.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the grids so the column count follows the new orientation; any orientation other
     * than landscape or portrait leaves the grids as they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            RecyclerArranger();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            RecyclerArranger();
        }
    }

    /**
     * Reads the current resource configuration rather than isLandscape, so the column count is
     * right even on the first call from onViewCreated. It uses 4 columns in landscape and 3
     * otherwise. Position 0 spans every column; for example, in portrait the header fills row one
     * and items 1 to 3 fill row two.
     */
    void RecyclerArranger() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            manager = new GridLayoutManager(getActivity(), 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
            manager2 = new GridLayoutManager(getActivity(), 4);
            manager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });

        } else {

            manager = new GridLayoutManager(getActivity(), 3);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            manager2 = new GridLayoutManager(getActivity(), 3);
            manager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });

        }


        // This fragment gets scroll callbacks from both grids so onUpOrCancelMotionEvent can move
        // the toolbar whichever tab is showing.
        recycler_view_bookmark_image.setScrollViewCallbacks(this);
        recycler_view_bookmark_image.setHasFixedSize(true);

        recycler_view_bookmark_video.setScrollViewCallbacks(this);
        recycler_view_bookmark_video.setHasFixedSize(true);

        recycler_view_bookmark_image.setLayoutManager(manager);
        recycler_view_bookmark_video.setLayoutManager(manager2);

        // Adapters wrap the lists already in memory; nothing is reloaded from TinyDB here.
        AdapterMarksVideos adapterMarksVideos = new AdapterMarksVideos(array_book_vid_all);
        AdapterMarksImages adapterMarksImages = new AdapterMarksImages(array_book_im_all);

        // Only the active label is turned blue; the other label keeps whatever color it had
        // before, which the tab listeners set themselves.
        if (isVideo) {
            bookmark_videos_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            recycler_view_bookmark_image.setVisibility(View.GONE);
            recycler_view_bookmark_video.setVisibility(View.VISIBLE);
        } else {
            bookmark_images_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            recycler_view_bookmark_image.setVisibility(View.VISIBLE);
            recycler_view_bookmark_video.setVisibility(View.GONE);
        }

        // New adapters are set on every call, so after a rotation each grid redraws from its first
        // item.
        recycler_view_bookmark_image.setAdapter(adapterMarksImages);
        recycler_view_bookmark_video.setAdapter(adapterMarksVideos);

        // Both branches scroll the video grid to lastVisiblePosition; the image grid is not
        // scrolled.
        if (isLandscape) {
            ((GridLayoutManager) recycler_view_bookmark_video.getLayoutManager()).scrollToPosition(lastVisiblePosition);
        } else {
            ((GridLayoutManager) recycler_view_bookmark_video.getLayoutManager()).scrollToPosition(lastVisiblePosition);
        }

    }

    /**
     * Left empty; the interface requires it but no per-pixel scroll handling is done.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    /**
     * Left empty, as required by the interface.
     */
    @Override
    public void onDownMotionEvent() {

    }

    /**
     * An upward gesture slides the toolbar 300 pixels up over 300 ms, and a downward one brings it
     * back to 0. Any other state, such as STOP, leaves it where it is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(mainActivity.toolbar_container, "translationY", -300);
            mover.setDuration(300);
            mover.start();
        } else if (scrollState == ScrollState.DOWN) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(mainActivity.toolbar_container, "translationY", 0);
            mover.setDuration(300);
            mover.start();
        }
    }

    /**
     * Called once from onViewCreated; RecyclerArranger does not add listeners again, so each grid
     * has exactly one touch listener from here.
     */
    void ClickArranger() {
        recycler_view_bookmark_video.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_bookmark_video, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a connection a warning toast is shown and nothing opens, even when the
                // header is tapped.
                Methods methods = new Methods(getActivity());
                if (methods.isOnline()) {
                    // Position 0 is the header entry and opens nothing.
                    if (position != 0) {
                        // The two empty strings fill fixed argument slots that bookmarks have no
                        // data for.
                        mainActivity.VideoArangeForOriginalServerFeedAdapteer(
                                array_book_vid_all.get(position).getUser_fullname(),
                                array_book_vid_all.get(position).getUser_id(),
                                array_book_vid_all.get(position).getPost_text(),
                                "", "",
                                array_book_vid_all.get(position).getUser_image(),
                                array_book_vid_all.get(position).getPost_id(),
                                array_book_vid_all.get(position).getPost_thumb());
                    }
                } else {
                    Toasty.warning(getActivity(), getString(R.string.con_need_video), Toast.LENGTH_SHORT, true).show();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // For videos the preview shows the post thumbnail, and the user id is passed as
                // the id text.
                if (position != 0) {
                    LongClick(array_book_vid_all.get(position).getPost_thumb(), array_book_vid_all.get(position).getUser_image(),
                            array_book_vid_all.get(position).getUser_fullname(), array_book_vid_all.get(position).getUser_id(),
                            array_book_vid_all.get(position).getPost_text());
                }
            }
        }));

        recycler_view_bookmark_image.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_bookmark_image, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Any exception while building arguments or pushing the fragment is swallowed, so
                // a failed tap simply does nothing.
                try {
                    if (position != 0) {
                        String thumb;
                        Bundle arguments = new Bundle();

                        // The integer resource picks the thumbnail size: 0 selects the 150 version
                        // and any other value the 240 version.
                        if (getResources().getInteger(R.integer.view_profile_grid_im_reso) == 0) {
                            thumb = array_book_im_all.get(position).getPost_thumb_150();
                        } else {
                            thumb = array_book_im_all.get(position).getPost_thumb_240();
                        }
                        arguments.putString("ARGS_POST_ID", array_book_im_all.get(position).getPost_id());
                        arguments.putString("ARGS_THUMB_URL", thumb);
                        arguments.putString("ARGS_ACTUAL_URL", array_book_im_all.get(position).getPost_image_720());
                        arguments.putString("ARGS_USER_NAME", array_book_im_all.get(position).getUser_username());
                        arguments.putString("ARGS_USER_FULLNAME", array_book_im_all.get(position).getUser_fullname());
                        arguments.putString("ARGS_USER_PROFILEIMAGEURL", array_book_im_all.get(position).getUser_image());
                        // Counts are always passed as "0" because the bookmark entries carry no
                        // like or comment counts here.
                        arguments.putString("ARGS_LIKES_COUNT", "0");
                        arguments.putString("ARGS_COMMENTS_COUNT", "0");
                        arguments.putString("ARGS_POST_TEXT", array_book_im_all.get(position).getPost_text());
                        arguments.putString("ARGS_IM_FULLSIZE", array_book_im_all.get(position).getPost_image_highRes());
                        arguments.putString("ARGS_FROM_WHERE", "bookmark");

                        FragImageViewer2 fragment = new FragImageViewer2();
                        fragment.setArguments(arguments);
                        // With no navigation host attached, the tap does nothing.
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(fragment);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                if (position != 0) {
                    // For images the preview shows the 720 image, and the username is passed as
                    // the id text.
                    LongClick(array_book_im_all.get(position).getPost_image_720(), array_book_im_all.get(position).getUser_image(),
                            array_book_im_all.get(position).getUser_fullname(), array_book_im_all.get(position).getUser_username(),
                            array_book_im_all.get(position).getPost_text());
                }
            }
        }));
    }

    /**
     * Builds a new preview dialog on every call, with a full-size post image, avatar, name, id and
     * post text, styled for the active theme.
     */
    public void LongClick(String postImage, String circle, String name, String id, String post) {

        isLongClicked = true;

        View view = getLayoutInflater().inflate(R.layout.image_long, null);

        // This PhotoView shows the post image, so the preview can be zoomed.
        final PhotoView profile_long_imageview = (PhotoView) view.findViewById(R.id.profile_long_imageview);
        profile_long_imageview.setVisibility(View.VISIBLE);

        final LinearLayout long_top_lay = (LinearLayout) view.findViewById(R.id.long_top_lay);
        final RelativeLayout long_bottom_lay = (RelativeLayout) view.findViewById(R.id.long_bottom_lay);
        final View profile_long_view = view.findViewById(R.id.profile_long_view);
        final CircleImageView profile_long_circle = (CircleImageView) view.findViewById(R.id.profile_long_circle);
        final TextView profile_long_name_textview = (TextView) view.findViewById(R.id.profile_long_name_textview);
        final TextView profile_long_id_textview = (TextView) view.findViewById(R.id.profile_long_id_textview);
        final TextView profile_long_postTextView = (TextView) view.findViewById(R.id.profile_long_postTextView);

        // Only the dark and black themes restyle the dialog; other themes keep the layout's own
        // look.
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

        // SIZE_ORIGINAL asks Glide to load the image at full resolution instead of scaling it to
        // the view.
        RequestOptions myOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);
        Glide.with(getActivity()).load(postImage).apply(myOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure a short toast appears, but the dialog still opens; returning false
                // lets Glide go on with its normal failure handling on the target.
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // profile_long_view covers the image area until the load finishes and is hidden
                // once the image is ready.
                profile_long_view.setVisibility(View.GONE);
                return false;
            }
        }).into(profile_long_imageview);

        // Adds '@' unless the id already contains one; for example "anna" becomes "@anna", while
        // "@anna" is kept as is.
        if (!id.contains("@")) {
            profile_long_id_textview.setText("@" + id);
        } else {
            profile_long_id_textview.setText(id);
        }
        profile_long_name_textview.setText(name);
        profile_long_postTextView.setText(post);

        // Avatar is center-cropped and decoded at 80x80 to suit the small circle view.
        RequestOptions myOptions2 = new RequestOptions().centerCrop().override(80, 80);
        Glide.with(getActivity()).load(circle).apply(myOptions2).into(profile_long_circle);

        ImageView profile_long_close_imageview = (ImageView) view.findViewById(R.id.profile_long_close_imageview);
        profile_long_close_imageview.setVisibility(View.VISIBLE);
        profile_long_close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads builder when clicked, so it dismisses the dialog most recently stored by
                // LongClick.
                isLongClicked = false;
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });

        // Replaces any earlier dialog reference; the close button above relies on this field.
        builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own bordered backgrounds show instead
        // of the default dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setContentView(view);

        // Shown only after the content view is set, so the dialog opens with the inflated layout.
        builder.show();
    }
}
