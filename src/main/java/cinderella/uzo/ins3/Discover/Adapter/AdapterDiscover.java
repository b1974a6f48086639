/*
 * Feeds a RecyclerView of discovered profiles from a shared list of HolderDiscover entries.
 * Entries flagged as head show the single header view passed in by the caller, and all other
 * entries inflate a profile row. getItemViewType reads that flag, onCreateViewHolder picks the
 * view by type, and onBindViewHolder fills only non-head rows with text, a Glide avatar, a
 * similar-with label and theme colours. Row taps push a profile viewer, long presses go back to
 * FragDiscover, the preview area opens a ProfileLong viewer, and the avatar opens a full-size
 * image screen through shared preferences.
 */
package cinderella.uzo.ins3.Discover.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import cinderella.uzo.ins3.Discover.FragDiscover;
import cinderella.uzo.ins3.Discover.Holder.HolderDiscover;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterDiscover extends RecyclerView.Adapter<AdapterDiscover.ViewHolder> {
    /**
     * Backing list shared with the caller and read by position on every bind and click, so any
     * change to it needs the matching notify call to keep positions in step.
     */
    private ArrayList<HolderDiscover> recyclerHolders;

    private BaseFragment.FragmentNavigation mFragmentNavigation;
    private FragDiscover fragDiscover;
    /**
     * Header view from the caller; onCreateViewHolder wraps this same instance for every head-type
     * holder instead of inflating a new one.
     */
    private View viewHead;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Avatar decode size in pixels for Glide's override, so each avatar is loaded at 80x80
     * whatever its source size.
     */
    int width2 = 80;
    int height2 = 80;

    String whichView = "";

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView row_discover_imageview;
        TextView row_discover_id_textview;
        TextView row_discover_name_textview;
        LinearLayout row_discover_main_lay;
        ImageView previewer_imageview;
        RelativeLayout previewer_lay;
        TextView row_discover_similarwith_textview;

        public ViewHolder(View view) {
            super(view);
            row_discover_imageview = (CircleImageView) view.findViewById(R.id.row_discover_imageview);
            row_discover_id_textview = (TextView) view.findViewById(R.id.row_discover_id_textview);
            row_discover_name_textview = (TextView) view.findViewById(R.id.row_discover_name_textview);
            row_discover_main_lay = (LinearLayout) view.findViewById(R.id.row_discover_main_lay);
            previewer_imageview = (ImageView) view.findViewById(R.id.previewer_imageview);
            previewer_lay = (RelativeLayout) view.findViewById(R.id.previewer_lay);
            row_discover_similarwith_textview = (TextView) view.findViewById(R.id.row_discover_similarwith_textview);

        }
    }


    /**
     * Stores references only; mFragmentNavigation may be null, and then a plain row tap does
     * nothing.
     */
    public AdapterDiscover(View viewHead, BaseFragment.FragmentNavigation mFragmentNavigation, FragDiscover fragDiscover, ArrayList<HolderDiscover> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
        this.fragDiscover = fragDiscover;
        this.viewHead = viewHead;
        this.mFragmentNavigation = mFragmentNavigation;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        ViewHolder viewHolder = null;
        View view;
        // Type 0 reuses the caller's header view, while TYPE_ITEM and TYPE_FOOTER both take the
        // else branch and inflate row_discover with attachToRoot false, leaving RecyclerView to
        // attach the row later.
        if (i == TYPE_HEADER) {
            viewHolder = new ViewHolder(viewHead);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_discover, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Head entries are skipped; the rest of this block binds a profile row and casts the row's
        // context to MainActivity, which throws ClassCastException under any other host.
        if (!recyclerHolders.get(i).getHead()) {
            final Context context = viewHolder.itemView.getContext();

            // Each field is set in its own try, so a failing getter or view skips only that field
            // and the rest of the row still binds.
            try {
                viewHolder.row_discover_name_textview.setText(recyclerHolders.get(i).getId());
            } catch (Exception e) {

            }
            try {
                viewHolder.row_discover_id_textview.setText(recyclerHolders.get(i).getName());
            } catch (Exception e) {

            }
            try {
                // centerCrop with override(80, 80) makes Glide decode a square 80-pixel bitmap for
                // the circular avatar.
                RequestOptions myOptions = new RequestOptions().centerCrop().override(width2, height2);
                Glide.with(context).load(recyclerHolders.get(i).getProfileImage()).apply(myOptions).into(viewHolder.row_discover_imageview);
            } catch (Exception e) {

            }
            // The listeners capture the bind-time position i, so a click reads whatever entry sits
            // at that index of recyclerHolders when it fires.
            viewHolder.row_discover_main_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation
                                .pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId()));
                    }
                }
            });

            viewHolder.row_discover_main_lay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the row's plain click listener
                    // does not also fire.
                    fragDiscover.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                    return true;
                }
            });

            viewHolder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new ProfileLong is built on each tap from the row's MainActivity, with the
                    // same image URL and id that the long press sends to FragDiscover.
                    ProfileLong profileLong = new ProfileLong((MainActivity) context);
                    profileLong.ProfileLongClickViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                }
            });

            viewHolder.row_discover_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageUrl = recyclerHolders.get(i).getProfileImage();

                    // Rewrites the URL towards a larger image by removing every "vp/" and turning
                    // s150x150 into s720x720, so .../vp/a/s150x150/p.jpg becomes
                    // .../a/s720x720/p.jpg; a URL holding neither passes through unchanged.
                    if (imageUrl.contains("vp/")) {
                        imageUrl = imageUrl.replace("vp/", "");
                    }

                    if (imageUrl.contains("s150x150")) {
                        imageUrl = imageUrl.replace("s150x150", "s720x720");
                    }

                    // The started activity gets no intent extras, so the URL and the media kind
                    // "image" travel only through the default preferences under StoryUrl and
                    // StoryWhat, applied before startActivity.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) context);
                    SharedPreferences.Editor prefsEditor = preferences.edit();
                    prefsEditor.putString("StoryUrl", imageUrl);
                    prefsEditor.putString("StoryWhat", "image");
                    prefsEditor.apply();

                    Intent n = new Intent((MainActivity) context, AcStoryOpener.class);
                    context.startActivity(n);
                }
            });

            try {
                // "no" hides the label and any other value is shown as its text; a null value
                // throws inside the try and leaves the label as it was.
                if (recyclerHolders.get(i).getSimilarWith().equals("no")) {
                    viewHolder.row_discover_similarwith_textview.setVisibility(View.GONE);
                } else {
                    viewHolder.row_discover_similarwith_textview.setVisibility(View.VISIBLE);
                    viewHolder.row_discover_similarwith_textview.setText(recyclerHolders.get(i).getSimilarWith());
                }
            } catch (Exception e) {

            }

            // The dark flag is checked first and wins if both flags are set; with neither flag
            // set, the name colour and preview icon are left untouched here.
            if (((MainActivity) context).darkTheme) {
                viewHolder.row_discover_name_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
                viewHolder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
            } else if (((MainActivity) context).blackTheme) {
                viewHolder.row_discover_name_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_full_white));
                viewHolder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A header is decided by the entry's head flag rather than by its position, and that check
        // comes before the footer test.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return recyclerHolders.get(position).getHead();
    }

    private boolean isPositionFooter(int position) {
        // Only positions above 4000 count as footer, and those rows are inflated and bound like
        // ordinary items.
        return position > 4000;
    }

    @Override
    public int getItemCount() {
        return recyclerHolders.size();
    }

}
