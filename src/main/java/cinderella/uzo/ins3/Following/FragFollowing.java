/*
 * Shows the stored list of followed accounts in a scrolling list with a header row, plus a
 * horizontal strip of user-made lists. It also handles refreshing an account, unfollowing it, and
 * acting on a saved list. Four parallel string lists (names, ids, images, user urls) are read from
 * TinyDB in WhatIsWhat, turned into HolderFollowing rows by FollowingSetterFromDatabase, and
 * written back whenever an entry changes. Row 0 of array_following_all is a header holder, so
 * adapter position p maps to stored index p - 1. Upward and downward scroll gestures slide the
 * activity toolbar out of view and back.
 */
package cinderella.uzo.ins3.Following;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Feed.Holder.HolderLastMedia;
import cinderella.uzo.ins3.Following.Adapter.AdapterFollowing;
import cinderella.uzo.ins3.Following.Adapter.AdapterFollowingLists;
import cinderella.uzo.ins3.Following.Holder.HolderFollowing;
import cinderella.uzo.ins3.Lists.FragListEdit;
import cinderella.uzo.ins3.Lists.FragListMaker;
import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pepperonas.materialdialog.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragFollowing extends BaseFragment implements ObservableScrollViewCallbacks {

    /**
     * Rows for the main list. Index 0 is the header holder and each later entry mirrors one stored
     * account, so every rebuild clears it and adds a new header before FollowingSetterFromDatabase
     * appends again.
     */
    public ArrayList<HolderFollowing> array_following_all;
    /**
     * Parallel lists where entry i in each list describes the same account, which is why an
     * unfollow removes the same index from all four.
     */
    public ArrayList<String> array_following_name, array_userUrls, array_following_id, array_following_image;
    View viewHead;
    @BindView(R.id.head_following_textview)
    TextView head_following_textview;
    /**
     * Looked up through the activity in WhatIsWhat, so it can only be found once the fragment's
     * view is attached.
     */
    ObservableRecyclerView recycler_view_following;
    TinyDB tinydb;
    public ArrayList<HolderFollowing> list_for_adapter_follow;
    AdapterFollowing adapterFollowing;
    /**
     * Quick-view dialog from the last long press; it stays null until one happens.
     */
    Dialog builder;
    /**
     * Set by a long press and cleared on the next finger lift over the main list, which also
     * closes the quick view.
     */
    boolean isLongClicked;
    /**
     * specName and specImage are filled from the refresh response in FollowingImageRefresh and
     * then written into the stored lists.
     */
    public String specName, specId, specImage, specIdNumber;
    /**
     * TinyDB key for the last-media holders; RemoveFollowingUser drops the removed account's entry
     * from it.
     */
    String lastMediaDatabaseId = "LastMediaIdForFollowings";

    @BindView(R.id.head_followings_lists_recyclerview)
    ObservableRecyclerView head_followings_lists_recyclerview;
    AdapterFollowingLists adapterFollowingLists;
    ArrayList<String> lists_names, lists_ids;
    @BindView(R.id.make_list_relativelay)
    RelativeLayout make_list_relativelay;
    /**
     * Last visible index of the lists strip. It is updated while the strip scrolls and restored
     * the next time ListsArranger builds the strip in this instance.
     */
    int lastVisiblePositionForSmilars = 0;
    @BindView(R.id.head_followings_lists_linlay)
    LinearLayout head_followings_lists_linlay;

    @BindView(R.id.head_followings_actions_textview)
    TextView head_followings_actions_textview;

    public static FragFollowing newInstance() {
        return new FragFollowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header layout is inflated and bound here, but a separate layout is returned, so the
        // header reaches the screen only through AdapterFollowing.
        viewHead = inflater.inflate(R.layout.head_following, container, false);
        ButterKnife.bind(this, viewHead);

        ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t6));
        return inflater.inflate(R.layout.f_following, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dark and black themes recolor the root frame; the default theme keeps the layout's own
        // background.
        if (((MainActivity) getActivity()).darkTheme) {
            FrameLayout following_main_lay = getActivity().findViewById(R.id.following_main_lay);
            following_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
        } else if (((MainActivity) getActivity()).blackTheme) {
            FrameLayout following_main_lay = getActivity().findViewById(R.id.following_main_lay);
            following_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));
        }
        // A zero-duration animation that snaps the toolbar back to fully shown, clearing any
        // offset left from earlier scrolling.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();
        list_for_adapter_follow = new ArrayList<>();
        // The order matters: WhatIsWhat loads the lists and finds the recycler, RecyclerArranger
        // creates adapterFollowing, and FollowingSetterFromDatabase needs that adapter to refresh.
        WhatIsWhat();
        RecyclerArranger();
        FollowingSetterFromDatabase();

        ListsArranger();
    }

    /**
     * Loads the stored following data and seeds the rows with the header. Each list starts empty,
     * and a read that throws leaves that list empty.
     */
    void WhatIsWhat() {
        tinydb = new TinyDB(getContext());
        recycler_view_following = getActivity().findViewById(R.id.recycler_view_following);
        array_following_all = new ArrayList<>();
        array_following_name = new ArrayList<>();
        array_following_id = new ArrayList<>();
        array_following_image = new ArrayList<>();
        array_userUrls = new ArrayList<>();
        try {
            array_following_name = tinydb.getListString(databaseFollowingNames);
        } catch (Exception e) {

        }
        try {
            array_following_id = tinydb.getListString(databaseFollowingIds);
        } catch (Exception e) {

        }
        try {
            array_following_image = tinydb.getListString(databaseFollowingImages);
        } catch (Exception e) {

        }
        try {
            array_userUrls = tinydb.getListString(user_urls_key_for_feed);
        } catch (Exception e) {

        }
        // The header holder is added first so it becomes row 0, ahead of every account row.
        HolderFollowing holderFollowing = new HolderFollowing();
        holderFollowing.setHead(true);
        array_following_all.add(holderFollowing);

        // The make-list button sits in the header layout, so it is reached through the bound
        // field.
        make_list_relativelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenListMaker();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the layout manager and adapter over the same array_following_all, so the
        // existing rows survive the configuration change.
        super.onConfigurationChanged(newConfig);
        RecyclerArranger();
    }

    /**
     * Sets up the main list over array_following_all with the header view and registers this
     * fragment for scroll callbacks. It then refreshes the count text.
     */
    void RecyclerArranger() {
        recycler_view_following.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_following.setLayoutManager(layoutManager);
        adapterFollowing = new AdapterFollowing(viewHead, mFragmentNavigation, FragFollowing.this, array_following_all);
        recycler_view_following.setAdapter(adapterFollowing);
        recycler_view_following.setScrollViewCallbacks(this);
        // Watches touches only to close the quick view when the finger lifts. Returning false
        // leaves scrolling and clicks to the recycler.
        recycler_view_following.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClicked) {
                        hideQuickView();
                    }
                }
                return false;
            }


            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Runs on every setup so the header count matches the loaded ids.
        HowManyFollowingWriter();
    }

    /**
     * Asks for confirmation, then fetches the account's public profile JSON and replaces its
     * stored name and picture. position is an adapter position, so the stored lists are written at
     * position - 1; tapping row 3, for example, updates index 2.
     */
    public void FollowingImageRefresh(final int position) {
        new MaterialDialog.Builder(getActivity())
                .message("Update " + array_following_all.get(position).getId() + " 's info")
                .positiveText("YES")
                .negativeText("CANCEL")
                .positiveColor(R.color.green)
                .negativeColor(R.color.all_theme_color2)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Kept for the answer, which may come after the user has left this screen.
                        final MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.toolbar_progress.setVisibility(View.VISIBLE);
                        try {
                            // The row id carries the "@" added by FollowingSetterFromDatabase, so
                            // it is stripped before building the request path.
                            String usernameWithOutId = array_following_all.get(position).getId().replace("@", "");
                            String url = "https://www.instagram.com/" + usernameWithOutId + "/?__a=1";
                            Ion.with(getActivity())
                                    .load(url)
                                    .asString()
                                    .setCallback(new FutureCallback<String>() {
                                        @Override
                                        public void onCompleted(Exception e, String result) {
                                            // A null result means the request failed; the callback
                                            // then only shows an error toast and hides the
                                            // progress bar.
                                            if (result != null) {
                                                try {
                                                    JSONObject sys = new JSONObject(result)
                                                            .getJSONObject("graphql").getJSONObject("user");
                                                    specImage = sys.getString("profile_pic_url_hd");
                                                    specName = sys.getString("full_name");
                                                    // A missing full name can arrive as the text "null",
                                                    // in which case the username is used instead.
                                                    if (specName.equals("null")) {
                                                        specName = sys.getString("username");
                                                    }
                                                    // Only names and images change here; ids and user
                                                    // urls keep their stored values.
                                                    array_following_image.set(position - 1, specImage);
                                                    array_following_name.set(position - 1, specName);
                                                    tinydb.putListString(databaseFollowingImages, array_following_image);
                                                    tinydb.putListString(databaseFollowingNames, array_following_name);
                                                    // Rows are rebuilt from scratch: the list is
                                                    // cleared, the header is added first, then every
                                                    // account is appended again from the updated lists.
                                                    array_following_all.clear();
                                                    HolderFollowing holderFollowing = new HolderFollowing();
                                                    holderFollowing.setHead(true);
                                                    array_following_all.add(holderFollowing);
                                                    FollowingSetterFromDatabase();
                                                    mainActivity.toolbar_progress.setVisibility(View.GONE);
                                                    Toasty.success(mainActivity, "Success", Toast.LENGTH_SHORT).show();
                                                } catch (JSONException jsonException) {
                                                    jsonException.printStackTrace();
                                                    Toasty.error(mainActivity, "Json error", Toast.LENGTH_SHORT).show();
                                                    mainActivity.toolbar_progress.setVisibility(View.GONE);
                                                }
                                            } else {
                                                Toasty.error(mainActivity, "Ion error", Toast.LENGTH_SHORT).show();
                                                mainActivity.toolbar_progress.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Error happen", Toast.LENGTH_SHORT).show();
                            ((MainActivity) getActivity()).toolbar_progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
    }

    /**
     * Confirms, then unfollows the account at position by indexing the stored lists directly. It
     * removes the account from all four lists and storage, then rebuilds the rows and the count.
     * The dialog can only be closed with its buttons.
     */
    public void RemoveFollowingUser(final int position) {
        try {
            new MaterialDialog.Builder(getActivity())
                    .message("Unfollow " + array_following_id.get(position) + " ?")
                    .positiveText("Yes, Remove")
                    .positiveColor(R.color.green)
                    .negativeText("Cancel").cancelable(false).negativeColor(R.color.all_theme_color)
                    .buttonCallback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            try {
                                // The id is read before removal so the matching last-media entry
                                // can still be found afterwards.
                                String id = array_following_id.get(position);
                                array_following_name.remove(position);
                                array_following_id.remove(position);
                                array_following_image.remove(position);
                                array_userUrls.remove(position);
                                tinydb.putListString(databaseFollowingNames, array_following_name);
                                tinydb.putListString(databaseFollowingIds, array_following_id);
                                tinydb.putListString(databaseFollowingImages, array_following_image);
                                tinydb.putListString(user_urls_key_for_feed, array_userUrls);
                                try {
                                    List<HolderLastMedia> list_last_media = tinydb.getLastMediaHolder(lastMediaDatabaseId);
                                    // Ids here have no "@" prefix because they come straight from
                                    // the stored id list. The first match is removed and saved at
                                    // once; any failure in this block is ignored and the unfollow
                                    // still completes.
                                    for (int i = 0; i < list_last_media.size(); i++) {
                                        if (list_last_media.get(i).getUserId().equals(id)) {
                                            list_last_media.remove(i);
                                            tinydb.putLastMediaHolder(lastMediaDatabaseId, list_last_media);
                                            // stop after the first match
                                            i = 10000;
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                // Same rebuild as in FollowingImageRefresh, followed by a count
                                // update because the number of accounts changed.
                                array_following_all.clear();
                                HolderFollowing holderFollowing = new HolderFollowing();
                                holderFollowing.setHead(true);
                                array_following_all.add(holderFollowing);
                                FollowingSetterFromDatabase();
                                HowManyFollowingWriter();
                            } catch (Exception e) {
                                // The error toast has its own try, so a failure while showing it
                                // is also swallowed.
                                try {
                                    Toasty.error(getContext(), "Error happend while removing", Toast.LENGTH_SHORT).show();
                                } catch (Exception ee) {

                                }
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    }).show();
        } catch (Exception e) {

        }
    }

    /**
     * Appends one row per stored id onto array_following_all without clearing it, so callers must
     * first reset it to just the header. Names and images are read at the same index and must be
     * at least as long as ids; otherwise the loop stops at the exception, keeping only the earlier
     * rows and skipping the adapter refresh.
     */
    void FollowingSetterFromDatabase() {
        try {
            for (int i = 0; i < array_following_id.size(); i++) {
                HolderFollowing holderFollowing = new HolderFollowing();
                holderFollowing.setName(array_following_name.get(i));
                // The "@" prefix is added only to the row; storage keeps the bare id.
                holderFollowing.setId("@" + array_following_id.get(i));
                holderFollowing.setProfileImage(array_following_image.get(i));
                holderFollowing.setHead(false);
                array_following_all.add(holderFollowing);
            }
            adapterFollowing.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Counts stored ids rather than rows, so the header is not included: 0 gives "Following no
     * one", 1 gives "Following 1 person", and 7 gives "Following 7 people".
     */
    public void HowManyFollowingWriter() {
        try {
            int howMany = array_following_id.size();
            if (howMany == 0) {
                String follow_count_icerik = "Following no one";
                head_following_textview.setText(follow_count_icerik);
            } else if (howMany == 1) {
                String follow_count_icerik = "Following " + String.valueOf(howMany) + " person";
                head_following_textview.setText(follow_count_icerik);
            } else {
                String follow_count_icerik = "Following " + String.valueOf(howMany) + " people";
                head_following_textview.setText(follow_count_icerik);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the profile quick view and keeps its dialog so the next finger lift over the list can
     * dismiss it.
     */
    public void LongClickProfileViewer(String profileImage, String id) {
        isLongClicked = true;
        ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
        builder = profileLong.ProfileLongClickViewer(profileImage, id);
    }

    /**
     * Clears the long-press flag and closes the kept dialog; the null check skips dismissal when
     * no dialog was stored.
     */
    public void hideQuickView() {
        isLongClicked = false;
        if (builder != null) {
            builder.dismiss();
        }
    }

    /**
     * Builds the horizontal strip of saved lists from the stored names and ids, treating a null or
     * failing read as an empty list. The action text is shown once at least one list exists and is
     * not hidden again here.
     */
    void ListsArranger() {
        try {
            lists_names = tinydb.getListString(getString(R.string.database_list_names));
            if (lists_names == null) {
                lists_names = new ArrayList<>();
            }
        } catch (Exception e) {
            lists_names = new ArrayList<>();
        }
        try {
            lists_ids = tinydb.getListString(getString(R.string.database_list_ids));
            if (lists_ids == null) {
                lists_ids = new ArrayList<>();
            }
        } catch (Exception e) {
            lists_ids = new ArrayList<>();
        }
        if (lists_ids.size() > 0) {
            head_followings_actions_textview.setVisibility(View.VISIBLE);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        adapterFollowingLists = new AdapterFollowingLists(FragFollowing.this, lists_names, lists_ids);
        head_followings_lists_recyclerview.setLayoutManager(layoutManager);
        head_followings_lists_recyclerview.setAdapter(adapterFollowingLists);
        head_followings_lists_recyclerview.setHasFixedSize(true);

        try {
            // Restores the strip to its last recorded position, which is 0 on the first build.
            layoutManager.scrollToPosition(lastVisiblePositionForSmilars);
        } catch (Exception e) {

        }

        head_followings_lists_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible index on every scroll step so the next build can
                // restore it.
                lastVisiblePositionForSmilars = layoutManager.findLastVisibleItemPosition();
            }

        });
    }

    /**
     * Offers edit or delete for one saved list. Edit opens FragListEdit for that id and name;
     * delete removes the list from the stored names and ids and empties its contents.
     */
    public void ListRemover(final String list_name, final String list_id) {
        try {
            new MaterialDialog(new MaterialDialog.Builder((MainActivity) getActivity())
                    .message("Choose action for " + list_name + " list")
                    .positiveText("Edit")
                    .negativeText("Cancel")
                    .neutralText("Delete")
                    .positiveColor(R.color.all_theme_color)
                    .negativeColor(R.color.all_theme_color)
                    .neutralColor(R.color.red_500)
                    .buttonCallback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            try {
                                if (mFragmentNavigation != null) {
                                    mFragmentNavigation.pushFragment(FragListEdit.newInstance(list_id, list_name));
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            super.onNeutral(dialog);
                            try {
                                // Names and ids are parallel, so one index removes both. An id
                                // that is not present gives -1, the remove throws, and the error
                                // toast is shown.
                                int index = lists_ids.indexOf(list_id);
                                lists_ids.remove(index);
                                lists_names.remove(index);
                                List<HolderLists> empty_list = new ArrayList<>();
                                // The list's contents are overwritten with an empty list under its
                                // own id rather than removed from storage.
                                tinydb.putList(list_id, empty_list);
                                tinydb.putListString(getString(R.string.database_list_names), lists_names);
                                tinydb.putListString(getString(R.string.database_list_ids), lists_ids);
                                adapterFollowingLists.notifyDataSetChanged();
                            } catch (Exception e) {
                                Toasty.error(getContext(), "Error happen ff03", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    })).show();
        } catch (Exception e) {

        }
    }

    /**
     * Opens the list maker directly for pro users. Other users may open it only while fewer than
     * limList list ids are stored; otherwise they get a dialog that links to the deals screen.
     */
    public void OpenListMaker() {
        if (((MainActivity) getActivity()).isPro()) {
            try {
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(new FragListMaker());
                }
            } catch (Exception e) {

            }
        } else {
            // A list of its own: the field stays the one the lists strip's adapter holds.
            ArrayList<String> lists_ids;
            try {
                lists_ids = tinydb.getListString(getString(R.string.database_list_ids));
                if (lists_ids == null) {
                    lists_ids = new ArrayList<>();
                }
            } catch (Exception e) {
                lists_ids = new ArrayList<>();
            }
            // With exactly limList lists already saved, the size equals the limit, the check
            // fails, and the limit dialog appears.
            if (lists_ids.size() < limList) {
                try {
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation.pushFragment(new FragListMaker());
                    }
                } catch (Exception e) {

                }
            } else {
                new MaterialDialog.Builder(getActivity())
                        .message(getString(R.string.limit_lists))
                        .positiveText("Check deals")
                        .positiveColor(R.color.green)
                        .negativeText("Ok")
                        .negativeColor(R.color.all_theme_color)
                        .buttonCallback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                if (mFragmentNavigation != null) {
                                    mFragmentNavigation.pushFragment(FragDeal.newInstance());
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        }).show();
            }
        }
    }

    /**
     * The scroll position itself is unused; only the end of a gesture moves the toolbar.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * After an upward gesture the toolbar slides 150 pixels up over 200 ms, and after a downward
     * one it returns to 0. Any other state leaves it in place.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY",
                    -150);
            mover.setDuration(200);
            mover.start();
        } else if (scrollState == ScrollState.DOWN) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY",
                    0);
            mover.setDuration(200);
            mover.start();
        }
    }
}
