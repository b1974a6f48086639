/*
 * Shows a list of HolderProfileLong rows, inflating head_profile_long for rows flagged as head and
 * row_profile_long for all others. Binding touches only non-head rows: the Fresco SimpleDraweeView
 * gets the post image URL, and the video badge is shown or hidden according to the video flag.
 */
package cinderella.uzo.ins3.Profile.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cinderella.uzo.ins3.Profile.Holder.HolderProfileLong;
import cinderella.uzo.ins3.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterProfileLong extends RecyclerView.Adapter<AdapterProfileLong.ViewHolder> {
    private ArrayList<HolderProfileLong> recyclerHolders;


    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public AdapterProfileLong(ArrayList<HolderProfileLong> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
    }

    // Creates a ViewHolder and initializes some private fields to be used by RecyclerView.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // TYPE_FOOTER, returned for positions above 4000, falls to the else branch and gets the
        // ordinary row layout.
        if (i == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.head_profile_long, viewGroup, false);
            return new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_profile_long, viewGroup, false);
            return new ViewHolder(v);
        }
    }


    long then = 0;

    int width = 150;
    int height = 150;

    // bind the ViewHolder to our data.
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Context context = holder.itemView.getContext();

        // Head rows are left exactly as inflated, so the header's content comes entirely from
        // head_profile_long.
        if (!recyclerHolders.get(position).getHead()) {

            try {
                // Any exception while setting the image URI is swallowed, and binding goes on to
                // the video badge.
                holder.row_profile_long_simpleDraweeView.setImageURI(recyclerHolders.get(position).getPostImage());

            } catch (Exception ex) {


            }

            // Visibility is set in both branches because holders are recycled, and a badge shown
            // for a video would otherwise stay on an image row.
            if (recyclerHolders.get(position).getIsVideo()) {

                holder.row_profile_video_imageview.setVisibility(View.VISIBLE);

            } else {
                holder.row_profile_video_imageview.setVisibility(View.GONE);
            }


        }

    }

    @Override
    public int getItemViewType(int position) {
        // The head flag is tested before the index, so a head row beyond position 4000 is still
        // TYPE_HEADER.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        } else {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            } else {

                return TYPE_ITEM;

            }
        }
    }

    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead() == true;

    }



    private boolean isPositionFooter(int position) {
        return position > 4000;

    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView row_profile_imageview;
        ImageView row_profile_video_imageview;
        SimpleDraweeView row_profile_long_simpleDraweeView;

        public ViewHolder(View v) {
            super(v);

            // Each lookup yields null if the inflated layout has no view with that id; the header
            // layout goes through this same holder.
            row_profile_imageview = (ImageView) v.findViewById(R.id.row_profile_imageview);
            row_profile_video_imageview = (ImageView) v.findViewById(R.id.row_profile_video_imageview);

            row_profile_long_simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.row_profile_long_simpleDraweeView);


        }

    }

}
