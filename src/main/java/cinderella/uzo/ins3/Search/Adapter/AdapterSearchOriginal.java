/*
 * Binds a list of search results into a RecyclerView. Any entry whose holder reports a head flag
 * is drawn with the one header view passed to the constructor, and every other entry is inflated
 * from row_search_original. The owning FragSearch is told when a row is tapped or long-pressed,
 * and HeaderArranger runs each time the header row is bound. Tapping a row can also push a profile
 * viewer through the optional navigation object. Tapping the avatar writes an image URL and a kind
 * to default shared preferences, then starts the story opener activity.
 */
package cinderella.uzo.ins3.Search.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Search.FragSearch;
import cinderella.uzo.ins3.Search.Holder.HolderSearchOriginal;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

//*****************************************************************************************************************//
public class AdapterSearchOriginal extends RecyclerView.Adapter<AdapterSearchOriginal.ViewHolder> {


    /**
     * The caller's own list, not a copy. Positions index it directly, so the head flag, names and
     * image URLs are read from it at bind time and again inside each click handler.
     */
    private ArrayList<HolderSearchOriginal> recyclerHolders;
    private FragSearch fragSearch;
    private MainActivity mainActivity;
    /**
     * The single header view. onCreateViewHolder wraps this same instance every time the header
     * type is requested, so the list is expected to hold only one head entry at a time.
     */
    private View viewHead;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * getItemViewType returns this for positions above 4000, but onCreateViewHolder has no footer
     * branch, so such rows are inflated and bound like normal items.
     */
    private static final int TYPE_FOOTER = 2;

    //*****************************************************************************************************************//
    public AdapterSearchOriginal(View viewHead, BaseFragment.FragmentNavigation mFragmentNavigation, MainActivity mainActivity, FragSearch fragSearch, ArrayList<HolderSearchOriginal> recyclerHolders) {

        this.recyclerHolders = recyclerHolders;
        this.fragSearch = fragSearch;
        this.mainActivity = mainActivity;
        this.viewHead = viewHead;
        this.mFragmentNavigation = mFragmentNavigation;
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Header rows wrap viewHead instead of inflating. ViewHolder still looks up the row ids in
        // it, and any id the header lacks leaves its field null. onBindViewHolder never touches
        // those fields for header rows.
        if (viewType == TYPE_HEADER) {
            holder = new ViewHolder(viewHead);
        } else {
            // attachToRoot is false because RecyclerView attaches the returned view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_search_original, viewGroup, false);
            holder = new AdapterSearchOriginal.ViewHolder(view);
        }
        return (ViewHolder) holder;
    }
    //*****************************************************************************************************************//


    /*****************************************************************************************************/
    int width2 = (int) 100;
    /**
     * Together with width2 above, this is the pixel size given to Glide's override, so each avatar
     * is decoded at 100 by 100 rather than at its full size.
     */
    int height2 = (int) 100;
    /*****************************************************************************************************/

