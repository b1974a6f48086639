/*
 * Shows one row per entry of list_names in a RecyclerView, all inflated from the same row layout.
 * A tap passes the name and id at that row's index to the FragFeed2 instance's ListsClick. A long
 * press builds a FragListViewer from the same pair and pushes it through the fragment's
 * mFragmentNavigation, but only when that navigation is set. Both lists are held by reference and
 * read at the same index, so list_ids needs an entry for every name; when it lacks one, the
 * exception is caught and the tap or long press does nothing.
 */
package cinderella.uzo.ins3.Feed.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.Feed.FragFeed2;
import cinderella.uzo.ins3.Lists.FragListViewer;
import cinderella.uzo.ins3.R;

import java.util.ArrayList;

public class AdapterFeedLists extends RecyclerView.Adapter<AdapterFeedLists.ViewHolder> {
    /**
     * Row labels. getItemCount returns this list's size, so it alone sets how many rows exist.
     */
    private ArrayList<String> list_names;
    /**
     * Ids paired by index with list_names. They are read only when a row is tapped or
     * long-pressed.
     */
    private ArrayList<String> list_ids;
    private FragFeed2 fragFeed2;
    /**
     * View type codes returned by getItemViewType. onCreateViewHolder ignores viewType, so all
     * three types get the same row layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public AdapterFeedLists(FragFeed2 _fragFeed2, ArrayList<String> _list_names, ArrayList<String> _list_ids) {
        this.list_names = _list_names;
        this.list_ids = _list_ids;
        this.fragFeed2 = _fragFeed2;
    }

    @Override
    public AdapterFeedLists.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_following_lists, parent, false);
        return new AdapterFeedLists.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterFeedLists.ViewHolder holder, final int position) {
        // Any exception here is caught, and the recycled row keeps whatever text it showed before.
        try {
            holder.row_following_lists_name_textview.setText(list_names.get(position));
        } catch (Exception r) {
        }

        // The listener keeps the position it was bound with. If the lists change without a rebind,
        // a tap sends the pair at that old index.
        holder.row_following_lists_name_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragFeed2.ListsClick(list_names.get(position),list_ids.get(position));
                } catch (Exception r) {
                }
            }
        });

        holder.row_following_lists_name_lay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if(fragFeed2.mFragmentNavigation!=null) {
                        fragFeed2.mFragmentNavigation.pushFragment(FragListViewer.newInstance(list_names.get(position), list_ids.get(position)));
                    }
                } catch (Exception r) {
                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives TYPE_HEADER, 4001 gives TYPE_FOOTER and 5 gives TYPE_ITEM.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        return position > 4000;
    }

    @Override
    public int getItemCount() {
        return list_names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout row_following_lists_name_lay;
        TextView row_following_lists_name_textview;

        public ViewHolder(View itemView) {
            super(itemView);
            row_following_lists_name_lay = (RelativeLayout) itemView.findViewById(R.id.row_following_lists_name_lay);
            row_following_lists_name_textview = (TextView) itemView.findViewById(R.id.row_following_lists_name_textview);
        }
    }

}
