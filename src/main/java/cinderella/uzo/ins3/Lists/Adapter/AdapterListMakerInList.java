/*
 * Shows the members of a list being edited as RecyclerView rows, each with a round profile image,
 * an id label and a remove control. getItemViewType gives rows whose HolderFollowing reports
 * getHead() true their own type, but every type is inflated from the same layout. onBindViewHolder
 * fills only the other rows. Taps go back to the FragListMaker given to the constructor: remove
 * calls InListRemover with the row's position. Tapping the image pushes a FragProfileViewer
 * through that fragment's mFragmentNavigation when it is set.
 */
package cinderella.uzo.ins3.Lists.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cinderella.uzo.ins3.Following.Holder.HolderFollowing;
import cinderella.uzo.ins3.Lists.FragListMaker;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterListMakerInList extends RecyclerView.Adapter<AdapterListMakerInList.ViewHolder> {

    /**
     * Rows to show, held by reference rather than copied, so changes the fragment makes to this
     * list show here once the adapter is notified.
     */
    private List<HolderFollowing> recyclerHolders;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder tests only TYPE_HEADER, and
     * every type gets the same row layout.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private FragListMaker fragListMaker;

    /**
     * Target size for Glide's override, so each profile image is decoded to 90 by 90 pixels and
     * centerCrop fills that square.
     */
    int width = 90;
    int height = 90;

    public AdapterListMakerInList(FragListMaker fragListMaker , List<HolderFollowing> recyclerHolders) {
        this.fragListMaker = fragListMaker;
        this.recyclerHolders = recyclerHolders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHoldera;

        // Both branches inflate row_list_maker_inlist with attachToRoot false, leaving
        // RecyclerView to attach the view; the type still keeps header and item holders in
        // separate recycling pools.
        if (viewType == TYPE_HEADER) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_maker_inlist, parent, false);
            viewHoldera = new ViewHolder(v);

            return viewHoldera;
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_maker_inlist, parent, false);
            viewHoldera = new ViewHolder(v);

            return viewHoldera;
        }
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {

        // Header rows are skipped here, so no image, text or listener is set on them.
        if (recyclerHolders.get(position).getHead() == false) {

            final Context context = holder.itemView.getContext();

            // Load the profile image
            try {
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .override(width, height);

                // Any exception while starting the image load is swallowed, so the id text and
                // listeners below are still bound.
                Glide.with(context).load(recyclerHolders.get(position).getProfileImage()).apply(myOptions).into(holder.row_listmaker_inlist_circle);
            } catch (Exception e) {
            }

            try{
                holder.row_listmaker_inlist_id_textview.setText(recyclerHolders.get(position).getId());
            }catch (Exception e){}

            // The listener keeps the position passed at bind time, and InListRemover receives that
            // index into the fragment's list.
            holder.row_listmaker_inlist_remove_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{
                        fragListMaker.InListRemover(position);
                    }catch (Exception e){}
                }
            });

            holder.row_listmaker_inlist_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        // With no mFragmentNavigation the tap does nothing; otherwise the profile
                        // viewer is opened with the row's name and id.
                        if(fragListMaker.mFragmentNavigation != null) {
                            fragListMaker.mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(position).getName() ,recyclerHolders.get(position).getId() ));
                        }
                    }catch (Exception e){}
                }
            });

        }
    }

    /**
     * Finds the three row views once per holder, so binding a recycled row does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView row_listmaker_inlist_circle;
        TextView row_listmaker_inlist_id_textview;
        TextView row_listmaker_inlist_remove_textview;

        public ViewHolder(View itemView) {
            super(itemView);

            row_listmaker_inlist_circle = itemView.findViewById(R.id.row_listmaker_inlist_circle);
            row_listmaker_inlist_id_textview = itemView.findViewById(R.id.row_listmaker_inlist_id_textview);
            row_listmaker_inlist_remove_textview = itemView.findViewById(R.id.row_listmaker_inlist_remove_textview);

        }
    }


    /**
     * The header test runs first, so a head item is TYPE_HEADER at any index; other items are
     * TYPE_FOOTER only from index 4001, e.g. 4001 or 5000, and TYPE_ITEM from 0 to 4000.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if(isPositionFooter(position))
            return TYPE_FOOTER;
        else
            return TYPE_ITEM ;
    }

    /**
     * Reads getHead from the item itself, so position must be a valid index into recyclerHolders.
     */
    private boolean isPositionHeader(int position) {
        return  recyclerHolders.get(position).getHead();
    }
    private boolean isPositionFooter(int position) {
        return  position > 4000;
    }

    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }
}
