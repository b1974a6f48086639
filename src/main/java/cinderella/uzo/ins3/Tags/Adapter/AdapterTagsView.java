/*
 * Feeds a staggered grid of tag posts from a list of HolderTagView rows, where each row's flags
 * decide whether it shows as the supplied header view, a progress row, a footer with a deals link,
 * or a post thumbnail. getItemViewType picks the layout kind, onCreateViewHolder inflates it or
 * reuses the header view, and onBindViewHolder fills it and wires its clicks. Photo taps push a
 * FragImageViewer2 built from a Bundle of post fields through the navigation callback, video taps
 * hand a post URL to MainActivity, and photo long presses go to the FragTagViewer.
 */
package cinderella.uzo.ins3.Tags.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Tags.Holder.HolderTagView;
import cinderella.uzo.ins3.Viewers.FragImageViewer2;
import cinderella.uzo.ins3.Viewers.FragTagViewer;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterTagsView extends RecyclerView.Adapter<AdapterTagsView.ViewHolder> {
    private View viewHead;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder tests only TYPE_HEADER and
     * TYPE_PROGRESS, so TYPE_ITEM and TYPE_FOOTER both get the row_tag_views layout.
     */
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1, TYPE_FOOTER = 2, TYPE_PROGRESS = 3;
    /**
     * Rows in display order, header and progress rows included, so grid position i is element i
     * and getItemCount is the list size.
     */
    private ArrayList<HolderTagView> recyclerHolders;
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    private FragTagViewer tagViewer;
    long then=0;
    String whichView = "";

    /**
     * Keeps the caller's list itself, not a copy, so rows the caller adds or removes show up once
     * the adapter is notified; head becomes the header row's view.
     */
    public AdapterTagsView(View head, BaseFragment.FragmentNavigation fragmentNavigation, FragTagViewer tagViewIn, ArrayList<HolderTagView> hashMap) {
        recyclerHolders = hashMap;
        viewHead = head;
        mFragmentNavigation = fragmentNavigation;
        tagViewer = tagViewIn;
    }
    @Override
    public AdapterTagsView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view;
        ViewHolder viewHolder;
        if(viewType == TYPE_HEADER) {
            // The header holder wraps the one view given to the constructor instead of inflating a
            // new layout.
            viewHolder = new ViewHolder(viewHead);
        }
        else if(viewType == TYPE_PROGRESS) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_progress,viewGroup ,false);
            viewHolder = new ViewHolder(view);
        }
        else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tag_views,viewGroup ,false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterTagsView.ViewHolder viewHolder, final int position) {
        final Context context = viewHolder.itemView.getContext();

        // Flags are tested in the order head, progress, foot, so a row with more than one flag set
        // is handled by the first that matches.
        if(recyclerHolders.get(position).getHead()) {
            // Header and progress rows span every column of the staggered grid instead of taking a
            // single column cell.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        else if(recyclerHolders.get(position).getProgress()) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        else if(recyclerHolders.get(position).getFoot()){
            // Footer rows reuse the item layout: both images are hidden and the footer strip
            // shown, and the photo branch sets these back because holders are recycled between
            // kinds.
            viewHolder.row_tag_views_video_imageview.setVisibility(View.GONE);
            viewHolder.row_tag_views_imageview.setVisibility(View.GONE);
            viewHolder.row_tags_footer_lay.setVisibility(View.VISIBLE);

            // Each bind sets a fresh listener, replacing the one from the holder's earlier use;
            // with a null navigation callback the tap does nothing.
            viewHolder.row_tags_footer_deals_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragDeal fragment = new FragDeal();
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation.pushFragment(fragment);
                    }
                }
            });
        }
        else {
            // Shows the main image and hides a footer strip left over from a recycled footer
            // holder; the video badge is set in the branch below.
            viewHolder.row_tag_views_imageview.setVisibility(View.VISIBLE);
            viewHolder.row_tags_footer_lay.setVisibility(View.GONE);
            // Any exception from starting the Glide load is caught and ignored, so the row still
            // gets its click handlers; the grid always shows the 150 size here.
            try {
                Glide.with(context)
                        .load(recyclerHolders.get(position).getPostImage150())
                        .into(viewHolder.row_tag_views_imageview);
            }
            catch (Exception e) {
            }

            if (recyclerHolders.get(position).getIsVideo()) {
                viewHolder.row_tag_views_video_imageview.setVisibility(View.VISIBLE);
                // Clearing the long-click listener stops a holder recycled from a photo row from
                // firing the tag viewer's long press on a video.
                viewHolder.row_tag_views_imageview.setOnLongClickListener(null);
                // The listener reads the list by the position captured at bind time; the context
                // is cast to MainActivity, so any other host activity throws ClassCastException on
                // tap.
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
                        // Every field goes into the Bundle under fixed ARGS_ keys, like and
                        // comment counts turned into strings by String.valueOf and width and
                        // height kept as ints.
                        Bundle args = new Bundle();
                        String ImageThumb;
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
                        // ARGS_USER_NAME takes getId, while getName goes to ARGS_USER_FULLNAME.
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

                // Long press passes the post text and the same post URL that video taps build to
                // the FragTagViewer; returning true consumes the press so no click follows.
                viewHolder.row_tag_views_imageview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        tagViewer.LongClick(recyclerHolders.get(position).getPost(), "https://www.instagram.com/p/" + recyclerHolders.get(position).getPostId() + "/?__a=1");
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header and progress come from row flags, but footer comes only from the index: position
        // 4001 or higher is TYPE_FOOTER whatever its foot flag, while 4000 with no flags is
        // TYPE_ITEM.
        if(isPositionHeader(position))
            return TYPE_HEADER;
        else
            if(isPositionProgress(position))
                return TYPE_PROGRESS;
                else if (isPositionFooter(position))
                    return TYPE_FOOTER;
                else
                    return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionProgress(int position) {
        return recyclerHolders.get(position).getProgress();
    }
    private boolean isPositionFooter(int position) {
        return position > 4000 ? true : false;
    }

    @Override
    public int getItemCount() {
        // Counts every row, header and progress rows included.
        return recyclerHolders.size();
    }


    /**
     * Looks up the four child views once per holder; findViewById gives null for any id the
     * wrapped view lacks, and only footer and post rows touch these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_tag_views_imageview, row_tag_views_video_imageview;
        LinearLayout row_tags_footer_lay;
        TextView row_tags_footer_deals_textview;

        public ViewHolder(View itemView) {
            super(itemView);

            row_tag_views_imageview=(ImageView)itemView.findViewById(R.id.row_tag_views_imageview);
            row_tag_views_video_imageview = (ImageView) itemView.findViewById(R.id.row_tag_views_video_imageview);
            row_tags_footer_lay = (LinearLayout) itemView.findViewById(R.id.row_tags_footer_lay);
            row_tags_footer_deals_textview = (TextView) itemView.findViewById(R.id.row_tags_footer_deals_textview);
        }
    }
}
