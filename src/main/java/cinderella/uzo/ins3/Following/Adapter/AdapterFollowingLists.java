/*
 * Shows the user's named lists in a RecyclerView, one name per row. Tapping a row opens that list,
 * and a long press hands it to the owning FragFollowing for removal. Names and ids arrive as two
 * parallel ArrayLists read at the same adapter position, and the row count follows the names list,
 * so both lists need matching length and order.
 */
package cinderella.uzo.ins3.Following.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.Following.FragFollowing;
import cinderella.uzo.ins3.Lists.FragListViewer;
import cinderella.uzo.ins3.R;

import java.util.ArrayList;

public class AdapterFollowingLists extends RecyclerView.Adapter<AdapterFollowingLists.ViewHolder> {
    private static final int TYPE_HEADER =0, TYPE_ITEM =1, TYPE_FOOTER =2;
    /**
     * Parallel lists in which entry i of list_ids belongs to entry i of list_names.
     */
    private ArrayList<String> list_names,list_ids;
    private FragFollowing fragFollowing;
    RelativeLayout make_list_relativelay;

    //----------------------------------------------------------------------------------------

    public AdapterFollowingLists(FragFollowing fragFollowing,ArrayList<String> listNames,ArrayList<String> listIds){
        this.list_names = listNames;
        this.list_ids = listIds;
        this.fragFollowing = fragFollowing;
    }
    //----------------------------------------------------------------------------------------

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        ViewHolder viewHolder = null;

        // Every view type uses this same row layout.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_following_lists,viewGroup,false);
        viewHolder = new ViewHolder(v);


        return viewHolder;
    }

    //----------------------------------------------------------------------------------------

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        try {
            // Any exception here is ignored, and binding carries on to the listeners.
            viewHolder.row_following_lists_name_textview.setText(list_names.get(position));
        } catch (Exception ignored){}

            viewHolder.row_following_lists_name_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Navigation is read from the fragment when the row is tapped rather than
                        // at construction, so it can be set later; when it is null the tap does
                        // nothing.
                        if (fragFollowing.mFragmentNavigation!=null){
                            fragFollowing.mFragmentNavigation.pushFragment(FragListViewer.newInstance(list_names.get(position),list_ids.get(position)));
                        }
                    } catch (Exception ignored){

                    }
                }
            });

            viewHolder.row_following_lists_name_lay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when ListRemover returned without throwing; false leaves
                    // the long press unhandled, so the tap listener can also fire when the finger
                    // lifts.
                    boolean suc = false;
                    try {
                        fragFollowing.ListRemover(list_names.get(position),list_ids.get(position));
                        suc = true;
                    }catch (Exception ignored){

                    }
                    return suc;
                }
            });

    }

    //----------------------------------------------------------------------------------------

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout row_following_lists_name_lay;
        TextView row_following_lists_name_textview;

        public ViewHolder(View view){
            super(view);
            row_following_lists_name_lay = view.findViewById(R.id.row_following_lists_name_lay);
            row_following_lists_name_textview = view.findViewById(R.id.row_following_lists_name_textview);

        }
    }

    //----------------------------------------------------------


    @Override
    public int getItemViewType(int position) {

        // Always TYPE_ITEM, so every row is built from the same layout.
        return TYPE_ITEM;

    }

    private boolean isPositionHeader(int position) {

        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        return position > 4000;
    }


    //  Returns the total number of items in the data set held by the adapter.
    @Override
    public int getItemCount() {
        // The count follows list_names, so list_ids must hold at least as many entries for taps to
        // read an id.
        return list_names.size();
    }
}
