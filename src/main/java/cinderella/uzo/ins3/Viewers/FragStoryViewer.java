/*
 * Shows one user's stories as a tappable grid. newInstance packs the id, profile image URL and the
 * image and video URL lists into the fragment arguments, and onCreateView reads them back.
 * onViewCreated builds a holder list with a head entry first, then the images, then the videos,
 * and RecyclerViewArranger hands that list to a grid whose column count follows islandscape. A tap
 * stores the story URL and kind in Methods and opens AcStoryOpener. A long press sends the file to
 * MainActivity or Downloader, and vertical gestures slide the profile bar and the activity toolbar
 * away or back.
 */
package cinderella.uzo.ins3.Viewers;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Download.Downloader;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Stories.Adapter.AdapterStoriesDetail;
import cinderella.uzo.ins3.Stories.Holder.HolderStoriesDetail;
import cinderella.uzo.ins3.Utils.RecyclerItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FragStoryViewer extends BaseFragment implements ObservableScrollViewCallbacks {

    /**
     * Argument keys; newInstance and onCreateView must use the same constant for each value,
     * whatever the string inside it.
     */
    private static final String ARGS_ID = "ARGS_ID";
    private static final String ARGS_IMAGE = "ARGS_IMAGE";
    private static final String ARGS_ARRAY_IMAGES = "ARGS_ARRAY_URLS";
    private static final String ARGS_ARRAY_VIDEOS = "ARGS_ARRAY";

    ObservableRecyclerView recycler_view_stories;
    ProgressBar stories_id_progressbar;
    /**
     * Both start false: isLoaded keeps the list from being rebuilt while this fragment instance
     * lives, and islandscape selects the three-column portrait grid until onConfigurationChanged
     * reports landscape.
     */
    boolean isLoaded, islandscape;
    RelativeLayout frag_story_tap_to_profile;
    TextView stories_id_textview;
    CircleImageView stories_profile_imageview;
    String arg_id, arg_profileImage;
    ArrayList<String> array_images, array_videos;
    /**
     * The adapter's data, where index 0 is the head entry and story holders follow in
     * image-then-video order; the click handlers rely on that order.
     */
    ArrayList<HolderStoriesDetail> array_stories_all;
    AdapterStoriesDetail adapterStoriesDetail;

    Methods methods;

    /**
     * The lists are stored as given, and onCreateView reads them back under the same keys.
     */
    public static FragStoryViewer newInstance(String id, String image, ArrayList<String> array_images, ArrayList<String> array_videos) {
        Bundle args = new Bundle();
        args.putString(ARGS_ID, id);
        args.putString(ARGS_IMAGE, image);
        args.putStringArrayList(ARGS_ARRAY_IMAGES, array_images);
        args.putStringArrayList(ARGS_ARRAY_VIDEOS, array_videos);

        FragStoryViewer fragment = new FragStoryViewer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_story_viewer, container , false);
        Bundle bundle = this.getArguments();
        // Without arguments the id, image and both lists stay null; HolderArranger's catches then
        // skip the missing lists.
        if(bundle != null){
            arg_id = bundle.getString(ARGS_ID);
            arg_profileImage = bundle.getString(ARGS_IMAGE);
            array_images = bundle.getStringArrayList(ARGS_ARRAY_IMAGES);
            array_videos = bundle.getStringArrayList(ARGS_ARRAY_VIDEOS);
            ((MainActivity)getActivity()).updateToolbarTitle(getString(R.string.t9));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero-duration animation to translationY 0 snaps the toolbar back into view at once, in
        // case an earlier scroll left it pushed up.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY",0f);
        mover.setDuration(0);
        mover.start();

        methods = new Methods(getActivity());
        stories_id_progressbar = (ProgressBar) getActivity().findViewById(R.id.stories_id_progressbar);
        recycler_view_stories = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_stories);
        frag_story_tap_to_profile = (RelativeLayout) getActivity().findViewById(R.id.frag_story_tap_to_profile);

        // On the first view creation the list is built and filled. When the view is recreated for
        // the same instance, the existing list is reused, only the progress bar is hidden and the
        // touch listener is added to the newly found recycler view.
        if(!isLoaded) {
            isLoaded = true;
            array_stories_all = new ArrayList<>();

            // Add pseudo views (head of recyclerview)
            HolderStoriesDetail holderStoriesDetail = new HolderStoriesDetail();
            // The head entry fills position 0, which the span lookup widens to a full row and the
            // click handlers skip.
            holderStoriesDetail.setHead(true);
            array_stories_all.add(holderStoriesDetail);

            HolderArranger();
            Clicker();
        }else {
            stories_id_progressbar.setVisibility(View.GONE);
            Clicker();
        }

        stories_id_textview = (TextView) getActivity().findViewById(R.id.stories_id_textview);
        stories_profile_imageview = (CircleImageView) getActivity().findViewById(R.id.stories_profile_imageview);
        // Any failure in setting the id text or starting the Glide load is swallowed, so the rest
        // of the setup still runs.
        try {
            stories_id_textview.setText(arg_id);
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .override(150, 150);
            Glide.with(getActivity()).load(arg_profileImage).apply(myOptions).into(stories_profile_imageview);
        } catch (Exception e) { }

        // Tap user profile picture to visit him/her
        frag_story_tap_to_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mFragmentNavigation comes from BaseFragment; without it the tap does nothing.
                if (mFragmentNavigation != null)
                    mFragmentNavigation.pushFragment(FragProfileViewer.newInstance("",arg_id));
            }
        });

        RecyclerViewArranger();
    }

    /**
     * Builds a new grid manager and adapter on each call, so it can run again after an orientation
     * change without extra state. All errors are swallowed.
     */
    void RecyclerViewArranger() {
        try {
            if (islandscape) {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Position 0 spans all 4 columns, and every other item takes 1, so
                        // landscape shows four thumbnails per row under the head.
                        return (position == 0) ? 4 : 1;
                    }
                });
                recycler_view_stories.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Portrait example: position 0 takes all 3 spans, positions 1 to 3 fill
                        // the next row and position 4 starts a new one.
                        return (position == 0) ? 3 : 1;
                    }
                });
                recycler_view_stories.setLayoutManager(layoutManager);
            }
            recycler_view_stories.setHasFixedSize(true);
            // Routes scroll gestures to onUpOrCancelMotionEvent below.
            recycler_view_stories.setScrollViewCallbacks(this);

            // The adapter wraps the same list object that HolderArranger fills, so later additions
            // appear after notifyDataSetChanged.
            adapterStoriesDetail = new AdapterStoriesDetail(mFragmentNavigation,array_stories_all);
            recycler_view_stories.setAdapter(adapterStoriesDetail);
        } catch (Exception ignored) { }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both bars are reset to translationY 0 first, so neither stays hidden after the grid is
        // rebuilt.
        ObjectAnimator mover = ObjectAnimator.ofFloat(frag_story_tap_to_profile, "translationY",0f);
        mover.setDuration(0);
        mover.start();
        ObjectAnimator mover2 = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY",0f);
        mover2.setDuration(0);
        mover2.start();

        // Other orientation values leave both the flag and the layout unchanged.
        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE) {
            islandscape = true;
            RecyclerViewArranger();

        }else if (newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
            islandscape = false;
            RecyclerViewArranger();
        }
    }


    /**
     * Appends one holder per image and then one per video after the head entry. Each loop has its
     * own try, so a null image list does not stop the videos from being added.
     */
    void HolderArranger() {
        try {
            for (int i = 0; i < array_images.size(); i++) {
                HolderStoriesDetail holderStoriesDetail = new HolderStoriesDetail();
                holderStoriesDetail.setUrl(array_images.get(i));
                holderStoriesDetail.setIsVideo(false);
                holderStoriesDetail.setHead(false);
                array_stories_all.add(holderStoriesDetail);
            }
        } catch (Exception ignored) { }

        try {
            for (int i = 0; i < array_videos.size(); i++) {
                HolderStoriesDetail holderStoriesDetail = new HolderStoriesDetail();
                holderStoriesDetail.setUrl(array_videos.get(i));
                holderStoriesDetail.setIsVideo(true);
                holderStoriesDetail.setHead(false);
                array_stories_all.add(holderStoriesDetail);
            }
            // Errors from this call or from the video loop are caught by the surrounding catch.
            adapterStoriesDetail.notifyDataSetChanged();
        } catch (Exception ignored) { }

        // After 3sec hide progress bar
        Handler handler = new Handler();
        // The progress bar is hidden 3000 ms after this call, whether or not any items were added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stories_id_progressbar.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Both handlers map a grid position to a story. Example with 2 images and 3 videos: position 4
     * gives index 3, which is not below 2, so it opens video 3 - 2 = 1.
     */
    void Clicker(){

        recycler_view_stories.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_stories, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the pseudo head item, so story indices start at position 1
                int correctIndice = position-1;
                // This return excludes the head at position 0.
                if (correctIndice < 0) return;

                if(correctIndice < array_images.size()) {
                    // The URL and its kind are stored in Methods before AcStoryOpener starts.
                    methods.SetStoryUrl(array_images.get(correctIndice));
                    methods.SetStoryWhat("image");
                } else {
                    methods.SetStoryUrl(array_videos.get(correctIndice - array_images.size()));
                    methods.SetStoryWhat("video");
                }

                // After getting the type and URL just open the Activity
                Intent intent = new Intent(getActivity(),AcStoryOpener.class);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // Position 0 is the pseudo head item, so story indices start at position 1
                int correctIndice = position-1;
                if (correctIndice < 0) return;

                // The user id is passed as the file name for both images and videos.
                String name = arg_id;
                if(correctIndice < array_images.size()) {

                    // On API 23 and above, the name, URL and kind are placed on MainActivity
                    // fields before GetPermission is called. Below API 23, Downloader is called
                    // directly.
                    if(Build.VERSION.SDK_INT >= 23) {
                        ((MainActivity)getActivity()).imageNameForDownload = name;
                        ((MainActivity)getActivity()).imageUrlForDownload = array_images.get(correctIndice);
                        ((MainActivity)getActivity()).whichToPermission = "image";
                        ((MainActivity)getActivity()).GetPermission();
                    } else {
                        Downloader downloader = new Downloader(((MainActivity)getActivity()));
                        downloader.DownloadImage(array_images.get(correctIndice),name);
                    }
                } else {

                    // For videos, the name goes into the activity's inc_vid_name_textview and the
                    // URL into vidMP4, not into the image fields.
                    if(Build.VERSION.SDK_INT >= 23) {
                        ((MainActivity)getActivity()).inc_vid_name_textview.setText(name);
                        ((MainActivity)getActivity()).vidMP4 =  array_videos.get(correctIndice - array_images.size());
                        ((MainActivity)getActivity()).whichToPermission = "video";
                        ((MainActivity)getActivity()).GetPermission();

                    } else {
                        Downloader downloader = new Downloader(((MainActivity)getActivity()));
                        downloader.DownloadVideo(array_videos.get(correctIndice - array_images.size()),name);
                    }
                }
            }
        }));
    }

    /**
     * Left empty; only the up and cancel callback reacts to scrolling.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP slides the profile bar (300 ms) and the toolbar (500 ms) 500 px upward. DOWN brings
        // both back to 0. Any other state leaves them where they are.
        if(scrollState == ScrollState.UP) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(frag_story_tap_to_profile, "translationY",-500f);
            mover.setDuration(300);
            mover.start();
            ObjectAnimator mover2 = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY",-500f);
            mover2.setDuration(500);
            mover2.start();
        }else if (scrollState == ScrollState.DOWN) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(frag_story_tap_to_profile, "translationY",0f);
            mover.setDuration(400);
            mover.start();
            ObjectAnimator mover2 = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY",0f);
            mover2.setDuration(300);
            mover2.start();
        }
    }

}
