/*
 * Shows search results in a RecyclerView built from a shared list of HolderSearch rows, where rows
 * flagged as head reuse one externally supplied header view. onCreateViewHolder either wraps that
 * header view or inflates a result row, and for result rows also reloads the search server option
 * from default SharedPreferences into whichServer. onBindViewHolder fills the name, id, approved
 * badge and avatar, then wires click, long-click and preview handlers whose identifier argument
 * depends on whichServer. Those handlers call back into FragSearch and, when a navigation callback
 * exists, push a profile viewer fragment. Tapping the avatar hands a larger image URL to the story
 * opener activity through preferences.
 */
package cinderella.uzo.ins3.Search.Adapter;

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
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Search.FragSearch;
import cinderella.uzo.ins3.Search.Holder.HolderSearch;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.ViewHolder> {

    /**
     * View type codes. getItemViewType can return any of them, but onCreateViewHolder only tests
     * for TYPE_HEADER, so a footer type is built as an ordinary result row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Overwritten each time a result row is created, and read later during binding. Values 1 and 3
     * pass the row id to the handlers, 2 passes the row name, and any other value attaches no row
     * listeners at bind time.
     */
    private int whichServer;
    /**
     * Requested avatar size in pixels, passed to Glide's override together with height2.
     */
    int width2 = 80;                                                         //  Picture Width2
    int height2 = 80;                                                       //  Picture Height2
    String whichView = "";
    /**
     * Held by reference rather than copied, so the caller's later edits show up here. It is
     * indexed by adapter position, and header rows sit in it alongside results.
     */
    private ArrayList<HolderSearch> recyclerHolders;
    /**
     * The same view instance backs every header holder.
     */
    private View viewHead;
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    private MainActivity mainActivity;
    private FragSearch fragSearch;

    public AdapterSearch(View viewHead, BaseFragment.FragmentNavigation mFragmentNavigation, MainActivity mainActivity, FragSearch fragSearch, ArrayList<HolderSearch> recyclerHolders) {
        this.recyclerHolders = recyclerHolders;
        this.fragSearch = fragSearch;
        this.mainActivity = mainActivity;
        this.viewHead = viewHead;
        this.mFragmentNavigation = mFragmentNavigation;
    }

    @Override
    public AdapterSearch.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ViewHolder viewHold;

        // Here i is the view type code returned by getItemViewType, not a position.
        if (i == TYPE_HEADER) {
            viewHold = new ViewHolder(viewHead);
        } else {
            Context context = viewGroup.getContext();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Falls back to the app's default_search_server integer resource when the user has
            // never stored a choice.
            this.whichServer = sharedPref.getInt("OptionSearchServerNew", context.getResources().getInteger(R.integer.default_search_server));
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_search, viewGroup, false);
            viewHold = new ViewHolder(view);
        }

        return viewHold;
    }

    @Override
    public void onBindViewHolder(AdapterSearch.ViewHolder viewHolder, final int i) {

        // Rows not marked as head get full binding. Head rows only trigger
        // FragSearch.HeaderArranger in the else branch.
        if (recyclerHolders.get(i).getHead() == false) {

            final Context context = viewHolder.itemView.getContext();

            // Each binding step has its own try, so a missing view or a bad value in one step
            // leaves the rest of the row still bound.
            try {
                viewHolder.row_search_name_textview.setText(recyclerHolders.get(i).getName());
            } catch (Exception e) {
            }

            try {
                viewHolder.row_search_id_textview.setText(recyclerHolders.get(i).getId());
            } catch (Exception e3) {
            }

            try {
                if (recyclerHolders.get(i).getApproved()) {
                    viewHolder.row_search_approved_imageview.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.row_search_approved_imageview.setVisibility(View.GONE);
                }
            } catch (Exception e3) {
            }

            try {
                // The image is center-cropped and then resized to 80 by 80, so Glide decodes a
                // thumbnail instead of the full picture.
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .override(width2, height2);

                Glide.with(mainActivity)
                        .load(recyclerHolders.get(i).getProfileImage())
                        .apply(myOptions)
                        .into(viewHolder.row_search_imageview);
            } catch (Exception e3) {
            }


            // Server 1 identifies a profile by getId everywhere: the search callback, the viewer
            // fragment and the long-press preview.
            if (whichServer == 1) {

                viewHolder.row_search_main_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragSearch.SearchClickedFromAdapter(recyclerHolders.get(i).getId(),
                                recyclerHolders.get(i).getProfileImage(),
                                recyclerHolders.get(i).getName());

                        // Navigation is optional. Without it the click is only reported to
                        // FragSearch and no fragment is pushed.
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId()));
                        }

                    }
                });

                viewHolder.row_search_main_lay.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        fragSearch.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                        // Returning true consumes the long press, so the normal click listener
                        // does not also fire.
                        return true;
                    }
                });

                viewHolder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts the row's context to MainActivity, so this adapter only works
                        // inside that activity.
                        ProfileLong profileLong = new ProfileLong((MainActivity) context);
                        profileLong.ProfileLongClickViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                    }
                });

            } else if (whichServer == 2) {

                // Server 2 passes getName wherever server 1 passes getId, including as the second
                // argument of FragProfileViewer.newInstance.
                viewHolder.row_search_main_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragSearch.SearchClickedFromAdapter(recyclerHolders.get(i).getName(),
                                recyclerHolders.get(i).getProfileImage(),
                                recyclerHolders.get(i).getName());

                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getName()));
                        }

                    }
                });

                viewHolder.row_search_main_lay.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        fragSearch.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getName());
                        return true;
                    }
                });

                viewHolder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileLong profileLong = new ProfileLong((MainActivity) context);
                        profileLong.ProfileLongClickViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getName());

                    }
                });
            } else if (whichServer == 3) {

                // Server 3 binds exactly the same handlers as server 1.
                viewHolder.row_search_main_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragSearch.SearchClickedFromAdapter(recyclerHolders.get(i).getId(),
                                recyclerHolders.get(i).getProfileImage(),
                                recyclerHolders.get(i).getName());

                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance(recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId()));
                        }

                    }
                });

                viewHolder.row_search_main_lay.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        fragSearch.LongClickProfileViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                        return true;
                    }
                });

                viewHolder.previewer_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileLong profileLong = new ProfileLong((MainActivity) context);
                        profileLong.ProfileLongClickViewer(recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId());
                    }
                });

            }

            // The avatar tap is wired for every server value.
            viewHolder.row_search_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        String imgUrl = recyclerHolders.get(i).getProfileImage().replace(".com/", ".com/s1080x1080/");

                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("StoryUrl", imgUrl);    // value to store
                        editor.putString("StoryWhat", "image");    // value to store
                        // apply updates the in-memory preferences at once and writes to disk
                        // later. The values are therefore already visible to code in the same
                        // process when the activity starts on the next line.
                        editor.apply();

                        Intent Intent = new Intent(mainActivity, AcStoryOpener.class);
                        mainActivity.startActivity(Intent);

                    } catch (Exception e) {
                    }

                }
            });

            // The dark theme is checked first and wins over black. With neither theme set, the row
            // keeps the colors and icon from the layout.
            if (((MainActivity) context).darkTheme) {
                try {
                    viewHolder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
                    viewHolder.row_search_name_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
                } catch (Exception e) {
                }
            } else if (((MainActivity) context).blackTheme) {
                try {
                    viewHolder.previewer_imageview.setImageResource(R.drawable.click_preview_white);
                    viewHolder.row_search_name_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_full_white));
                } catch (Exception e) {
                }
            }

        } else {
            fragSearch.HeaderArranger();
        }

    }

    @Override
    public int getItemCount() {
        // The count includes header rows, because they are entries of the same list.
        return recyclerHolders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so a head row beyond position 4000 still reports
        // TYPE_HEADER.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        } else if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * An index out of range or any other failure while reading the row is treated as "not a
     * header".
     */
    private boolean isPositionHeader(int position) {
        boolean x = false;
        try {
            x = recyclerHolders.get(position).getHead();
        } catch (Exception e) {
        }
        return x;
    }

    private boolean isPositionFooter(int position) {
        // Footer type is returned only for positions 4001 and above. A list of 4001 rows or fewer
        // never produces it.
        if (position > 4000) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Caches the row's child views once per holder. For a holder wrapping the header view, ids
     * missing from that view come back as null, and those fields are never touched because head
     * rows skip field binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView row_search_imageview;
        TextView row_search_id_textview;
        TextView row_search_name_textview;
        LinearLayout row_search_main_lay;
        ImageView row_search_approved_imageview;
        ImageView previewer_imageview;
        RelativeLayout previewer_lay;

        public ViewHolder(View fView) {
            super(fView);
            row_search_imageview = (RoundedImageView) fView.findViewById(R.id.row_search_imageview);
            row_search_id_textview = (TextView) fView.findViewById(R.id.row_search_id_textview);
            row_search_name_textview = (TextView) fView.findViewById(R.id.row_search_name_textview);
            row_search_main_lay = (LinearLayout) fView.findViewById(R.id.row_search_main_lay);
            row_search_approved_imageview = (ImageView) fView.findViewById(R.id.row_search_approved_imageview);
            previewer_imageview = (ImageView) fView.findViewById(R.id.previewer_imageview);
            previewer_lay = (RelativeLayout) fView.findViewById(R.id.previewer_lay);
        }

    }

}
