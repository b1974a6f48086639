/*
 * Binds a list of HolderComments to a RecyclerView: entries flagged as head get the header layout
 * and all other entries get a comment row. Each row shows the username and text and loads the
 * avatar through Glide, center-cropped to a fixed size. Tapping the profile area pushes a profile
 * fragment through the hosting FragCommentsViewer's navigation. A long press asks that fragment
 * for a profile preview, and the preview button opens ProfileLong directly. The row's context is
 * cast to MainActivity for theme flags and ProfileLong, so the adapter must be hosted in
 * MainActivity.
 */
package cinderella.uzo.ins3.Comments.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.Comments.Holder.HolderComments;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragCommentsViewer;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterComments extends RecyclerView.Adapter<AdapterComments.ViewHolder>{

    private FragCommentsViewer fragCommentsViewer;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * getItemViewType returns this for positions above 4000, but onCreateViewHolder inflates the
     * row layout for every type except TYPE_HEADER.
     */
    private static final int TYPE_FOOTER = 2;

    /**
     * Pixel size passed to Glide's override for the avatar, together with height.
     */
    private int width = 120;
    private int height = 120;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_comments_user_imageview;
        TextView row_comments_username_textview;
        TextView row_comments_comment_textview;

        LinearLayout row_comments_click_profile_lay;

        ImageView previewer_imageview;
        RelativeLayout previewer_lay;

        public ViewHolder(View itemView) {
            super(itemView);
            row_comments_user_imageview = (ImageView) itemView.findViewById(R.id.row_comments_user_imageview);
            row_comments_username_textview = (TextView) itemView.findViewById(R.id.row_comments_username_textview);
            row_comments_comment_textview = (TextView) itemView.findViewById(R.id.row_comments_comment_textview);
            row_comments_click_profile_lay = (LinearLayout) itemView.findViewById(R.id.row_comments_click_profile_lay);

            previewer_imageview = (ImageView) itemView.findViewById(R.id.previewer_imageview);
            previewer_lay = (RelativeLayout) itemView.findViewById(R.id.previewer_lay);
        }
    }

    /**
     * Read by position both at bind time and later inside the click listeners.
     */
    private ArrayList<HolderComments> recyclerHolders;
    public AdapterComments(ArrayList<HolderComments> holders, FragCommentsViewer fragCommentsViewer) {
        this.recyclerHolders = holders;
        this.fragCommentsViewer = fragCommentsViewer;
    }

    @Override
    public AdapterComments.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_comments, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comments, parent, false);
            vh = new ViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final AdapterComments.ViewHolder holder, final int position) {
        // Header entries get no binding; their layout is shown exactly as inflated.
        if (recyclerHolders.get(position).getHead() == false) {

            // This context is also cast to MainActivity below, for the theme flags and for
            // ProfileLong.
            final Context context = holder.itemView.getContext();

            try {
                holder.row_comments_username_textview.setText(recyclerHolders.get(position).getCommentsUsername());
            } catch (Exception k) {}
            try {
                holder.row_comments_comment_textview.setText(recyclerHolders.get(position).getCommentsText());
            } catch (Exception k) {}
            // If the image load fails to start, the exception is swallowed and the avatar view
            // keeps its previous content.
            try {

                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .override(width, height);

                Glide.with(context)
                        .load(recyclerHolders.get(position).getCommentsUserImage())
                        .apply(myOptions)
                        .into(holder.row_comments_user_imageview);
            } catch (Exception k) {}

            // Each listener looks up the entry using the position captured when the row was bound.
            holder.row_comments_click_profile_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (fragCommentsViewer.mFragmentNavigation != null) {
                            // The username is passed as both arguments to newInstance. The null
                            // check means the tap does nothing when the fragment has no navigation
                            // set.
                            fragCommentsViewer.mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(position).getCommentsUsername(), recyclerHolders.get(position).getCommentsUsername()));
                        }
                    } catch (Exception k) {}
                }
            });

            holder.row_comments_click_profile_lay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        fragCommentsViewer.LongClickProfileViewer(recyclerHolders.get(position).getCommentsUserImage(), recyclerHolders.get(position).getCommentsUsername());
                    } catch (Exception k) {}
                    // Returning true consumes the long press, so the click listener on the same
                    // layout does not also fire.
                    return true;
                }
            });

            holder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener has no try block, so the cast requires the context to be
                    // MainActivity.
                    ProfileLong clickProfile = new ProfileLong((MainActivity) context);
                    clickProfile.ProfileLongClickViewer(recyclerHolders.get(position).getCommentsUserImage(), recyclerHolders.get(position).getCommentsUsername());
                }
            });

            // Dark and black themes both use the white preview icon; in any other theme the
            // layout's own image stays.
            if (((MainActivity) context).darkTheme) {
                try {
                    holder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
                } catch (Exception k) {}
            } else if (((MainActivity) context).blackTheme) {
                try {
                    holder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
                } catch (Exception k) {}
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so an entry flagged as head is a header at any position,
        // even one above 4000.
        return isPositionHeader(position) ? TYPE_HEADER : isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // Header status comes from the data rather than from the index, so a header can sit
        // anywhere in the list.
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionFooter(int position) {
        // Only positions 4001 and above are reported as TYPE_FOOTER.
        return position > 4000;
    }

    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }
}
