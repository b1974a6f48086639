/*
 * Feeds a staggered grid of profile posts to a RecyclerView, where each HolderProfile's flags
 * decide whether a row is the fragment-supplied header, a progress row, a footer offering deals,
 * or a post thumbnail. getItemViewType and onCreateViewHolder pick the layout, and
 * onBindViewHolder fills it by reading the same flags again, so the two must agree for a given
 * row. The integer resource view_profile_grid_im_reso sets the thumbnail size. A tap on an image
 * opens FragImageViewer2 through the navigation callback, a tap on a video goes to MainActivity,
 * and a long press hands the post's details to FragProfileViewer. The adapter keeps the caller's
 * list reference, not a copy, so changes made to that list appear once RecyclerView is notified.
 */
package cinderella.uzo.ins3.Profile.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.Holder.HolderProfile;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragImageViewer2;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterProfile extends RecyclerView.Adapter<AdapterProfile.ViewHolder> {
    /**
     * Every binding and view-type lookup calls a getter directly on the element at its position,
     * so the list must not hold null entries.
     */
    private ArrayList<HolderProfile> recyclerHolders;

    private FragProfileViewer fragProfileViewer;
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    /**
     * Every TYPE_HEADER holder wraps this same View instance rather than inflating a new one.
     */
    private View viewHead;


    /**
     * These are the view type codes returned by getItemViewType. TYPE_ITEM and TYPE_FOOTER both
     * fall through to the row_profile layout in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_PROGRESS = 3;

    /**
     * The header view is created by the fragment and handed in here.
     */
    public AdapterProfile(View viewHead, BaseFragment.FragmentNavigation mFragmentNavigation, FragProfileViewer fragProfileViewer, ArrayList<HolderProfile> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
        this.fragProfileViewer = fragProfileViewer;
        this.viewHead = viewHead;
        this.mFragmentNavigation = mFragmentNavigation;
    }

    // Creates a ViewHolder and initializes some private fields to be used by RecyclerView.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The header is not inflated here; the fragment's prepared view is wrapped as it is, so
        // its content is whatever the fragment set up.
        if (i == TYPE_HEADER) {
            return new ViewHolder(viewHead);
        } else if (i == TYPE_PROGRESS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_progress, viewGroup, false);
            return new ViewHolder(v);
        } else {
            // Items and footers share this layout, and onBindViewHolder switches between the image
            // part and the footer part inside it by changing visibility.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_profile, viewGroup, false);
            return new ViewHolder(v);
        }
    }


    /**
     * Records which resolution branch the most recent item bind took. Because it is an adapter
     * field, it reflects the last bound row, not any particular one.
     */
    int whichOneLoaded = 0;
    String whichView = "";

    long then = 0;

    // bind the ViewHolder to our data.
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Context context = holder.itemView.getContext();

        // The branches test the holder's flags in the order head, progress, foot, item, so a
        // holder with several flags set takes the first branch that matches.
        if (recyclerHolders.get(position).getHead()) {
            // New layout params replace whatever a recycled view had, and full span stretches the
            // row across every column of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    new StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (recyclerHolders.get(position).getProgress()) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    new StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);

        } else if (recyclerHolders.get(position).getFoot()) {
            // The total post count is read from the default shared preferences under
            // TotalPostCountForProfileFooter, and -1 comes back when the key was never written.
            SharedPreferences sReciprocal = PreferenceManager.getDefaultSharedPreferences(context);
            int getCount = sReciprocal.getInt("TotalPostCountForProfileFooter", -1);

            if(getCount == -1){
                holder.row_profile_footer_textview.setText("Get PRO to see others");

            } else {
              // The displayed count is the stored total minus 216. For example, a stored 300 gives
              // "Get PRO to see other 84 posts", and a stored value below 216 puts a negative
              // number in the text.
              String getCountString = String.valueOf(getCount - 216);
                holder.row_profile_footer_textview.setText("Get PRO to see other " + getCountString + " posts");
            }

            // The footer reuses the row_profile layout, so the image and the video badge are
            // hidden and the footer part is shown. The item branch undoes this when the holder is
            // recycled.
            holder.row_profile_video_imageview.setVisibility(View.GONE);

            holder.row_profile_imageView.setVisibility(View.GONE);
            holder.row_profile_footer_lay.setVisibility(View.VISIBLE);
            holder.row_profile_footer_deals_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create a new Fragment to be placed in the activity layout

                    FragDeal fragDeal = new FragDeal();

                    // Navigation may be null if the adapter was built without it, and then the tap
                    // does nothing.
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation.pushFragment(fragDeal);
                    }
                }
            });

            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);

        } else {

            try {
                // A holder recycled from a footer row still has its image hidden, its footer
                // visible and full span set, so all three are reset before loading. Any exception
                // here, for example a null view field from a layout without these ids, is
                // swallowed and binding continues.
                holder.row_profile_imageView.setVisibility(View.VISIBLE);
                holder.row_profile_footer_lay.setVisibility(View.GONE);
                ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
                // Only StaggeredGridLayoutManager params carry a span flag; any other kind of
                // params is left untouched.
                if (itemParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) itemParams).setFullSpan(false);
                }
            } catch (Exception e) {
            }

            // load the grid thumbnail in the size chosen by the resource value
            try {
                // Resource values 0, 1 and 2 select the 150, 240 and 360 pixel URLs with matching
                // override sizes. Any other value loads nothing, so a recycled view keeps the
                // image it last displayed.
                if (context.getResources().getInteger(R.integer.view_profile_grid_im_reso) == 0) {
                    whichOneLoaded = 0;
                    RequestOptions myOptions = new RequestOptions()
                            .override(150, 150)
                            .centerCrop()
                            .placeholder(R.color.transparent_opopen);

                    // Glide decodes the image at the override size and center-crops it to fill the
                    // square cell, showing the transparent placeholder color while it loads.
                    Glide.with(context)
                            .load(recyclerHolders.get(position).getPostImage150())
                            .apply(myOptions)
                            .into(holder.row_profile_imageView);

                } else if (context.getResources().getInteger(R.integer.view_profile_grid_im_reso) == 1) {
                    whichOneLoaded = 1;

                    RequestOptions myOptions = new RequestOptions()
                            .override(240, 240)
                            .centerCrop()
                            .placeholder(R.color.transparent_opopen);

                    Glide.with(context)
                            .load(recyclerHolders.get(position).getPostImage240())
                            .apply(myOptions)
                            .into(holder.row_profile_imageView);
                } else if (context.getResources().getInteger(R.integer.view_profile_grid_im_reso) == 2) {
                    whichOneLoaded = 2;

                    RequestOptions myOptions = new RequestOptions()
                            .override(360, 360)
                            .centerCrop()
                            .placeholder(R.color.transparent_opopen);

                    Glide.with(context)
                            .load(recyclerHolders.get(position).getPostImage360())
                            .apply(myOptions)
                            .into(holder.row_profile_imageView);

                }

            } catch (Exception ex) {
            }

            if (recyclerHolders.get(position).getIsVideo()) {

                holder.row_profile_video_imageview.setVisibility(View.VISIBLE);
                // The long-press listener left by an earlier image bind is removed, so a recycled
                // holder showing a video does not open the image preview.
                holder.row_profile_imageView.setOnLongClickListener(null);
                //below line intended for video OriginalVid
                holder.row_profile_imageView.setOnClickListener(new View.OnClickListener() {
                    // The context is cast to MainActivity, so this adapter must be attached inside
                    // that activity, or the tap throws ClassCastException.
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) context).VideoArangeForOriginalServerFeedAdapteer(
                                recyclerHolders.get(position).getName(),
                                recyclerHolders.get(position).getId(),
                                recyclerHolders.get(position).getPost(),
                                recyclerHolders.get(position).getLikes(),
                                recyclerHolders.get(position).getMessages(),
                                recyclerHolders.get(position).getProfileImage(),
                                recyclerHolders.get(position).getPostId(),
                                recyclerHolders.get(position).getPostImage()
                        );

                    }
                });
            } else {
                holder.row_profile_video_imageview.setVisibility(View.GONE);

                // Each listener captures the position at bind time and reads the list at tap time,
                // so it acts on whatever item occupies that index when tapped.
                holder.row_profile_imageView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {


                        Bundle args = new Bundle();

                        String thumb = "";
                        // The thumbnail URL passed on is the 150 pixel one when the resource value
                        // is 0, and the 240 pixel one for every other value, including 2.
                        if (context.getResources().getInteger(R.integer.view_profile_grid_im_reso) == 0){
                            thumb = recyclerHolders.get(position).getPostImage150();
                        } else {
                            thumb = recyclerHolders.get(position).getPostImage240();

                        }
                        args.putString("ARGS_POST_ID", recyclerHolders.get(position).getPostId());
                        args.putString("ARGS_THUMB_URL", thumb);
                        // The viewer receives the 720 pixel URL as the actual image and the
                        // high-resolution URL separately under ARGS_IM_FULLSIZE, along with the
                        // post's width and height.
                        args.putString("ARGS_ACTUAL_URL", recyclerHolders.get(position).getPostImage720());
                        args.putString("ARGS_USER_NAME", recyclerHolders.get(position).getId());
                        args.putString("ARGS_USER_FULLNAME", recyclerHolders.get(position).getName());
                        args.putString("ARGS_USER_PROFILEIMAGEURL", recyclerHolders.get(position).getProfileImage());
                        args.putString("ARGS_LIKES_COUNT", recyclerHolders.get(position).getLikes());
                        args.putString("ARGS_COMMENTS_COUNT", recyclerHolders.get(position).getMessages());
                        args.putString("ARGS_POST_TEXT", recyclerHolders.get(position).getPost());
                        args.putString("ARGS_IM_FULLSIZE", recyclerHolders.get(position).getPostImageHighReso());
                        args.putInt("ARGS_IM_WIDTH", recyclerHolders.get(position).getImWidth());
                        args.putInt("ARGS_IM_HEIGHT", recyclerHolders.get(position).getImHeight());
                        args.putString("ARGS_FROM_WHERE", "profile");

                        FragImageViewer2 fragImageViewer2 = new FragImageViewer2();
                        fragImageViewer2.setArguments(args);

                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(fragImageViewer2);
                        }
                    }
                });

                // Returning true marks the long press as handled, so the normal click listener
                // does not also fire on release.
                holder.row_profile_imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        int imageWidth = recyclerHolders.get(position).getImWidth();
                        int imageHeight = recyclerHolders.get(position).getImHeight();

                        // Unlike the navigation callback, fragProfileViewer is not null-checked,
                        // so it must be non-null whenever an image row can be long-pressed.
                        fragProfileViewer.LongClick(
                                recyclerHolders.get(position).getPostImage720(),
                            recyclerHolders.get(position).getProfileImage(),
                            recyclerHolders.get(position).getName(),
                            recyclerHolders.get(position).getId(),
                            recyclerHolders.get(position).getPost(),
                            imageWidth,
                            imageHeight
                    );
                        return true;
                    }
                });

            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // The checks run header, then footer, then progress. For example, position 4001 holding a
        // progress row reports TYPE_FOOTER and gets the row_profile layout instead of
        // row_progress.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        } else {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            } else {
                if (isPositionProgress(position)) {
                    return TYPE_PROGRESS;
                } else {

                    return TYPE_ITEM;
                }
            }
        }
    }

    private boolean isPositionHeader(int pos) {
        return recyclerHolders.get(pos).getHead() == true;

    }


    private boolean isPositionProgress(int pos) {
        return recyclerHolders.get(pos).getProgress() == true;
    }

    private boolean isPositionFooter(int pos) {
        // The footer view type depends only on the index being above 4000, not on the holder's
        // foot flag, which is what onBindViewHolder checks.
        return pos > 4000;

    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }

    /**
     * A field stays null when the inflated layout has no view with that id, since findViewById
     * returns null; the header holder is built from the fragment's view in the same way.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView row_profile_imageView;
        ImageView row_profile_video_imageview;

        LinearLayout row_profile_footer_lay;
        TextView row_profile_footer_textview;
        TextView row_profile_footer_deals_textview;


        ProgressBar row_profile_progress;

        public ViewHolder(View v) {
            super(v);


            row_profile_imageView = (ImageView) v.findViewById(R.id.row_profile_imageView);
            row_profile_video_imageview = (ImageView) v.findViewById(R.id.row_profile_video_imageview);

            row_profile_footer_lay = (LinearLayout) v.findViewById(R.id.row_profile_footer_lay);
            row_profile_footer_textview = (TextView) v.findViewById(R.id.row_profile_footer_textview);
            row_profile_footer_deals_textview = (TextView) v.findViewById(R.id.row_profile_footer_deals_textview);

            row_profile_progress = (ProgressBar) v.findViewById(R.id.row_profile_progress);

        }

    }

}
