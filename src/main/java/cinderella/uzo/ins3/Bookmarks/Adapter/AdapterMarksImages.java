/*
 * Feeds a RecyclerView with bookmarked image posts: an entry flagged as a head gets the header
 * layout, and every other entry gets the row layout. getItemViewType reads each entry's flag to
 * choose a type, and onCreateViewHolder inflates a layout by that type. onBindViewHolder loads a
 * square, center-cropped thumbnail with Glide into non-header rows only, and hides their video
 * badge. The constructor keeps the caller's list reference, so the item count and binding always
 * read that list's current contents.
 */
package cinderella.uzo.ins3.Bookmarks.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksImages;
import cinderella.uzo.ins3.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AdapterMarksImages extends RecyclerView.Adapter<AdapterMarksImages.ViewHolder> {


    String whichView = "";

    /**
     * Entries in display order. Adapter position N reads element N, so this list must not be null
     * and its size is the item count.
     */
    private List<HolderMarksImages> recyclerHolders;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public AdapterMarksImages(List<HolderMarksImages> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both layouts look these ids up. If the header layout lacks them they come back null,
         * which is harmless because onBindViewHolder never touches header entries.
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
        // Only TYPE_HEADER gets the header layout. TYPE_ITEM and TYPE_FOOTER both fall through to
        // the row layout.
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

        // Header entries are left exactly as inflated; only non-header rows get an image and a
        // badge state.
        if (!recyclerHolders.get(position).getHeadOrNot()) {

            // LOAD IMAGES
            if (context.getResources().getInteger(R.integer.view_profile_grid_im_reso) == 0) {
                try {
                    RequestOptions options = new RequestOptions().override(150, 150).centerCrop();
                    Glide.with(context).load(recyclerHolders.get(position).getPost_thumb_150()).apply(options).into(holder.row_bookmarks_imageview);
                }catch (Exception ex){}
            } else {
                try {
                    RequestOptions options = new RequestOptions().override(240, 240).centerCrop();
                    Glide.with(context).load(recyclerHolders.get(position).getPost_thumb_240()).apply(options).into(holder.row_bookmarks_imageview);
                } catch (Exception ex){}
            }

            // VISIBILITY
            holder.row_bookmarks_video_imageview.setVisibility(View.GONE);

        }
    }


    @Override
    public int getItemViewType(int position) { // Using modular approach to decide which view is being worked on i.e header or items in the list

        // The header check runs first, so a flagged entry stays a header even past position 40000.
        // For example, entries [head, post, post] give types 0, 1, 1.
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
        // Positions from 40001 upward report TYPE_FOOTER, which still inflates the ordinary row
        // layout.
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
