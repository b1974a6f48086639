/*
 * Lists similar profiles as rows of one layout, each showing a name, a handle with its @ removed,
 * and a circular avatar loaded by Glide. Tapping the avatar pushes a FragProfileViewer for that
 * profile through the navigation callback. A long press asks the hosting FragProfileViewer for a
 * preview, and tapping the preview area opens a ProfileLong built on MainActivity. Text and icon
 * colors follow MainActivity's darkTheme and blackTheme flags, so the adapter's context must be
 * that activity.
 */
package cinderella.uzo.ins3.Profile.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.Holder.HolderProfileSimilar;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterProfileSimilar extends RecyclerView.Adapter<AdapterProfileSimilar.ViewHolder> {
    private ArrayList<HolderProfileSimilar> recyclerHolders;

    private FragProfileViewer fragProfileViewer;
   private BaseFragment.FragmentNavigation mFragmentNavigation;


    public AdapterProfileSimilar(BaseFragment.FragmentNavigation mFragmentNavigation, FragProfileViewer fragProfileViewer, ArrayList<HolderProfileSimilar> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
        this.fragProfileViewer = fragProfileViewer;
        this.mFragmentNavigation = mFragmentNavigation;
    }

    // Creates a ViewHolder and initializes some private fields to be used by RecyclerView.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_profile_similar, viewGroup, false);
        return new ViewHolder(v);

    }


    /**
     * This is the target size in pixels for each avatar, passed to Glide's override for every row.
     */
    int width = 150;
    int height = 150;

    // bind the ViewHolder to our data.
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Context context = holder.itemView.getContext();

        // Each field is set inside its own try, so a failure in one, such as a null handle, still
        // lets the others bind.
        try {
            holder.row_profile_similar_name_textview.setText(recyclerHolders.get(position).getNames());

        } catch (Exception e) {
        }

        try {

            String id = recyclerHolders.get(position).getIds();
            // Every @ character is removed, so @user1 becomes user1. The profile push below still
            // passes the unmodified id.
            if (id.contains("@")) {
                id = id.replace("@", "");
            }
            holder.row_profile_similar_id_textview.setText(id);

        } catch (Exception e) {
        }

        try {

            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .override(width, height);


            // The avatar is decoded at width by height and center-cropped before the circular view
            // displays it.
            Glide.with(context)
                    .load(recyclerHolders.get(position).getImage())
                    .apply(myOptions)

                    .into(holder.row_profile_similar_profile_image);
        } catch (Exception e) {
        }


        holder.row_profile_similar_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mFragmentNavigation != null) {


                    // The fragment is pushed only when a navigation callback was supplied;
                    // otherwise the tap does nothing.
                    mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(
                            recyclerHolders.get(position).getNames(),
                            recyclerHolders.get(position).getIds()
                    ));

                }

            }

        });


        // Returning true consumes the long press, so releasing the finger does not also trigger
        // the avatar's click.
        holder.row_profile_similar_profile_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The fragment closes this preview when the finger lifts.
                fragProfileViewer.LongClickProfileViewerSimilar(recyclerHolders.get(position).getImage(),
                        recyclerHolders.get(position).getIds());
                return true;
            }
        });


        try {

            holder.row_profile_similar_preview_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The preview uses the same @-stripped handle as the displayed text.
                        String id = recyclerHolders.get(position).getIds();
                        if (id.contains("@")) {
                            id = id.replace("@", "");
                        }

                        // A new ProfileLong is created on each tap around the hosting
                        // MainActivity. Any exception, including a failed cast, is swallowed and
                        // the tap does nothing.
                        ProfileLong profileLong = new ProfileLong((MainActivity) context);
                        profileLong.ProfileLongClickViewer(
                                recyclerHolders.get(position).getImage(),
                                id
                        );

                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }


        // darkTheme is tested before blackTheme, so darkTheme wins if both are set. With neither
        // flag set, the layout's own text color and icon are left as they are.
        if (((MainActivity) context).darkTheme) {
            holder.row_profile_similar_name_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
            holder.row_profile_similar_previewer_imagevier.setImageResource(R.drawable.click_preview_white);

        } else if (((MainActivity) context).blackTheme) {
            holder.row_profile_similar_name_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
            holder.row_profile_similar_previewer_imagevier.setImageResource(R.drawable.click_preview_white);

        }

    }


    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView row_profile_similar_name_textview;
        TextView row_profile_similar_id_textview;
        CircleImageView row_profile_similar_profile_image;
        RelativeLayout row_profile_similar_preview_lay;
        ImageView row_profile_similar_previewer_imagevier;

        public ViewHolder(View v) {
            super(v);


            row_profile_similar_id_textview = (TextView) v.findViewById(R.id.row_profile_similar_id_textview);
            row_profile_similar_name_textview = (TextView) v.findViewById(R.id.row_profile_similar_name_textview);
            row_profile_similar_profile_image = (CircleImageView) v.findViewById(R.id.row_profile_similar_profile_image);
            row_profile_similar_preview_lay = (RelativeLayout) v.findViewById(R.id.row_profile_similar_preview_lay);
            row_profile_similar_previewer_imagevier = (ImageView) v.findViewById(R.id.row_profile_similar_previewer_imagevier);


        }

    }


}