    //*****************************************************************************************************************//
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Whether a row is the header comes from the entry's head flag, not from its index. The
        // header branch only calls fragSearch.HeaderArranger.
        if (!isPositionHeader(position)) {

            final Context context = viewHolder.itemView.getContext();

            // Each field gets its own try block, so an exception while setting one field is
            // swallowed and the fields after it are still bound.
            try {
                viewHolder.row_search_name_textview.setText(recyclerHolders.get(position).getName());
            } catch (Exception s) {

            }

            try {
                viewHolder.row_search_id_textview.setText(recyclerHolders.get(position).getUsername());
            } catch (Exception s) {

            }

            try {
                viewHolder.row_search_follower_textview.setText(recyclerHolders.get(position).getFollower_byline());
            } catch (Exception s) {

            }
            try {
                // Both branches set visibility because views are recycled. Setting only the
                // visible case would leave a badge showing from an earlier row.
                if (recyclerHolders.get(position).getApproved()) {
                    viewHolder.row_search_approved_imageview.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.row_search_approved_imageview.setVisibility(View.GONE);
                }
            } catch (Exception s) {

            }

            try {
                // Private accounts show the private layout and hide the follower line, and public
                // accounts get the reverse. Both views are set either way so a recycled row never
                // keeps the previous row's state.
                if (recyclerHolders.get(position).getPrivate()) {
                    viewHolder.row_search_private_lay.setVisibility(View.VISIBLE);
                    viewHolder.row_search_follower_textview.setVisibility(View.GONE);

                } else {
                    viewHolder.row_search_private_lay.setVisibility(View.GONE);
                    viewHolder.row_search_follower_textview.setVisibility(View.VISIBLE);

                }
            } catch (Exception s) {

            }



            /*****************************************************************************************************/
            //LOAD A DOWNSIZED COPY OF THE PROFILE IMAGE
            try {
                // centerCrop fills the 100 by 100 target, trimming the longer side instead of
                // letterboxing.
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .override(width2, height2);
                Glide
                        .with(mainActivity)
                        .load(recyclerHolders.get(position).getProfileImage())
                        .apply(myOptions)
                        .into(viewHolder.row_search_imageview);
            } catch (Exception s) {

            }
            /*****************************************************************************************************/


            viewHolder.row_search_main_lay.setOnClickListener(new View.OnClickListener() {
                // position is the index captured when this row was bound; the handler reads the
                // list at that index when tapped.
                @Override
                public void onClick(View view) {


                    try {
                        // The fragment is told first, with username, image URL and name. The
                        // profile viewer is pushed only afterwards, so an exception from
                        // SearchClickedFromAdapter also skips the push.
                        fragSearch.SearchClickedFromAdapter(recyclerHolders.get(position).getUsername(), recyclerHolders.get(position).getProfileImage(), recyclerHolders.get(position).getName());
                        // With no navigation object, a tap only reaches the fragment callback.
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(position).getName(), recyclerHolders.get(position).getUsername()));
                        }
                    } catch (Exception s) {

                    }

                }
            });

            viewHolder.row_search_main_lay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // wik becomes true only after LongClickProfileViewer returns. If that call
                    // throws, false is returned and the long press is reported as not consumed.
                    boolean wik = false;
                    try {
                        fragSearch.LongClickProfileViewer(recyclerHolders.get(position).getProfileImage(), recyclerHolders.get(position).getUsername());
                        wik = true;
                    } catch (Exception s) {
                        return wik;
                    }
                    return wik;
                }
            });

            viewHolder.row_search_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Inserts s1080x1080/ after every ".com/" in the URL. For example, a URL
                        // of the form host.com/p/a.jpg becomes host.com/s1080x1080/p/a.jpg. A URL
                        // without ".com/" passes through unchanged, and a null URL throws and is
                        // swallowed, so nothing opens.
                        String url = recyclerHolders.get(position).getProfileImage().replace(".com/", ".com/s1080x1080/");
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                        SharedPreferences.Editor editor = prefs.edit();
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the activity started just below already sees StoryUrl and
                        // StoryWhat.
                        editor.putString("StoryUrl", url);
                        editor.putString("StoryWhat", "image");
                        editor.apply();
                        Intent i = new Intent(mainActivity, AcStoryOpener.class);
                        mainActivity.startActivity(i);
                    } catch (Exception s) {

                    }
                }
            });

            viewHolder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // No try block here; this relies on the row's context being the MainActivity,
                    // which the cast requires.
                    ProfileLong profileLong = new ProfileLong((MainActivity) context);
                    profileLong.ProfileLongClickViewer(recyclerHolders.get(position).getProfileImage(), recyclerHolders.get(position).getUsername());
                }
            });

            // Only the dark and black themes swap in the white preview icon. Other themes keep the
            // layout's own drawable.
            if (((MainActivity) context).darkTheme || ((MainActivity) context).blackTheme) {
                viewHolder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
            }

        } else {//UPDATE THE HEAD VALUE

            // Runs on every bind of the head entry, so header contents are refreshed whenever the
            // header row is rebound.
            fragSearch.HeaderArranger();
        }


    }
    //*****************************************************************************************************************//





    //*****************************************************************************************************************//
    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so a head entry above position 4000 is still a header, not
        // a footer.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    private boolean isPositionHeader(int position) {
        // Reads the entry at this index, so position must lie within the list. An empty list is
        // never asked because getItemCount is then 0.
        return recyclerHolders.get(position).getHead();
    }
    //*****************************************************************************************************************//


    //*****************************************************************************************************************//
    private boolean isPositionFooter(int position) {
        // The footer is chosen by index alone: position 4001 and beyond.
        return position > 4000;
    }
    //*****************************************************************************************************************//

    //*****************************************************************************************************************//
    @Override
    public int getItemCount() {
        // The count includes head entries, since they occupy list slots like any other row.
        return recyclerHolders.size();
    }
    //*****************************************************************************************************************//



    //*****************************************************************************************************************//

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found by id once when the holder is created and reused on every later bind of that
         * holder.
         */
        LinearLayout row_search_private_lay;
        ImageView row_search_approved_imageview,previewer_imageview;
        TextView row_search_follower_textview, row_search_id_textview, row_search_name_textview;
        RoundedImageView row_search_imageview;
        LinearLayout row_search_main_lay;
        RelativeLayout previewer_lay;

        public ViewHolder(View view) {
            super(view);

            row_search_private_lay = view.findViewById(R.id.row_search_private_lay);
            row_search_follower_textview = view.findViewById(R.id.row_search_follower_textview);
            row_search_imageview = view.findViewById(R.id.row_search_imageview);
            row_search_id_textview = view.findViewById(R.id.row_search_id_textview);
            row_search_name_textview = view.findViewById(R.id.row_search_name_textview);
            row_search_main_lay = view.findViewById(R.id.row_search_main_lay);
            row_search_approved_imageview = view.findViewById(R.id.row_search_approved_imageview);
            previewer_imageview = view.findViewById(R.id.previewer_imageview);
            previewer_lay = view.findViewById(R.id.previewer_lay);

        }
    }
}
//*****************************************************************************************************************//

//*****************************************************************************************************************//
