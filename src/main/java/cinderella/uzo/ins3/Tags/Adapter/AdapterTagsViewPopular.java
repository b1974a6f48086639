/*
 * Shows a grid of popular tag posts from a list of HolderTagView rows, where a row flagged as head
 * reuses the view given to the constructor and every other row is a thumbnail loaded by Glide.
 * onBindViewHolder loads each image center-cropped at a fixed size and wires a tap: videos hand a
 * post URL to MainActivity, and photos push a FragImageViewer2 with a Bundle of post fields
 * through the navigation callback. Unlike AdapterTagsView it has no progress rows, footer content
 * or long press.
 */
package cinderella.uzo.ins3.Tags.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Tags.Holder.HolderTagView;
import cinderella.uzo.ins3.Viewers.FragImageViewer2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterTagsViewPopular extends RecyclerView.Adapter<AdapterTagsViewPopular.ViewHolder> {
    private View viewHead;
    /**
     * TYPE_FOOTER is returned for positions above 4000, but onCreateViewHolder tests only
     * TYPE_HEADER, so footer and item rows both get row_tag_views_popular.
     */
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1, TYPE_FOOTER = 2;
    private ArrayList<HolderTagView> recyclerHolders;
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    long then=0;
    String whichView = "";

    /**
     * Glide override size in pixels used for every thumbnail.
     */
    int width=360;
    int height=640;
    /**
     * Keeps the caller's list itself, not a copy, so its later changes show once the adapter is
     * notified.
     */
    public AdapterTagsViewPopular(View view, BaseFragment.FragmentNavigation fragmentNavigation, ArrayList<HolderTagView> hashMap) {
        recyclerHolders = hashMap;
        viewHead = view;
        mFragmentNavigation = fragmentNavigation;
    }
    @Override
    public AdapterTagsViewPopular.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view;
        ViewHolder viewHolder;
        if(viewType == TYPE_HEADER) {
            viewHolder = new ViewHolder(viewHead);
        }
        else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tag_views_popular,viewGroup ,false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterTagsViewPopular.ViewHolder viewHolder, final int position) {
        final Context context = viewHolder.itemView.getContext();

        // Header rows get no binding at all here, and no full-span layout parameters are set for
        // them.
        if(!recyclerHolders.get(position).getHead()) {
            // Any exception from starting the load is caught and ignored, so the row still gets
            // its tap handler.
            try {
                // Center crop scales the image to cover 360 x 640 and trims the overflow: a 1080 x
                // 1080 post scales to 640 x 640, then 140 px is cut from each side to leave 360
                // wide.
                RequestOptions myOptions = new RequestOptions().centerCrop().override(width, height);
                Glide.with(context)
                        .load(recyclerHolders.get(position).getPostImage())
                        .apply(myOptions)
                        .into(viewHolder.row_tag_views_imageview);
            }
            catch (Exception e) {
            }

            // The video badge's visibility is set in both branches so a recycled holder does not
            // keep the badge from its previous row.
            if (recyclerHolders.get(position).getIsVideo()) {
                viewHolder.row_tag_views_video_imageview.setVisibility(View.VISIBLE);
                // The context is cast to MainActivity, so hosting this grid in any other activity
                // throws ClassCastException on the tap.
                viewHolder.row_tag_views_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) context).VideoArrangeTagAdapters("https://www.instagram.com/p/" + recyclerHolders.get(position).getPostId() + "/?__a=1");
                    }
                });
            } else {
                viewHolder.row_tag_views_video_imageview.setVisibility(View.GONE);
                viewHolder.row_tag_views_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the same Bundle keys as AdapterTagsView, ARGS_FROM_WHERE
                        // included, so the viewer gets identical fields from either grid.
                        Bundle args = new Bundle();
                        String ImageThumb;
                        // The integer resource decides the thumbnail sent to the viewer, while the
                        // grid itself shows getPostImage.
                        int reso = context.getResources().getInteger(R.integer.view_profile_grid_im_reso);
                        // 0 ise 150px seçilmiş demektir
                        if (reso == 0) {
                            ImageThumb = recyclerHolders.get(position).getPostImage150();
                        }
                        // 0 değil ise 240 px seçilmiş
                        else {
                            ImageThumb = recyclerHolders.get(position).getPostImage240();
                        }

                        args.putString("ARGS_POST_ID", recyclerHolders.get(position).getPostId());
                        args.putString("ARGS_THUMB_URL", ImageThumb);
                        args.putString("ARGS_ACTUAL_URL", recyclerHolders.get(position).getPostImage640());
                        args.putString("ARGS_USER_NAME", recyclerHolders.get(position).getId());
                        args.putString("ARGS_USER_FULLNAME", recyclerHolders.get(position).getName());
                        args.putString("ARGS_USER_PROFILEIMAGEURL", recyclerHolders.get(position).getProfileImage());
                        args.putString("ARGS_LIKES_COUNT", String.valueOf(recyclerHolders.get(position).getPostImageLikes()));
                        args.putString("ARGS_COMMENTS_COUNT", String.valueOf(recyclerHolders.get(position).getPostImageComments()));
                        args.putString("ARGS_POST_TEXT", recyclerHolders.get(position).getPost());
                        args.putString("ARGS_IM_FULLSIZE", recyclerHolders.get(position).getPostImageFullSize());
                        args.putInt("ARGS_IM_WIDTH", recyclerHolders.get(position).getPostImageWidth());
                        args.putInt("ARGS_IM_HEIGHT", recyclerHolders.get(position).getPostImageHeight());
                        args.putString("ARGS_FROM_WHERE", "tags");

                        FragImageViewer2 fragment = new FragImageViewer2();
                        fragment.setArguments(args);
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(fragment);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Footer type depends only on the index, so a row at position 4001 or higher is
        // TYPE_FOOTER unless it is flagged as head.
        if(isPositionHeader(position))
            return TYPE_HEADER;
        else
            if (isPositionFooter(position))
                return TYPE_FOOTER;
                else
                    return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionFooter(int position) {
        return position > 4000 ? true : false;
    }

    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }


    /**
     * Looks up the image and video badge once per holder; findViewById gives null for any id the
     * wrapped header view lacks, and header rows never touch these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_tag_views_imageview, row_tag_views_video_imageview;

        public ViewHolder(View itemView) {
            super(itemView);

            row_tag_views_imageview=(ImageView)itemView.findViewById(R.id.row_tag_views_imageview);
            row_tag_views_video_imageview = (ImageView) itemView.findViewById(R.id.row_tag_views_video_imageview);
        }
    }
}
