/*
 * Feeds a RecyclerView from a list of HolderDeal rows. A row flagged as head shows a view supplied
 * by the caller, and every other row is inflated from row_deal and filled from its HolderDeal.
 * getItemViewType picks header, footer or item for each position, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder writes the name, explanation, number, image and
 * already-state into the row. The image resource array is loaded on the first onCreateViewHolder
 * call and reused by every later bind, so binding relies on creation having run first.
 */
package cinderella.uzo.ins3.Deal.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cinderella.uzo.ins3.Deal.Holder.HolderDeal;
import cinderella.uzo.ins3.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterDeal extends RecyclerView.Adapter<AdapterDeal.ViewHolder> {

    /**
     * Both fields are kept as the references passed in, so changes the caller makes to the list
     * appear once this adapter is notified.
     */
    private ArrayList<HolderDeal> recyclerHolders;
    private View viewHead;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Loaded lazily from R.array.deal_images in onCreateViewHolder and indexed by adapter position
     * in onBindViewHolder.
     */
    TypedArray imgs;

    public AdapterDeal(View viewHead, ArrayList<HolderDeal> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
        this.viewHead = viewHead;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View header,itemlayout;
        final Context context = viewGroup.getContext();
        if (imgs == null) {
            imgs = context.getResources().obtainTypedArray(R.array.deal_images);
        }

        // The header holder wraps the caller's view, so any row id absent from that view leaves
        // its field null; this is harmless because binding skips head rows.
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(viewHead);
        }
        else if (viewType == TYPE_FOOTER) {
            // Footer rows use the same row_deal layout as ordinary items and differ only in view
            // type.
            header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_deal, viewGroup, false);

            return new ViewHolder(header);
        }
        else {
            itemlayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_deal, viewGroup, false);

            return new ViewHolder(itemlayout);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // Head rows get nothing bound here because their content lives in the caller's header
        // view.
        if(recyclerHolders.get(i).getHead() == false) {
            final Context context = viewHolder.itemView.getContext();

            // Each field is set in its own try, so one failing getter or missing view does not
            // stop the remaining fields from binding.
            try {
                viewHolder.row_deal_name_textview.setText(recyclerHolders.get(i).getName());
            } catch (Exception e) {
            }

            try {
                // A single space means there is no explanation, and the text view is then removed
                // from layout with GONE rather than shown blank.
                if (!recyclerHolders.get(i).getExp().equals(" ")) {
                    viewHolder.row_deal_exp_textview.setVisibility(View.VISIBLE);
                    viewHolder.row_deal_exp_textview.setText(recyclerHolders.get(i).getExp());
                } else {
                    viewHolder.row_deal_exp_textview.setVisibility(View.GONE);
                }
            } catch (Exception e) {}

            try {
                viewHolder.row_deal_number_textview.setText(recyclerHolders.get(i).getNumber());
            } catch (Exception e) {}

            // Loads at 150x150 with center crop; the image is the deal_images entry at the row's
            // own position, so row 3 takes the array's fourth entry, and -1 is passed when that
            // entry has no resource.
            try {
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .override(150, 150);
                Glide.with(context)
                        .load(imgs.getResourceId(i,-1))
                        .apply(myOptions)
                        .into(viewHolder.row_deal_circle_imageview);
            } catch (Exception e) {
            }
            
            // Both branches set both views because a recycled holder still carries the previous
            // row's visibility; an already row hides its number and shows the already image.
            if(recyclerHolders.get(i).getIsAlready()) {
                viewHolder.row_deal_number_textview.setVisibility(View.GONE);
                viewHolder.row_deal_already_imageview.setVisibility(View.VISIBLE);
            } else {
                viewHolder.row_deal_number_textview.setVisibility(View.VISIBLE);
                viewHolder.row_deal_already_imageview.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // The head flag is checked first, so a head row stays a header at any position.
        if(isPositionHeader(position))
            return TYPE_HEADER;
        else if(isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionFooter (int position) {
        // The footer type applies only above position 4000; below that every non-head row is an
        // item.
        return position > 4000;
    }

    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }

    // my view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView row_deal_already_imageview;
        TextView row_deal_name_textview,row_deal_exp_textview,row_deal_number_textview;
        CircleImageView row_deal_circle_imageview;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public ViewHolder(final View itemView) {
            super(itemView);

            row_deal_already_imageview = (ImageView) itemView.findViewById(R.id.row_deal_already_imageview);
            row_deal_name_textview = (TextView) itemView.findViewById(R.id.row_deal_name_textview);
            row_deal_exp_textview = (TextView) itemView.findViewById(R.id.row_deal_exp_textview);
            row_deal_number_textview = (TextView) itemView.findViewById(R.id.row_deal_number_textview);
            row_deal_circle_imageview = (CircleImageView) itemView.findViewById(R.id.row_deal_circle_imageview);
        }

    }

}
