/*
 * Shows accounts outside an existing list so they can be added to it, using the
 * row_list_maker_outlist layout and its view ids with a FragListViewer as the callback target.
 * Each row has a round image, two labels, an add control, a tap area that opens the profile and a
 * preview button. Only items whose getHead is false are bound, and all view types share the one
 * layout. Add calls Adder with the row position, and the profile area pushes a FragProfileViewer
 * through mFragmentNavigation when set. The preview button opens a ProfileLong viewer on the
 * hosting MainActivity. A dark or black theme on that activity switches the preview icon to a
 * white drawable.
 */
package cinderella.uzo.ins3.Lists.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.Following.Holder.HolderFollowing;
import cinderella.uzo.ins3.Lists.FragListViewer;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterListViewerOutList extends RecyclerView.Adapter<AdapterListViewerOutList.ViewHolder> {

    /**
     * Candidate rows, held by reference, so additions or removals the fragment makes show here
     * once the adapter is notified.
     */
    private List<HolderFollowing> recyclerHolders;

    /**
     * Codes from getItemViewType; holder creation tests only TYPE_HEADER, and all three share one
     * layout.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private FragListViewer fragListViewer;

    /**
     * Glide decodes each image to 90 by 90 pixels, which centerCrop then fills.
     */
    int width = 90;
    int height = 90;

    public AdapterListViewerOutList(FragListViewer fragListViewer , List<HolderFollowing> recyclerHolders) {
        this.fragListViewer = fragListViewer;
        this.recyclerHolders = recyclerHolders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHoldera;

        // Both branches inflate row_list_maker_outlist unattached for RecyclerView to place;
        // distinct types only split the recycling pools.
        if (viewType == TYPE_HEADER) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_maker_outlist, parent, false);
            viewHoldera = new ViewHolder(v);

            return viewHoldera;
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_maker_outlist, parent, false);
            viewHoldera = new ViewHolder(v);

            return viewHoldera;
        }
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {

        // Head rows get no image, labels, listeners or theme icon.
        if (recyclerHolders.get(position).getHead() == false) {

            final Context context = holder.itemView.getContext();

            // Load the profile image
            try {
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .override(width, height);

                // A failure while starting the load is swallowed so the rest of the row still
                // binds.
                Glide.with(context).load(recyclerHolders.get(position).getProfileImage()).apply(myOptions).into(holder.row_list_maker_outlist_imageview);
            } catch (Exception e) {
            }

            // The view named name_textview receives getId, and the id_textview below receives
            // getName; each setText is guarded on its own.
            try{
                holder.row_list_maker_outlist_name_textview.setText(recyclerHolders.get(position).getId());
            }catch (Exception e){}

            try{
                holder.row_list_maker_outlist_id_textview.setText(recyclerHolders.get(position).getName());
            }catch (Exception e){}

            // Adder gets the bind-time position, as an index into the fragment's list.
            holder.row_list_maker_outlist_add_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{
                        fragListViewer.Adder(position);
                    }catch (Exception e){}
                }
            });

            holder.row_list_maker_outlist_clicktoprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        // The profile is opened only when the fragment has a navigation handler
                        // set; the row's name and id are passed on.
                        if(fragListViewer.mFragmentNavigation != null) {
                            fragListViewer.mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(position).getName() ,recyclerHolders.get(position).getId() ));
                        }
                    }catch (Exception e){}
                }
            });

            holder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // ProfileLong is built from the context cast to MainActivity and shown
                        // with the row's image and id; any exception is swallowed.
                        ProfileLong profileLong = new ProfileLong((MainActivity) context);
                        profileLong.ProfileLongClickViewer(recyclerHolders.get(position).getProfileImage() , recyclerHolders.get(position).getId());
                    }catch (Exception e){}
                }
            });

            // This unguarded cast means binding needs a MainActivity context. The single bar reads
            // both flags, and either one set switches to the white icon.
            if(((MainActivity) context).darkTheme | ((MainActivity) context).blackTheme) {
                holder.previewer_imagevier.setImageResource(R.drawable.click_preview_white);
            }
        }
    }

    /**
     * Finds every row view once per holder. The add_textview field is looked up but not used by
     * this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView row_list_maker_outlist_add_cardview;
        CircleImageView row_list_maker_outlist_imageview;
        TextView row_list_maker_outlist_name_textview;
        TextView row_list_maker_outlist_id_textview;
        TextView row_list_maker_outlist_add_textview;

        LinearLayout row_list_maker_outlist_clicktoprofile;
        RelativeLayout previewer_lay;
        ImageView previewer_imagevier;

        public ViewHolder(View itemView) {
            super(itemView);

            row_list_maker_outlist_add_cardview = itemView.findViewById(R.id.row_list_maker_outlist_add_cardview);
            row_list_maker_outlist_imageview = itemView.findViewById(R.id.row_list_maker_outlist_imageview);
            row_list_maker_outlist_name_textview = itemView.findViewById(R.id.row_list_maker_outlist_name_textview);
            row_list_maker_outlist_id_textview = itemView.findViewById(R.id.row_list_maker_outlist_id_textview);
            row_list_maker_outlist_add_textview = itemView.findViewById(R.id.row_list_maker_outlist_add_textview);

            row_list_maker_outlist_clicktoprofile = itemView.findViewById(R.id.row_list_maker_outlist_clicktoprofile);

            previewer_lay = itemView.findViewById(R.id.previewer_lay);
            previewer_imagevier = itemView.findViewById(R.id.previewer_imagevier);
        }
    }


    /**
     * A head item is TYPE_HEADER at any index; other items are TYPE_FOOTER from index 4001 up,
     * e.g. 4500, and TYPE_ITEM from 0 to 4000.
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

    private boolean isPositionHeader(int position) {
        // Indexes recyclerHolders directly, so position must be within its size.
        return  recyclerHolders.get(position).getHead();
    }
    private boolean isPositionFooter(int position) {
        return  position > 4000;
    }

    @Override
    public int getItemCount() {
        // Every item counts as a row, head items included.
        return recyclerHolders.size();
    }
}
