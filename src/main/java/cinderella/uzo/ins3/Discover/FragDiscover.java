/*
 * Shows a discover screen with a header of eight tabs above a recycler list. The first seven tabs
 * point the list at category lists held on the App object, and the eighth fills a fresh list with
 * similar users scraped from web pages for accounts the user follows. onCreateView inflates the
 * header and binds its fields, onViewCreated applies theme colours and chooses the list,
 * RecyclerArranger rebuilds the adapter for whatever list array_disvocer_all holds, and each tab
 * listener changes whichState and that field before calling it. LongClickProfileViewer opens a
 * quick-view dialog that the next finger lift over the list dismisses, and scroll gestures slide
 * the activity toolbar.
 */
package cinderella.uzo.ins3.Discover;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.App;
import cinderella.uzo.ins3.Discover.Adapter.AdapterDiscover;
import cinderella.uzo.ins3.Discover.Holder.HolderDiscover;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.Holder.HolderProfileSimilar;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Collections;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FragDiscover extends BaseFragment implements ObservableScrollViewCallbacks {

    App app;
    ProgressBar progressbar_discover;
    ObservableRecyclerView recycler_view_discover;

    /**
     * These fields are bound against the separate header view in onCreateView, not against the
     * fragment's own layout.
     */
    @BindView(R.id.head_discover_main_lay) RelativeLayout head_discover_main_lay;

    @BindView(R.id.head_discover_textview_1) TextView head_discover_textview_1;
    @BindView(R.id.head_discover_textview_2) TextView head_discover_textview_2;
    @BindView(R.id.head_discover_textview_3) TextView head_discover_textview_3;
    @BindView(R.id.head_discover_textview_4) TextView head_discover_textview_4;
    @BindView(R.id.head_discover_textview_5) TextView head_discover_textview_5;
    @BindView(R.id.head_discover_textview_6) TextView head_discover_textview_6;
    @BindView(R.id.head_discover_textview_7) TextView head_discover_textview_7;
    @BindView(R.id.head_discover_textview_8) TextView head_discover_textview_8;

    @BindView(R.id.head_discover_seperator) View head_discover_seperator;

    Methods methods;
    /**
     * Set while the quick-view dialog is open; the touch listener checks it when a finger lifts.
     */
    boolean isLongClicked;
    Dialog builder;
    /**
     * isLoaded stays true when the view of the same instance is recreated, so a later
     * onViewCreated keeps the chosen tab and list instead of resetting to the first tab.
     */
    boolean isLoaded,isLoaded2;
    AdapterDiscover adapterDiscover;

    ArrayList<HolderDiscover> array_disvocer_all;
    /**
     * Index of the selected tab, from 0 to 7, matching the order of array_texts_all and the
     * listeners in OnCliks.
     */
    int whichState = 0;
    ArrayList<TextView> array_texts_all;

    // for similar users
    int whichToTakeSimilar = 0, howManyResultSimilarCounter = 0, whichServerForSimilars;
    ArrayList<String> array_following_id = new ArrayList<>();
    /**
     * Ids already taken during the current similar search, used to drop repeats across responses.
     */
    ArrayList<String> array_similar_ids_local = new ArrayList<>();
    TinyDB tinyDB;

    View viewHead;
    int whichOneSimilar = 0;
    /**
     * Requests sent whose callback has not yet run; the progress bar hides when this falls to
     * zero.
     */
    int similarPending = 0;
    /**
     * Kept so that RecyclerArranger can remove the previous listener before adding a new one.
     */
    RecyclerView.OnItemTouchListener itemTouchListener;

    public static FragDiscover newInstance() {
        FragDiscover fragment = new FragDiscover();
        return fragment;
    }

    public FragDiscover() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The header is inflated apart from the returned layout and is handed to the adapter as
        // its head row, so ButterKnife binds to it.
        viewHead = inflater.inflate(R.layout.head_discover, container, false);
        ButterKnife.bind(this, viewHead);
        final View view = inflater.inflate(R.layout.f_discover, container, false);

        ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t3));

        // Same order as whichState: index 0 is the first tab and index 7 is the similar-users tab.
        array_texts_all = new ArrayList<>();
        array_texts_all.add(head_discover_textview_1);
        array_texts_all.add(head_discover_textview_2);
        array_texts_all.add(head_discover_textview_3);
        array_texts_all.add(head_discover_textview_4);
        array_texts_all.add(head_discover_textview_5);
        array_texts_all.add(head_discover_textview_6);
        array_texts_all.add(head_discover_textview_7);
        array_texts_all.add(head_discover_textview_8);

        tinyDB = new TinyDB(getContext());
        try {
            // If reading the stored ids throws, the empty list from the field initializer stays,
            // and a similar search then ends at its first lookup.
            array_following_id = tinyDB.getListString(databaseFollowingIds);
        } catch (Exception e) {}

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        methods = new Methods(getActivity());

        // is dark theme?
        if ( ((MainActivity) getActivity()).darkTheme ) {

            RelativeLayout discover_main_lay = (RelativeLayout) getActivity().findViewById(R.id.discover_main_lay);
            discover_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));

            head_discover_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.darkTheme_background));
            head_discover_seperator.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.darkTheme_bottom_seperator));

        } else if(((MainActivity) getActivity()).blackTheme) {

            RelativeLayout discover_main_lay = (RelativeLayout) getActivity().findViewById(R.id.discover_main_lay);
            discover_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));

            head_discover_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.blackTheme_background));
            head_discover_seperator.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.blackTheme_bottom_seperator));
        }

        // A zero-duration animation puts the toolbar back at translation 0, undoing any slide left
        // by onUpOrCancelMotionEvent.
        ObjectAnimator mover_2 = ObjectAnimator.ofFloat( ((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover_2.setDuration(0);
        mover_2.start();

        app = (App) getActivity().getApplication();

        progressbar_discover = (ProgressBar) getActivity().findViewById(R.id.progressbar_discover);
        progressbar_discover.setVisibility(View.GONE);

        recycler_view_discover = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_discover);

        // The first view creation starts on the first tab with App's first category list. Later
        // ones reuse whichState and array_disvocer_all, so the same tab is shown again.
        if(isLoaded == false) {

            array_similar_ids_local = new ArrayList<>();

            isLoaded = true;
            array_disvocer_all = new ArrayList<>();
            // The field now refers to App's own list rather than a copy, so any change through it
            // changes app.array_all_row_1.
            array_disvocer_all = app.array_all_row_1;
            whichState = 0;

            TextColorChanger(whichState);

            // RecyclerView stuff
            RecyclerArranger();
            OnCliks();

        } else {

            TextColorChanger(whichState);

            RecyclerArranger();
            OnCliks();

        }

    }

    /**
     * Builds a new LinearLayoutManager and a new adapter for the list array_disvocer_all holds at
     * call time, passing the header, the navigation object and this fragment. Because it runs on
     * every tab change, the list starts from the top each time.
     */
    void RecyclerArranger() {

        recycler_view_discover.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_discover.setLayoutManager(layoutManager);
        adapterDiscover = new AdapterDiscover(viewHead, mFragmentNavigation, this, array_disvocer_all);
        recycler_view_discover.setAdapter(adapterDiscover);
        recycler_view_discover.setScrollViewCallbacks(this);

        // Only one touch listener should be attached; without this removal each tab click would
        // add another one, and hideQuickView would run once per copy.
        if (itemTouchListener != null)
            recycler_view_discover.removeOnItemTouchListener(itemTouchListener);
        itemTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A finger lift anywhere over the list closes an open quick view, so the
                // long-press dialog lasts only while the finger is down.
                if(e.getAction() == MotionEvent.ACTION_UP) {
                    if(isLongClicked == true)
                        hideQuickView();
                }
                // Returning false leaves the event to the list and its children, so scrolling and
                // clicks still work.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
        recycler_view_discover.addOnItemTouchListener(itemTouchListener);

    }

    void OnCliks() {

        // The first seven listeners share one order: set whichState, recolour the tabs with that
        // new state, point the field at the matching App list, then rebuild the adapter.
        head_discover_textview_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 0;
                TextColorChanger(whichState);
                array_disvocer_all = app.array_all_row_1;
                RecyclerArranger();

            }
        });

        head_discover_textview_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 1;
                TextColorChanger(whichState);
                array_disvocer_all = app.array_all_row_2;
                RecyclerArranger();

            }
        });

        head_discover_textview_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 2;
                TextColorChanger(whichState);
                array_disvocer_all = app.array_all_row_3;
                RecyclerArranger();

            }
        });

        head_discover_textview_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 3;
                TextColorChanger(whichState);
                array_disvocer_all = app.array_all_row_4;
                RecyclerArranger();

            }
        });

        head_discover_textview_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 4;
                TextColorChanger(whichState);
                array_disvocer_all = app.array_all_row_5;
                RecyclerArranger();

            }
        });

        head_discover_textview_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 5;
                TextColorChanger(whichState);
                array_disvocer_all = app.array_all_row_6;
                RecyclerArranger();

            }
        });

        head_discover_textview_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 6;
                TextColorChanger(whichState);
                array_disvocer_all = app.array_all_row_7;
                RecyclerArranger();

            }
        });

        head_discover_textview_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichState = 7;
                TextColorChanger(whichState);

                // Similar users get a list of their own, so the category list that the field
                // pointed at stays whole. The later adds reach the screen through
                // notifyDataSetChanged on this object.
                array_disvocer_all = new ArrayList<>();
                array_similar_ids_local = new ArrayList<>();
                RecyclerArranger();

                // Index 0 must be the head row because SimilarRequest takes element 0 out and puts
                // it back first when it shuffles.
                HolderDiscover hd = new HolderDiscover();
                hd.setHead(true);
                array_disvocer_all.add(hd);

                progressbar_discover.setVisibility(View.VISIBLE);

                try {
                    // Shuffling means each search asks about a different set of the first sixteen
                    // followed accounts.
                    Collections.shuffle(array_following_id);
                } catch (Exception e) {
                }

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                // A stored value of 1 selects server 1, and any other value selects 2; the default
                // comes from the default_similar_users_server resource.
                if(prefs.getInt("OptionSimilarUsersServer", getResources().getInteger(R.integer.default_similar_users_server)) == 1)
                    whichServerForSimilars = 1;
                else
                    whichServerForSimilars = 2;

                // whichToTakeSimilar is 0 after any earlier search has finished its chain, so this
                // search starts at the first shuffled id.
                SimilarRequest();

            }
        });

    }

    // method for long click
    public void LongClickProfileViewer(String profileImage, String id) {

        // Marks the dialog as open, so the next finger lift over the list dismisses it through
        // hideQuickView.
        isLongClicked = true;

        ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
        // The dialog is kept so that hideQuickView can dismiss it; a later long press replaces the
        // reference.
        builder = profileLong.ProfileLongClickViewer(profileImage, id);

    }

    // hide the quick view
    public void hideQuickView() {

        isLongClicked = false;

        // builder stays null until the first long press.
        if (builder != null){
            builder.dismiss();
        }

    }

    /**
     * Recolours all eight tabs. The one at clickedPosition gets the clicked border and blue text
     * in every theme, and the rest get the theme's plain border and text colour.
     */
    void TextColorChanger(int clickedPosition) {

        for (int i = 0; i < array_texts_all.size(); i++) {

            if (i != clickedPosition) {

                if (((MainActivity) getActivity()).darkTheme) {
                    array_texts_all.get(i).setBackgroundResource(R.drawable.border_discover_dark);
                    array_texts_all.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
                } else if (((MainActivity) getActivity()).blackTheme) {
                    array_texts_all.get(i).setBackgroundResource(R.drawable.border_discover_black);
                    array_texts_all.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
                } else {

                    array_texts_all.get(i).setBackgroundResource(R.drawable.border_discover);
                    array_texts_all.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }

            } else {

                if (((MainActivity) getActivity()).darkTheme) {
                    array_texts_all.get(i).setBackgroundResource(R.drawable.border_discover_clicked_dark);
                } else if (((MainActivity) getActivity()).blackTheme) {
                    array_texts_all.get(i).setBackgroundResource(R.drawable.border_discover_clicked_black);
                } else
                    array_texts_all.get(i).setBackgroundResource(R.drawable.border_discover_clicked);

                array_texts_all.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

            }

        }

    }

    /**
     * Sends one request for the followed id at whichToTakeSimilar, then calls itself with the next
     * index until index 15 has been sent, so a search fires up to sixteen requests without waiting
     * for answers. With ten followed ids, for example, requests go out for indexes 0 to 9, the
     * lookup of index 10 throws, and the catch resets the counters and hides the bar while those
     * ten responses are still pending.
     */
    void SimilarRequest() {

        progressbar_discover.setVisibility(View.VISIBLE);
        // The list is captured when the request is sent, so responses add to it even if a tab
        // click has since pointed array_disvocer_all elsewhere.
        final ArrayList<HolderDiscover> similarList = array_disvocer_all;

        String getUrl = null;
        try {
            getUrl = "https://piknu.com/u/" + array_following_id.get(whichToTakeSimilar) + "/similar";

            Ion.with(getActivity())
                    .load(getUrl)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String html) {

                            // The decrement also runs for failed requests, so the bar hides once
                            // every sent request has answered, whatever the outcome.
                            similarPending--;
                            if (similarPending <= 0)
                                progressbar_discover.setVisibility(View.GONE);

                            if(html != null) {
                                try {

                                    whichOneSimilar = whichOneSimilar + 1;
                                    howManyResultSimilarCounter = howManyResultSimilarCounter + 1;

                                    Document doc = Jsoup.parse(html);
                                    // Limits the search to the page's container div before
                                    // selecting its followx entries.
                                    Elements e0 = doc.select("div[class=container clearfix]");

                                    // Takes exactly the first three followx entries. If a page has
                                    // fewer, get throws, and the outer catch skips the remaining
                                    // entries plus the reorder for that response. Rows
                                    // already added stay in the list and the adapter is notified.
                                    for (int similar_counter = 0; similar_counter < 3; similar_counter++) {
                                        Element element = e0.select("div[class=followx]").get(similar_counter);

                                        String profileImage = "";
                                        String name = "";
                                        // This default is used when the name link is missing. Once
                                        // added, any later entry without a name link matches it in
                                        // array_similar_ids_local and is skipped.
                                        String id = "simpleUserNameForNotPair";

                                        HolderProfileSimilar holderProfileSimilar = new HolderProfileSimilar();

                                        try {
                                            Element e1 = element.select("a[class=photo]").first();
                                            Element e2 = e1.select("img").first();
                                            profileImage = e2.attr("src");
                                        } catch (Exception e11) {
                                        }

                                        try {
                                            Element e111 = element.select("a[class=name]").first();
                                            holderProfileSimilar.setIds(e111.text());
                                            id = e111.text();
                                        } catch (Exception e1) {
                                        }
                                        try {
                                            Element e11 = element.select("a[class=fullname]").first();
                                            name = e11.text();
                                        } catch (Exception e1) {
                                        }

                                        // if this id is in the followings, do not add it!
                                        if (!array_following_id.contains(id) && !array_similar_ids_local.contains(id)) {

                                            try {
                                                // The id is recorded before the row is built, so it
                                                // counts as seen even if building the row throws.
                                                array_similar_ids_local.add(id);
                                                HolderDiscover holderDiscover = new HolderDiscover();
                                                holderDiscover.setProfileImage(profileImage);
                                                holderDiscover.setName(name);
                                                holderDiscover.setSimilarWith("no");
                                                // The id is stored without its at sign, while the
                                                // list of seen ids keeps the scraped form.
                                                if (id.contains("@")) {
                                                    id = id.replace("@", "");
                                                }
                                                holderDiscover.setId(id);
                                                holderDiscover.setHead(false);

                                                similarList.add(holderDiscover);
                                            } catch (Exception e4) {
                                            }

                                        }

                                        // After ten parsed responses the counter and index reset
                                        // and the bar hides. Because this check runs inside the
                                        // entry loop, it fires on the first entry of the tenth
                                        // response.
                                        if (howManyResultSimilarCounter >= 10) {
                                            howManyResultSimilarCounter = 0;
                                            whichToTakeSimilar = 0;
                                            progressbar_discover.setVisibility(View.GONE);
                                        }

                                    }
                                    // Takes the head row out, shuffles the users gathered so far,
                                    // and puts the head back at index 0, so users from different
                                    // responses mix while the header stays first.
                                    HolderDiscover hd = similarList.get(0);
                                    similarList.remove(0);
                                    Collections.shuffle(similarList);
                                    similarList.add(0, hd);
                                    adapterDiscover.notifyDataSetChanged();

                                } catch (Exception e2) {
                                    // Rows added before the failure still need this notify to
                                    // appear.
                                    adapterDiscover.notifyDataSetChanged();
                                }

                            }
                            else {
                                // html is null when the request failed, and a toast is shown
                                // instead of parsing.
                                methods.ToastFunction("Ion error for similar");
                            }

                        }
                    });
            // Counted only for requests whose enqueue did not throw.
            similarPending++;

            // Indexes 0 through 15 are requested; after 15 the index returns to 0 for the next
            // search.
            if (whichToTakeSimilar < 15) {
                whichToTakeSimilar++;
                SimilarRequest();
            } else {
                whichToTakeSimilar = 0;
            }

        } catch (Exception e) {
            // Any failure before a request is enqueued, such as running past the end of
            // array_following_id, ends the chain and resets all three counters.
            whichOneSimilar = 0;
            whichToTakeSimilar = 0;
            howManyResultSimilarCounter = 0;
            progressbar_discover.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        // An UP gesture slides the toolbar 150 pixels up over 200 ms and DOWN brings it back to 0;
        // any other state leaves it where it is.
        if(scrollState == ScrollState.UP) {

            ObjectAnimator mover2 = ObjectAnimator.ofFloat( ((MainActivity) getActivity()).toolbar_container, "translationY", -150);
            mover2.setDuration(200);
            mover2.start();

        } else if(scrollState == ScrollState.DOWN) {

            ObjectAnimator mover2 = ObjectAnimator.ofFloat( ((MainActivity) getActivity()).toolbar_container, "translationY", 0);
            mover2.setDuration(200);
            mover2.start();

        }


    }
}
