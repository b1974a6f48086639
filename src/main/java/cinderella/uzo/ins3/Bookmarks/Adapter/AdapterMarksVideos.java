/*
 * Feeds a RecyclerView with bookmarked video posts: an entry flagged as a head gets the header
 * layout, and every other entry gets the row layout. getItemViewType reads each entry's flag to
 * choose a type, and onCreateViewHolder inflates a layout by that type. onBindViewHolder loads a
 * center-cropped thumbnail with Glide into each non-header row and shows its video badge. The list
 * passed to the constructor is kept by reference, so later changes to it show up in the count and
 * in binding.
 */
package cinderella.uzo.ins3.Bookmarks.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksVideos;
import cinderella.uzo.ins3.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AdapterMarksVideos extends RecyclerView.Adapter<AdapterMarksVideos.ViewHolder> {


    String whichView = "";

    /**
     * Entries in display order. Adapter position N reads element N, and the list size is the item
     * count.
     */
    private List<HolderMarksVideos> recyclerHolders;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public AdapterMarksVideos(List<HolderMarksVideos> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are looked up in both layouts. Only non-header rows use them, so a header layout
         * without these ids causes no lookup use.
         */
        ImageView row_bookmarks_imageview, row_bookmarks_video_imageview;

        public ViewHolder(View view) {
            super(view);
            row_bookmarks_imageview = (ImageView) view.findViewById(R.id.row_bookmarks_imageview);
            row_bookmarks_video_imageview = (ImageView) view.findViewById(R.id.row_bookmarks_video_imageview);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // Only TYPE_HEADER gets the header layout, so TYPE_ITEM and TYPE_FOOTER rows look
        // identical.
        if (viewType == TYPE_HEADER) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_bookmarks, parent, false);
            vh = new ViewHolder(itemLayoutView);
        } else{
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bookmarks, parent, false);
            vh = new ViewHolder(itemLayoutView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        if (!recyclerHolders.get(position).getHeadOrNot()) {

            // LOAD IMAGES
            if (context.getResources().getInteger(R.integer.view_profile_grid_im_reso) == 0) {
                try {
                    RequestOptions options = new RequestOptions().override(150, 150).centerCrop();
                    // A null post id is still concatenated, as the text "null", so the request
                    // goes ahead and any failure is left to Glide.
                    Glide.with(context).load("http://instagram.com/p/" +recyclerHolders.get(position).getPost_id()+  "/media/?size=t").apply(options).into(holder.row_bookmarks_imageview);
                }catch (Exception ex){}
            } else {
                try {
                    RequestOptions options = new RequestOptions().override(240, 240).centerCrop();
                    Glide.with(context).load(recyclerHolders.get(position).getPost_thumb()).apply(options).into(holder.row_bookmarks_imageview);
                } catch (Exception ex){}
            }

            // VISIBILITY
            holder.row_bookmarks_video_imageview.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public int getItemViewType(int position) { // Using modular approach to decide which view is being worked on i.e header or items in the list

        // Flagged entries are headers whatever their position. Unflagged entries beyond position
        // 40000 report TYPE_FOOTER, and all others report TYPE_ITEM.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        if (recyclerHolders.get(position).getHeadOrNot()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isPositionFooter(int position) {
        // For example, position 40000 gives TYPE_ITEM and position 40001 gives TYPE_FOOTER.
        if (position > 40000) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }
}
