/*
 * Shows recently viewed profiles as a row of round avatars, each with an id caption, bound from
 * the caller's list. A tap pushes a profile viewer, but only if Methods reports the device online;
 * otherwise a warning toast is shown. A long press passes the row index to FragSearch. The caption
 * color changes under the dark or black theme.
 */
package cinderella.uzo.ins3.Search.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Search.FragSearch;
import cinderella.uzo.ins3.Search.Holder.HolderSearchViewed;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

//*****************************************************************************************************************//
public class AdapterSearchViewed extends RecyclerView.Adapter<AdapterSearchViewed.ViewHolder> {

    /**
     * Held by reference, so the caller's later changes show once the adapter is notified. Click
     * handlers read it by the position captured at bind time.
     */
    private ArrayList<HolderSearchViewed> recyclerHolders;
    private MainActivity mainActivity;
    private FragSearch fragSearch;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    ///////////////////////////////////////////////////////////////////////////////////////////////

    //*****************************************************************************************************************//
    public AdapterSearchViewed(BaseFragment.FragmentNavigation mFragmentNavigation, MainActivity mainActivity, FragSearch fragSearch, ArrayList<HolderSearchViewed> recyclerHolders) {

        this.recyclerHolders = recyclerHolders;
        this.mainActivity = mainActivity;
        this.fragSearch = fragSearch;
        this.mFragmentNavigation = mFragmentNavigation;

    }
    //*****************************************************************************************************************//



    //*****************************************************************************************************************//
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The parameter is really the view type, but this adapter has just one row layout and
        // ignores it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_search_viewed, viewGroup, false);
        return new ViewHolder(view);
    }
    //*****************************************************************************************************************//



    /*****************************************************************************************************/
    int width = (int) 80;
    /**
     * With width above, the 80 by 80 pixel size Glide decodes each avatar to.
     */
    int height = (int) 80;
    /*****************************************************************************************************/



    //*****************************************************************************************************************//
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Context context = viewHolder.itemView.getContext();

        try {
            // The caption shows the entry's id, and the same id is later passed to the profile
            // viewer with the name.
            viewHolder.row_search_viewed_textview.setText(recyclerHolders.get(position).getId());
        } catch (Exception s) {

        }
        try {
            // DiskCacheStrategy.ALL keeps both the fetched source and the resized 80 by 80 result
            // on disk, so rebinding a row can skip the network and the resize.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(width, height);
            Glide
                    .with(mainActivity)
                    .load(recyclerHolders.get(position).getImage())
                    .apply(myOptions)
                    .into(viewHolder.row_search_viewed_circleimageview);
        } catch (Exception s) {

        }


        viewHolder.row_search_viewed_circleimageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hands only the index to the fragment and always consumes the long press, so no
                // tap follows it.
                fragSearch.HeadSearchViewedLongClickFormAdaptar(position);
                return true;
            }
        });

        viewHolder.row_search_viewed_circleimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new Methods is built on each tap, so connectivity is checked at tap time, not
                // at bind time.
                Methods methods = new Methods(context);
                if (methods.isOnline()) {

                    // If navigation is null and the device is online, the tap does nothing.
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(position).getName(), recyclerHolders.get(position).getId()));
                    }
                } else {
                    Toasty.warning(context, context.getString(R.string.con_need_profile), Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        // Only the caption color changes for the dark or black theme. Other themes keep the
        // layout's color.
        if (((MainActivity) context).darkTheme || ((MainActivity) context).blackTheme) {
            viewHolder.row_search_viewed_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
        }
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    @Override
    public int getItemCount() {
        // One avatar per list entry; an empty list shows nothing.
        return recyclerHolders.size();
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found by id once per holder and reused for every row this holder later binds.
         */
        LinearLayout row_search_viewed_lay;
        CircleImageView row_search_viewed_circleimageview;
        TextView row_search_viewed_textview;

        public ViewHolder(View view) {
            super(view);


            row_search_viewed_lay = view.findViewById(R.id.row_search_viewed_lay);
            row_search_viewed_circleimageview = view.findViewById(R.id.row_search_viewed_circleimageview);
            row_search_viewed_textview = view.findViewById(R.id.row_search_viewed_textview);


        }
    }
}
//*****************************************************************************************************************//

//*****************************************************************************************************************//
