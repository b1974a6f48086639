/*
 * Shows the users being followed as a RecyclerView list built from HolderFollowing entries, and
 * any entry flagged as head is drawn with a single header view supplied by the caller.
 * getItemViewType picks header or item for each entry, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills ordinary rows with photo, name and id and wires their taps.
 * Most taps call back into the owning FragFollowing or push a FragProfileViewer through the
 * fragment navigation. Most of them check connectivity first and show a warning toast instead when
 * offline.
 */
package cinderella.uzo.ins3.Following.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Following.FragFollowing;
import cinderella.uzo.ins3.Following.Holder.HolderFollowing;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class AdapterFollowing extends RecyclerView.Adapter<AdapterFollowing.ViewHolder> {
    /**
     * getItemViewType can return TYPE_FOOTER, but onCreateViewHolder handles every non-header type
     * the same way and inflates the normal row layout.
     */
    private static final int TYPE_HEADER =0, TYPE_ITEM =1, TYPE_FOOTER =2;
    private ArrayList<HolderFollowing> recyclerHolders;
    private FragFollowing fragFollowing;
    private String whichView = "";

    private BaseFragment.FragmentNavigation mFragmentNavigation;
    /**
     * Single view shown for header entries; the same instance is wrapped each time a header holder
     * is created.
     */
    View viewHead;

    ArrayList<String> array_following_id;
    TextView head_following_textview;

    /**
     * Keeps the given list by reference, so changes the fragment makes to it appear here once the
     * adapter is notified; mFragmentNavigation may be null, and then profile taps do nothing.
     */
    public AdapterFollowing(View viewHead, BaseFragment.FragmentNavigation mFragmentNavigation, FragFollowing fragFollowing, ArrayList<HolderFollowing> recyclerHolderArrayList){
        this.recyclerHolders = recyclerHolderArrayList;
        this.fragFollowing = fragFollowing;
        this.mFragmentNavigation = mFragmentNavigation;
        this.viewHead = viewHead;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        ViewHolder viewHolder = null;

        // Header entries reuse viewHead instead of inflating, so the header layout comes from the
        // caller.
        if (viewType == TYPE_HEADER) {
            whichView = "header";
            viewHolder = new ViewHolder(viewHead);

        } else {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_following,viewGroup,false);
            viewHolder = new ViewHolder(v);
        }

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Header entries are left as they are; only ordinary rows are bound.
        if (!recyclerHolders.get(position).getHead()){ // if not header
            final Context context = viewHolder.itemView.getContext();

            //imageview profile load
            int imageWidth = 100;
            int imageHeight = 100;
            try {
                // centerCrop fills the image view, and override makes Glide decode at 100 by 100
                // pixels instead of the image's full size.
                RequestOptions myOptions = new RequestOptions()
                          .centerCrop()
                          .override(imageWidth,imageHeight);
                // Any exception thrown while starting the load is caught and ignored, so binding
                // carries on with the text fields.
                Glide.with(context)
                        .load(recyclerHolders.get(position).getProfileImage())
                        .apply(myOptions)
                        .into(viewHolder.row_following_imageview);
            } catch (Exception ignored){}
            //make name and subtitle
            try {
                viewHolder.row_following_name_textview.setText(recyclerHolders.get(position).getName());
            } catch (Exception ignored){}
            try {
                viewHolder.row_following_id_textview.setText(recyclerHolders.get(position).getId());
            } catch (Exception ignored){}
            //theme colors
            if(((MainActivity)context).darkTheme){
                viewHolder.row_following_name_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_full_white));
                viewHolder.row_following_id_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_semi_white));
                viewHolder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
            } else if (((MainActivity)context).blackTheme){
                viewHolder.row_following_name_textview.setTextColor(ContextCompat.getColor(context,R.color.blackTheme_full_white));
                viewHolder.row_following_id_textview.setTextColor(ContextCompat.getColor(context,R.color.blackTheme_semi_white));
                viewHolder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
            }

            //goto the profile
            viewHolder.row_following_clickto_profile_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Methods methods = new Methods(context);
                    // isOnline gates navigation, and when offline a warning toast is shown instead
                    // of opening the profile.
                    if (methods.isOnline()){
                        if (mFragmentNavigation !=null){
                            // The viewer is built from the entry's name and id.
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(position).getName(),recyclerHolders.get(position).getId()));
                        }
                    } else {
                        Toasty.warning(context,context.getString(R.string.con_need_profile),Toast.LENGTH_SHORT,true).show();
                    }
                }
            });

            //long click opens the profile viewer
            viewHolder.row_following_clickto_profile_lay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Methods methods = new Methods(context);
                    if (methods.isOnline()){
                        // Returning true below marks the long press as handled, so the plain click
                        // listener does not also fire on release.
                        fragFollowing.LongClickProfileViewer(recyclerHolders.get(position).getProfileImage(),recyclerHolders.get(position).getId());
                    } else {
                        Toasty.warning(context,context.getString(R.string.con_need_profile_long),Toast.LENGTH_SHORT,true).show();
                    }
                    return true;
                }
            });

            viewHolder.row_following_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Methods methods = new Methods(context);
                    if (methods.isOnline()){
                        // Asks the fragment to reload the photo for this adapter position.
                        fragFollowing.FollowingImageRefresh(position);
                    } else {
                        Toasty.warning(context,context.getString(R.string.con_need_image_refresh),Toast.LENGTH_SHORT,true).show();
                    }
                }
            });

            //image previewer
            viewHolder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the photo and id in the preview with no connectivity check.
                    ProfileLong profileLong = new ProfileLong(((MainActivity)context));
                    profileLong.ProfileLongClickViewer(recyclerHolders.get(position).getProfileImage(),recyclerHolders.get(position).getId());
                }
            });

            //unfollow
            viewHolder.row_following_unfollow_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is passed unchanged, and any other position is shifted down by
                    // one, so row 3 passes 2 to RemoveFollowingUser.
                    if (position == 0){
                        fragFollowing.RemoveFollowingUser(position);
                    } else {
                        fragFollowing.RemoveFollowingUser(position - 1);
                    }
                }
            });

        }


    }

    /**
     * Holds the row views; for header holders built from viewHead, any id missing from that view
     * yields null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
         RelativeLayout row_following_unfollow_lay;
         CircleImageView row_following_imageview;
         TextView row_following_name_textview,row_following_id_textview,row_following_unfollow_textview;
         LinearLayout row_following_clickto_profile_lay;

         RelativeLayout previewer_lay;
         ImageView previewer_imageview;

        public ViewHolder(View view){
            super(view);
            row_following_unfollow_lay = view.findViewById(R.id.row_following_unfollow_lay);
            row_following_imageview = view.findViewById(R.id.row_following_imageview);
            row_following_name_textview = view.findViewById(R.id.row_following_name_textview);
            row_following_id_textview = view.findViewById(R.id.row_following_id_textview);
            row_following_unfollow_textview = view.findViewById(R.id.row_following_unfollow_textview);
            row_following_clickto_profile_lay = view.findViewById(R.id.row_following_clickto_profile_lay);

            previewer_imageview = view.findViewById(R.id.previewer_imageview);
            previewer_lay = view.findViewById(R.id.previewer_lay);
        }
    }

    //----------------------------------------------------------


    @Override
    public int getItemViewType(int position) {

        // The head flag is checked first, so a header entry stays a header at any position; other
        // entries beyond position 4000 get TYPE_FOOTER.
        if (isPositionHeader(position)){
            return TYPE_HEADER;
        } else if (isPositionFooter(position)){
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private boolean isPositionHeader(int position) {

        // Reads the entry itself, so position must lie within recyclerHolders.
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionFooter(int position) {
        return position > 4000;
    }


    //  Returns the total number of items in the data set held by the adapter.
    @Override
    public int getItemCount() {
        // Header entries are counted here because they live in the same list as the rows.
        return recyclerHolders.size();
    }
}
