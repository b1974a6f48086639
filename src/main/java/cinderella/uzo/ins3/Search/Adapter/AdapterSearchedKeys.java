/*
 * Lists keywords the user searched before as tappable text chips, bound from FragSearch's list. A
 * tap copies the keyword back into the fragment's floating search view, and a long press reports
 * the row index to the fragment. Each chip's background and text color change under the dark or
 * black theme.
 */
package cinderella.uzo.ins3.Search.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Search.FragSearch;
import cinderella.uzo.ins3.Search.Holder.HolderSearchedKeys;

import java.util.ArrayList;

//*****************************************************************************************************************//
public class AdapterSearchedKeys extends RecyclerView.Adapter<AdapterSearchedKeys.ViewHolder> {

    /**
     * The caller's own list, read by index on bind and again when a chip is tapped.
     */
    private ArrayList<HolderSearchedKeys> recyclerHolders;
    private FragSearch fragSearch;


    //*****************************************************************************************************************//
    public AdapterSearchedKeys(FragSearch fragSearch, ArrayList<HolderSearchedKeys> recyclerHolders){

        this.recyclerHolders = recyclerHolders;
        this.fragSearch = fragSearch;
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int position) {
        // The second parameter is the view type; every row uses the same layout, so it is ignored.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_searched_keys, viewGroup, false);
        return new ViewHolder(view);
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Context context = viewHolder.itemView.getContext();

        try {
            // A failure to read or set the keyword is swallowed, leaving the chip's previous text.
            viewHolder.row_searched_keys_textview.setText(recyclerHolders.get(position).getSearchedKeys());
        } catch (Exception s) {

        }



        viewHolder.row_searched_keys_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes straight into the fragment's public search view field, so the fragment's
                // view must exist when a chip is tapped.
                fragSearch.floating_search_view.setSearchText(recyclerHolders.get(position).getSearchedKeys());
            }
        });

        viewHolder.row_searched_keys_textview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the index is passed to the fragment, and returning true stops a tap from
                // firing after the long press.
                fragSearch.HeadSearchedKeysLomgClickFromAdapter(position);
                return true;
            }
        });

        // Dark is tested before black, so if both flags are set the dark border and color win.
        // With neither flag, the layout's defaults stay.
        if(((MainActivity) context).darkTheme){
            viewHolder.row_searched_keys_textview.setBackgroundResource(R.drawable.border_search_dark);
            viewHolder.row_searched_keys_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_semi_white));

        }else if(((MainActivity) context).blackTheme){
            viewHolder.row_searched_keys_textview.setBackgroundResource(R.drawable.border_search_black);
            viewHolder.row_searched_keys_textview.setTextColor(ContextCompat.getColor(context,R.color.blackTheme_semi_white));
        }
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    @Override
    public int getItemCount() {
        // One chip per stored keyword; an empty list shows none.
        return recyclerHolders.size();
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The only view per row, looked up once in the constructor and reused on each bind.
         */
        TextView row_searched_keys_textview;

        public ViewHolder(View view) {
            super(view);


            row_searched_keys_textview = view.findViewById(R.id.row_searched_keys_textview);

        }
    }
    //*****************************************************************************************************************//

}
//*****************************************************************************************************************//
