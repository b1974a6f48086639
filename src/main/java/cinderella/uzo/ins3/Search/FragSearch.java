/*
 * Runs a search screen that looks up user profiles or tags by sending the typed key to one of
 * several remote servers and listing the parsed results under a header view of recent searches and
 * recently viewed profiles. onViewCreated sets up themes, touch and checkbox listeners;
 * RecyclerArranger then picks the list adapter and SearchSetup registers the search callbacks. A
 * search action encodes the key, SearchRequest fetches the page or JSON, and a handler per server
 * parses it into holder lists whose first element is a head row. Searched keys and viewed profiles
 * live in parallel lists mirrored to TinyDB under four list keys, and the adapters call back into
 * the public methods to add or remove entries. When a handler ends with only the head row, a
 * dialog offers to open the server options screen.
 */
package cinderella.uzo.ins3.Search;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptionDetail;
import cinderella.uzo.ins3.Profile.Holder.HolderProfileLong;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Search.Adapter.AdapterSearch;
import cinderella.uzo.ins3.Search.Adapter.AdapterSearchOriginal;
import cinderella.uzo.ins3.Search.Adapter.AdapterSearchViewed;
import cinderella.uzo.ins3.Search.Adapter.AdapterSearchedKeys;
import cinderella.uzo.ins3.Search.Holder.HolderSearch;
import cinderella.uzo.ins3.Search.Holder.HolderSearchOriginal;
import cinderella.uzo.ins3.Search.Holder.HolderSearchViewed;
import cinderella.uzo.ins3.Search.Holder.HolderSearchedKeys;
import cinderella.uzo.ins3.Tags.Adapter.AdapterTags;
import cinderella.uzo.ins3.Tags.Holder.HolderTags;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pepperonas.materialdialog.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements the scroll callbacks only to slide the checkbox bar; onUpOrCancelMotionEvent is the
 * one callback with a body.
 */
public class FragSearch extends BaseFragment implements ObservableScrollViewCallbacks {

    /**
     * Overlay that covers the list until it is tapped; its click closes the video panel, hides the
     * overlay and opens the keyboard on the search bar.
     */
    View frag_search_opener_view;
    View viewHead;
    ObservableRecyclerView recycler_view_search;
    LinearLayout search_search_tag_container;


    public static FragSearch newInstance() {
        FragSearch fragment = new FragSearch();
        return fragment;
    }
    /**
     * User-search server read once in onViewCreated from the options. SearchRequest's user branch
     * and the type-ahead listener branch on this cached value (0 to 3), while the tag branch reads
     * its own option on every request.
     */
    int whichServer;

    /**
     * Results from the HTML servers. Index 0 is always a head row, so a size of 1 or less means
     * the search found nothing.
     */
    ArrayList<HolderSearch> array_search_all;
    /**
     * Results from server 0's JSON reply, also led by a head row and shown through
     * AdapterSearchOriginal instead of AdapterSearch.
     */
    ArrayList<HolderSearchOriginal> array_search_all_original;
    ArrayList<HolderTags> array_tag_all;
    /**
     * Holders for the searched-keys strip, kept index-aligned with array_headerSearchedKeys so a
     * long click can remove the same position from both.
     */
    ArrayList arrays_searchedKeys_all;
    /**
     * Holders for the recently viewed strip, index-aligned with array_searchedIds,
     * array_searchedNames and array_searchedImages.
     */
    ArrayList arrays_searchedViewed_all;

    AdapterSearch adapterSearch;
    AdapterSearchedKeys adapterSearchedKeys;
    AdapterSearchViewed adapterSearchViewed;
    AdapterSearchOriginal adapterSearchOriginal;
    AdapterTags adapterTags;

    /**
     * Set when a profile preview is opened by long click; the list's touch interceptor dismisses
     * the preview on the next finger lift only while this is true.
     */
    boolean isLongClicked;

    MainActivity mainActivity;
    Methods methods;
    String searchUrlBase;

    public FloatingSearchView floating_search_view;
    ProgressBar progressbar_search;
    /**
     * Last parsed response. Each request callback stores it just before calling a handler, and the
     * handlers read this field instead of taking a parameter.
     */
    Document doc;
    CheckBox search_user_checkbox;
    CheckBox search_tag_checkbox;
    /**
     * These flags are instance fields, so they outlive view recreation: isLoaded marks that the
     * lists and stored history were set up, isLoaded2 that the user head rows were added, so a
     * returning view does not add them again.
     */
    boolean isLoaded;
    boolean isLoaded2;
    /**
     * True searches users, false searches tags. The checkboxes flip it, and because it outlives
     * the view, onViewCreated re-checks the matching box.
     */
    boolean searchUser = true;

    /**
     * Viewed profiles as three parallel lists: entry i of ids, names and images describes one
     * profile, so every add and remove touches all three at the same position.
     */
    public ArrayList<String> array_searchedIds;
    public ArrayList<String> array_searchedNames;
    public ArrayList<String> array_searchedImages;
    /**
     * Searched keys as plain strings, saved to TinyDB; contains() on this list keeps a key from
     * being recorded twice.
     */
    public ArrayList<String> array_headerSearchedKeys;

    /**
     * TinyDB keys for the four stored lists; the same key must be used for reading in
     * onViewCreated and for writing in the Database* methods.
     */
    String database_search_viewed_ids = "database_search_viewed_ids";
    String database_search_viewed_names = "database_search_viewed_names";
    String database_search_viewed_profileImages = "database_search_viewed_profileImages";
    String database_searched_keys = "database_searched_keys";

    @BindView(R.id.head_search_recent_viewed_lay)
    LinearLayout head_search_recent_viewed_lay;
    @BindView(R.id.head_search_searched_keys_recyclerview)
    ObservableRecyclerView head_search_searched_keys_recyclerview;
    @BindView(R.id.head_search_viewed_recyclerview)
    ObservableRecyclerView head_search_viewed_recyclerview;
    @BindView(R.id.head_search_title_textview_2)
    TextView head_search_title_textview_2;
    @BindView(R.id.head_search_title_textview_3)
    TextView head_search_title_textview_3;
    @BindView(R.id.head_search_title_textview_1)
    TextView head_search_title_textview_1;
    @BindView(R.id.head_search_latest_searches_lay)
    LinearLayout head_search_latest_searches_lay;
    /**
     * Guard HeaderArranger so each strip is filled once. The fill loops append without clearing,
     * so a second run would list every entry twice.
     */
    public boolean isHeadArranged;
    public boolean isHeadArranged2;

    TinyDB tinydb;
    /**
     * Preview dialog returned by ProfileLong; hideQuickView dismisses it.
     */
    public Dialog builder;
    ArrayList<HolderProfileLong> array_long_clickProfile = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated without attaching it to the container and bound at once, so the
        // @BindView fields are ready before any adapter or header method uses them.
        viewHead = inflater.inflate(R.layout.head_search, container, false);
        ButterKnife.bind(this, viewHead);

        View view = inflater.inflate(R.layout.f_search, container, false);
        recycler_view_search = (ObservableRecyclerView) view.findViewById(R.id.recycler_view_search);
        recycler_view_search.setScrollViewCallbacks(this);

        progressbar_search = (ProgressBar) view.findViewById(R.id.progressbar_search);
        // The search bar belongs to the activity layout, not to this fragment's view, so it is
        // found through the activity.
        floating_search_view = (FloatingSearchView) getActivity().findViewById(R.id.floating_search_view);

        frag_search_opener_view = view.findViewById(R.id.frag_search_opener_view);

        search_user_checkbox = (CheckBox) view.findViewById(R.id.search_user_checkbox);
        search_tag_checkbox = (CheckBox) view.findViewById(R.id.search_tag_checkbox);
        search_search_tag_container = (LinearLayout) view.findViewById(R.id.search_search_tag_container);

        frag_search_opener_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).draggable_view_video.closeToRight();
                ((MainActivity) getActivity()).draggable_view_video.setVisibility(View.GONE);
                frag_search_opener_view.setVisibility(View.GONE);

                showInputMethod(floating_search_view);
            }
        });

        // A zero-duration animation acts as an instant set. This puts the toolbar at 0, but
        // onViewCreated runs afterwards and moves it to -300, so the toolbar ends up shifted 300
        // pixels up.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();

        ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t2));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", -300);
        mover.setDuration(0);
        mover.start();

        floating_search_view = (FloatingSearchView) getActivity().findViewById(R.id.floating_search_view);

        // darkTheme is checked first, so it wins when both flags are set; blackTheme applies only
        // otherwise, and with neither flag the layout keeps its default colors.
        if (((MainActivity) getActivity()).darkTheme){
            RelativeLayout search_main_lay = (RelativeLayout) getActivity().findViewById(R.id.search_main_lay);
            search_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.darkTheme_background));

            floating_search_view.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.darkTheme_background));
            floating_search_view.setHintTextColor(ContextCompat.getColor(getActivity(),R.color.darkTheme_semi_white));
            floating_search_view.setQueryTextColor(ContextCompat.getColor(getActivity(),R.color.darkTheme_semi_white));

            search_search_tag_container.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.darkTheme_background));
        }else if (((MainActivity) getActivity()).blackTheme){
            RelativeLayout search_main_lay = (RelativeLayout) getActivity().findViewById(R.id.search_main_lay);
            search_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.blackTheme_background));

            floating_search_view.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.blackTheme_background));
            floating_search_view.setHintTextColor(ContextCompat.getColor(getActivity(),R.color.blackTheme_semi_white));
            floating_search_view.setQueryTextColor(ContextCompat.getColor(getActivity(),R.color.blackTheme_semi_white));

            search_search_tag_container.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.blackTheme_background));
        }


        // Looked up through the activity, which finds the list inflated in onCreateView once that
        // view is attached.
        recycler_view_search = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_search);
        recycler_view_search.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning false lets the list and its rows still receive every touch; the
                // interceptor only watches for the lift that ends a long-press preview.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (isLongClicked)
                        hideQuickView();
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

        mainActivity = (MainActivity) getActivity();
        methods = new Methods(mainActivity);

        whichServer = methods.GetOptionSearchServer();

        // First view of this fragment instance: build the lists, read stored history and set
        // adapters. Later views of the same instance take the else branch and reuse the lists
        // already in memory.
        if (!isLoaded) {
            isLoaded = true;

            tinydb = new TinyDB(mainActivity);

            if (mainActivity.darkTheme) {
                floating_search_view.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.darkTheme_background));
                floating_search_view.setHintTextColor(ContextCompat.getColor(mainActivity, R.color.darkTheme_semi_white));
                floating_search_view.setQueryTextColor(ContextCompat.getColor(mainActivity, R.color.darkTheme_semi_white));
            } else if (mainActivity.blackTheme) {
                floating_search_view.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.blackTheme_background));
                floating_search_view.setHintTextColor(ContextCompat.getColor(mainActivity, R.color.blackTheme_semi_white));
                floating_search_view.setQueryTextColor(ContextCompat.getColor(mainActivity, R.color.blackTheme_semi_white));
            }

            progressbar_search = (ProgressBar) mainActivity.findViewById(R.id.progressbar_search);
            progressbar_search.setVisibility(View.GONE);

            array_search_all = new ArrayList<>();
            array_search_all_original = new ArrayList<>();
            array_tag_all = new ArrayList<>();

            // The tag list starts with its head row so the header shows before any tag search
            // runs.
            HolderTags holderTags = new HolderTags();
            holderTags.setHead(true);
            array_tag_all.add(holderTags);

            arrays_searchedKeys_all = new ArrayList();
            array_headerSearchedKeys = new ArrayList<>();
            array_searchedImages = new ArrayList<>();
            array_searchedImages = new ArrayList<>();
            array_searchedNames = new ArrayList<>();
            arrays_searchedViewed_all = new ArrayList<>();


            // Each stored list is read in its own try, so one failing read does not stop the ones
            // after it.
            try {
                array_searchedImages = tinydb.getListString(database_search_viewed_profileImages);
            } catch (Exception ex) {
            }

            try {
                array_searchedIds = tinydb.getListString(database_search_viewed_ids);
            } catch (Exception ex) {
            }

            try {
                array_searchedNames = tinydb.getListString(database_search_viewed_names);
            } catch (Exception ex) {
            }


            try {
                array_headerSearchedKeys = tinydb.getListString(database_searched_keys);
            } catch (Exception ex) {
            }

            // This branch does not fill the header strips; HeaderArranger and its delayed helpers
            // do that when called.
            RecyclerArranger();
            SearchSetup();

        } else {
            progressbar_search = (ProgressBar) getActivity().findViewById(R.id.progressbar_search);
            progressbar_search.setVisibility(View.GONE);

            RecyclerArranger();
            SearchSetup();

            try {
                array_headerSearchedKeys = tinydb.getListString(database_searched_keys);
                // Empties the holders only when the stored keys are empty; otherwise the holders
                // from the earlier view are reused as they are, staying aligned with the stored
                // strings.
                if (array_headerSearchedKeys.size() == 0) arrays_searchedKeys_all.clear();
            } catch (Exception ex) {
            }

            head_search_searched_keys_recyclerview.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
            head_search_searched_keys_recyclerview.setLayoutManager(gridLayoutManager);

            adapterSearchedKeys = new AdapterSearchedKeys(this, arrays_searchedKeys_all);
            head_search_searched_keys_recyclerview.setAdapter(adapterSearchedKeys);

            try {
                if (array_headerSearchedKeys.size() == 0) {
                    head_search_title_textview_1.setVisibility(View.GONE);
                }
            } catch (Exception exxx) {
                head_search_title_textview_1.setVisibility(View.GONE);
            }

            // Same pattern as the searched keys: the viewed holders are cleared only when no ids
            // are stored.
            try {
                array_searchedIds = tinydb.getListString(database_search_viewed_ids);
                if (array_searchedIds.size() == 0) arrays_searchedViewed_all.clear();
            } catch (Exception ex) {
            }

            head_search_viewed_recyclerview.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
            head_search_viewed_recyclerview.setLayoutManager(layoutManager);

            adapterSearchViewed = new AdapterSearchViewed(mFragmentNavigation, mainActivity, this, arrays_searchedViewed_all);
            head_search_viewed_recyclerview.setAdapter(adapterSearchViewed);

            try {
                if (array_searchedIds.size() == 0) {
                    head_search_title_textview_2.setVisibility(View.GONE);
                }
            } catch (Exception exxx) {
                head_search_title_textview_2.setVisibility(View.GONE);
            }


            // Shows the results title again when either list still holds rows beyond its head row
            // from an earlier search.
            try {
                if (array_search_all.size() > 1 || array_tag_all.size() > 1)
                    head_search_title_textview_3.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }

        }

        if (searchUser) {
            search_user_checkbox.setChecked(true);
        } else {
            search_tag_checkbox.setChecked(true);
        }

        // Keeps exactly one box checked. Checking tags sets searchUser false and unchecks users;
        // that uncheck reaches this listener with b false while tags is checked, so nothing more
        // happens. Unchecking the only checked box checks it again and shows the dialog.
        search_user_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    searchUser = true;
                    search_tag_checkbox.setChecked(false);
                } else {
                    if (!search_tag_checkbox.isChecked()) {
                        search_user_checkbox.setChecked(true);
                        NeedToChooseOneDialog();
                    }
                }
            }
        });

        search_tag_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    searchUser = false;
                    search_user_checkbox.setChecked(false);
                } else {
                    if (!search_user_checkbox.isChecked()) {
                        search_tag_checkbox.setChecked(true);
                        NeedToChooseOneDialog();
                    }
                }
            }
        });


    }

    /**
     * Dialog with a single button that only closes it.
     */
    void NeedToChooseOneDialog() {
        new MaterialDialog.Builder(getActivity())
                .message("Need to choose one")
                .positiveText("Ok")
                .positiveColor(R.color.green)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                })
                .show();
    }

    /**
     * SHOW_FORCED toggles the soft keyboard open, then the search bar is made focusable and
     * focused so typed text goes into it. Any exception, such as from a detached fragment with no
     * activity, is swallowed.
     */
    private void showInputMethod(FloatingSearchView view) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            view.setSearchFocusable(true);
            view.setSearchFocused(true);
        } catch (Exception ex) {
        }
    }

    /**
     * Installs the submit listener for both modes, and the type-ahead listener only when user
     * search on server 0 is active at setup time.
     */
    void SearchSetup() {

        floating_search_view.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }

            @Override
            public void onSearchAction(String currentQuery) {

                if (searchUser) {

                    // Each submitted search clears both user lists and puts the head row back, so
                    // results never mix with an earlier query.
                    array_search_all.clear();
                    array_search_all_original.clear();

                    HolderSearch holderSearch = new HolderSearch();
                    holderSearch.setHead(true);
                    array_search_all.add(holderSearch);

                    HolderSearchOriginal hso = new HolderSearchOriginal();
                    hso.setHead(true);
                    array_search_all_original.add(hso);


                    // History is kept unless the stored "don't save searches" flag is set.
                    // contains() keeps each key once: submitting "cats" twice records it only the
                    // first time.
                    if (!tinydb.getBooleanDontKeepLatestSearches("database_search_dont_save_searches")) {
                        if (!array_headerSearchedKeys.contains(currentQuery)) {


                            HolderSearchedKeys holderSearchedKeys = new HolderSearchedKeys();
                            holderSearchedKeys.setSearchedKeys(currentQuery);
                            array_headerSearchedKeys.add(currentQuery);

                            if (head_search_title_textview_1.getVisibility() == View.GONE) {
                                head_search_title_textview_1.setVisibility(View.VISIBLE);
                            }

                            // The string list already holds the new key when it is saved, and the
                            // holder is appended right after, so the stored list and the strip
                            // stay the same length.
                            DatabaseUpdateSearchedKeys();

                            arrays_searchedKeys_all.add(holderSearchedKeys);
                            adapterSearchedKeys.notifyDataSetChanged();

                        }
                    }

                    if (methods.isOnline()) {
                        // Old rows are removed at once so they do not stay on screen while the
                        // request runs.
                        recycler_view_search.removeAllViews();

                        // The whole key is percent-encoded. Server 1 takes the key as a path
                        // segment, so "a b" becomes "a%20b". The others take it as a query value
                        // and get "a+b".
                        if (methods.GetOptionSearchServer() == 1) {
                            SearchRequest(encodeSearchKey(currentQuery, true));
                        } else {
                            SearchRequest(encodeSearchKey(currentQuery, false));
                        }

                    } else {
                        Toasty.warning(getActivity(), getString(R.string.con_need_search), Toast.LENGTH_SHORT, true).show();
                    }
                } else {

                    // Tag search resets only the tag list and its head row; the user lists are
                    // left as they were.
                    array_tag_all.clear();
                    HolderTags holderTags = new HolderTags();
                    holderTags.setHead(true);
                    array_tag_all.add(holderTags);

                    if (!tinydb.getBooleanDontKeepLatestSearches("database_search_dont_save_searches")) {
                        if (!array_headerSearchedKeys.contains(currentQuery)) {


                            HolderSearchedKeys holderSearchedKeys = new HolderSearchedKeys();
                            holderSearchedKeys.setSearchedKeys(currentQuery);
                            array_headerSearchedKeys.add(currentQuery);

                            if (head_search_title_textview_1.getVisibility() == View.GONE) {
                                head_search_title_textview_1.setVisibility(View.VISIBLE);
                            }

                            DatabaseUpdateSearchedKeys();

                            arrays_searchedKeys_all.add(holderSearchedKeys);
                            adapterSearchedKeys.notifyDataSetChanged();

                        }
                    }

                    if (methods.isOnline()) {
                        recycler_view_search.removeAllViews();

                        // Tag server 1 takes the key as a query value and the others as a path
                        // segment: "red car" is sent as "red+car" to server 1 and as "red%20car"
                        // to any other.
                        SearchRequest(encodeSearchKey(currentQuery, methods.GetOptionTagSearchServer() != 1));

                    } else {
                        Toasty.warning(getActivity(), getString(R.string.con_need_search), Toast.LENGTH_SHORT, true).show();
                    }

                }
            }
        });

        if (whichServer == 0 && searchUser) {
            floating_search_view.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
                @Override
                public void onSearchTextChanged(String oldQuery, String newQuery) {
                    try {
                        // Re-checked on each keystroke because the mode can be switched after the
                        // listener was registered. Only queries longer than two characters search:
                        // "ab" does nothing, "abc" sends a request, and each further character
                        // sends another.
                        if (whichServer == 0 && searchUser) {
                            if (newQuery.length() > 2) {
                                array_search_all.clear();
                                array_search_all_original.clear();

                                HolderSearch holderSearch = new HolderSearch();
                                holderSearch.setHead(true);
                                array_search_all.add(holderSearch);

                                HolderSearchOriginal hso = new HolderSearchOriginal();
                                hso.setHead(true);
                                array_search_all_original.add(hso);

                                if (methods.isOnline()) {
                                    recycler_view_search.removeAllViews();

                                    SearchRequest(encodeSearchKey(newQuery, false));
                                } else {
                                    Toasty.warning(getActivity(), getString(R.string.con_need_search), Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }

    }

    /**
     * URLEncoder produces form encoding; for a path segment the "+" it uses for spaces becomes
     * "%20". Example: "café & tea" gives "caf%C3%A9+%26+tea", or "caf%C3%A9%20%26%20tea" as a
     * segment. Other literal plus signs are already "%2B", so the replace only touches spaces.
     */
    private String encodeSearchKey(String key, boolean pathSegment) {
        try {
            String s = URLEncoder.encode(key, "UTF-8");
            return pathSegment ? s.replace("+", "%20") : s;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset every Java platform must support, so this fallback of sending the
            // raw key is not reached in practice.
            return key;
        }
    }

    /**
     * Attaches the main list's adapter for the current mode; it runs on every view creation
     * because the list view is new each time.
     */
    void RecyclerArranger() {
        recycler_view_search.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_search.setLayoutManager(layoutManager);

        if (searchUser) {

            // The head rows are added only on the first run; the lists outlive the view, so adding
            // them again would give two head rows.
            if (!isLoaded2) {
                isLoaded2 = true;
                HolderSearch holderSearch = new HolderSearch();
                holderSearch.setHead(true);
                array_search_all.add(holderSearch);

                HolderSearchOriginal hso = new HolderSearchOriginal();
                hso.setHead(true);
                array_search_all_original.add(hso);
            }

            adapterSearch = new AdapterSearch(viewHead, mFragmentNavigation, mainActivity, this, array_search_all);
            adapterSearchOriginal = new AdapterSearchOriginal(viewHead, mFragmentNavigation, mainActivity, this, array_search_all_original);

            // Server 0 fills the JSON list shown by AdapterSearchOriginal; every other server
            // fills array_search_all shown by AdapterSearch.
            if (methods.GetOptionSearchServer() == 0)
                recycler_view_search.setAdapter(adapterSearchOriginal);
            else recycler_view_search.setAdapter(adapterSearch);

        } else {
            adapterTags = new AdapterTags(viewHead, mFragmentNavigation, array_tag_all);
            recycler_view_search.setAdapter(adapterTags);
        }
    }

    /**
     * Records a profile opened from the results in the viewed strip and in storage, unless the
     * stored "don't save viewed" flag is set.
     */
    public void SearchClickedFromAdapter(String id, String image, String name) {
        if (!tinydb.getBoolean("database_search_dont_save_viewed")) {
            // A profile already in the strip is not added again, so opening the same id twice
            // leaves one entry.
            if (!array_searchedIds.contains(id)) {

                HolderSearchViewed holderSearchViewed = new HolderSearchViewed();
                holderSearchViewed.setImage(image);
                holderSearchViewed.setId(id);
                holderSearchViewed.setName(name);

                // Images, ids and names are appended together so index i of each list still refers
                // to the same profile.
                array_searchedImages.add(image);
                array_searchedIds.add(id);

                if (head_search_title_textview_2.getVisibility() == View.GONE) {
                    head_search_title_textview_2.setVisibility(View.VISIBLE);
                }

                array_searchedNames.add(name);

                arrays_searchedViewed_all.add(holderSearchViewed);
                adapterSearchViewed.notifyDataSetChanged();

                DatabaseUpdateSearchViewed();
            }
        }
    }

    /**
     * Builds the request address by appending the already encoded key to a base chosen by server,
     * fetches it as text, and sends the reply to the matching handler.
     */
    void SearchRequest(String searchKey) {
        if (searchUser) {
            // The recent-viewed and latest-search sections are hidden while user results are
            // shown.
            head_search_recent_viewed_lay.setVisibility(View.GONE);
            head_search_latest_searches_lay.setVisibility(View.GONE);

            progressbar_search.setVisibility(View.VISIBLE);
            if (whichServer == 0) {
                searchUrlBase = "https://www.instagram.com/web/search/topsearch/?query=";
            } else if (whichServer == 1) {
                searchUrlBase = "https://pikdo.com/search/";
            } else if (whichServer == 2) {
                searchUrlBase = "http://photagram.net/search?q=";
            } else if (whichServer == 3) {
                searchUrlBase = "https://web.stagram.com/search?query=";
            }

            // The key is appended unchanged, so each base ends exactly where the key belongs,
            // after "=" or "/".
            String searchUrlForRequest = searchUrlBase + searchKey;

            Ion.with(getActivity())
                    .load(searchUrlForRequest).asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // Only a null result counts as failure; the exception passed in is not
                            // inspected or shown.
                            if (result != null) {

                                progressbar_search.setVisibility(View.GONE);
                                // Every reply is parsed as HTML, but the server 0 handler works on
                                // the raw string as JSON instead of doc.
                                doc = Jsoup.parse(result);

                                if (whichServer == 0) {
                                    SearchRequestHandler0(result);
                                } else if (whichServer == 1) {
                                    SearchRequestHandler();
                                } else if (whichServer == 2) {
                                    SearchRequestHandler2();
                                } else if (whichServer == 3) {
                                    SearchRequestHandler3();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                                progressbar_search.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            progressbar_search.setVisibility(View.VISIBLE);

            // A local final copy shadows the field so the callback below can read it; tag searches
            // use their own server option, not the user one.
            final int whichServer = methods.GetOptionTagSearchServer();

            if (whichServer == 1) {
                searchUrlBase = "https://yotagram.com/search/?q=";
            } else if (whichServer == 2) {
                searchUrlBase = "https://pikdo.com/search/";
            } else {
                searchUrlBase = "https://pikdo.com/search/";
            }

            String searchUrlForRequest = searchUrlBase + searchKey;

            Ion.with(getActivity())
                    .load(searchUrlForRequest).asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (result != null) {

                                progressbar_search.setVisibility(View.GONE);
                                doc = Jsoup.parse(result);

                                if (whichServer == 1) {
                                    TagRequestHandler();
                                } else if (whichServer == 2) {
                                    TagRequestHandler2();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                                progressbar_search.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Scrapes tag names and media counts from a server 1 tag result page and shows them in the tag
     * list.
     */
    void TagRequestHandler() {

        Element e1 = doc.select("div[class=container]").select("div[class=search-container]").last();
        // i runs from 0 to 30 inclusive, so at most 31 rows. Once i passes the last row, get(i)
        // throws and that pass is skipped; if e1 is null every pass fails and only the head row
        // remains.
        for (int i = 0; i <= 30; i++) {
            try {
                Element e2 = e1.select("div[class=comments-row clearfix]").get(i);

                Elements e4 = e2.select("div[class=wrap]").select("a");
                String tag = e4.text();

                // The last div inside the row is taken as holding the media count text.
                Element e5 = e2.select("div").last();
                String tagMedia = e5.text();

                HolderTags holderTags = new HolderTags();
                holderTags.setTag(tag);
                holderTags.setTagMedia(tagMedia);
                array_tag_all.add(holderTags);

            } catch (Exception ex) {
            }
        }

        head_search_title_textview_3.setVisibility(View.VISIBLE);

        adapterTags = new AdapterTags(viewHead, mFragmentNavigation, array_tag_all);
        recycler_view_search.setAdapter(adapterTags);

        // Only the head row left means nothing was parsed, which opens the server dialog.
        if (array_tag_all.size() <= 1) {
            ChangeServerDialog();
        }
    }

    void TagRequestHandler2() {

        // Scrapes the tag list of the second tag server's result page, reading each link's strong
        // text as the tag and its count element as the media count.
        Elements ee = doc.select("div[class=container]").select("div[class=searchResult]").select("ul[class=searchTags]");

        // At most 50 tags; indexes past the last item throw and are skipped.
        for (int i = 0; i < 50; i++) {

            try {
                Element e3 = ee.select("li").get(i).select("a").first();

                HolderTags holderTags = new HolderTags();

                holderTags.setTag(e3.select("strong").text());
                holderTags.setTagMedia(e3.select("i[class=tagMediaCout]").text());

                array_tag_all.add(holderTags);

            } catch (Exception ex) {
            }
        }

        head_search_title_textview_3.setVisibility(View.VISIBLE);

        adapterTags = new AdapterTags(viewHead, mFragmentNavigation, array_tag_all);
        recycler_view_search.setAdapter(adapterTags);

        if (array_tag_all.size() <= 1) {
            ChangeServerDialog();
        }
    }

    /**
     * Scrapes user entries (image, name text, full name) from the server 1 result page into
     * array_search_all.
     */
    void SearchRequestHandler() {

        Elements ee = doc.select("div[class=container]").select("div[class=searchResult]").select("ul[class=searchUsers]");

        // At most 51 entries; once i passes the last li, get(i) throws and the rest are skipped.
        for (int i = 0; i < 51; i++) {

            try {
                Element e3 = ee.select("li").get(i).select("a").first();
                String id = "";

                HolderSearch holderSearch = new HolderSearch();

                // Each field has its own try so a missing image or name still keeps the other
                // fields of the row.
                try {
                    String profileImage = e3.select("img").attr("src");
                    holderSearch.setProfileImage(profileImage);
                } catch (Exception ex) {
                }

                try {
                    Elements e5 = e3.select("strong[class=usrName]");
                    id = e5.text();
                    holderSearch.setId(id);
                } catch (Exception ec) {
                }

                try {
                    Elements e6 = e3.select("span[class=usrFullName]");
                    holderSearch.setName(e6.text());
                } catch (Exception ec) {
                }

                holderSearch.setApproved(false);
                holderSearch.setHead(false);

                // Entries with a name shorter than three characters are dropped: "ab" or an empty
                // string is skipped, "abc" is kept.
                if (id.length() > 2) {
                    array_search_all.add(holderSearch);
                }

            } catch (Exception ex) {
            }
        }

        head_search_title_textview_3.setVisibility(View.VISIBLE);

        recycler_view_search.removeAllViews();
        recycler_view_search.setAdapter(adapterSearch);

        // A new adapter is built over the filled list and attached, so the list shows the rows
        // parsed above.
        adapterSearch = new AdapterSearch(viewHead, mFragmentNavigation, mainActivity, this, array_search_all);
        recycler_view_search.setAdapter(adapterSearch);

        if (array_search_all.size() <= 1) {
            ChangeServerDialog();
        }
    }

    /**
     * Scrapes user cards from the server 2 page; only cards whose caption starts with a word
     * containing "@" and no "#" become rows.
     */
    void SearchRequestHandler2() {

        for (int i = 0; i < 54; i++) {

            try {
                // The card list is selected again on every pass; get(i) past the last card throws
                // and is skipped, giving at most 54 rows.
                Element e0 = doc.select("div[class=col-lg-3 col-md-4 col-sm-6 col-xs-12]").get(i);

                Element e2 = e0.select("img").first();
                String str = e2.toString();
                // The src value is cut from the element's HTML text. For <img src="x.jpg">,
                // "src=\"" is found at 5, start becomes 10, the next quote is at 15, and
                // substring(10, 15) gives "x.jpg".
                int start = str.indexOf("src=\"") + 5;
                int end = str.indexOf("\"", start);
                String src = str.substring(start, end);

                // The caption is split on runs of whitespace. For "@abc some text 5 followers" the
                // name becomes "@abc" and the id the last two words, "5 followers"; a caption of
                // one word makes splitStr.length - 2 negative and the card is skipped.
                String[] splitStr = e0.select("div[class=caption-2]").text().split("\\s+");

                if (!splitStr[0].contains("#") && splitStr[0].contains("@")) {

                    HolderSearch holderSearch = new HolderSearch();

                    holderSearch.setName(splitStr[0]);
                    holderSearch.setId(splitStr[splitStr.length - 2] + " " + splitStr[splitStr.length - 1]);
                    holderSearch.setProfileImage(src);
                    holderSearch.setApproved(false);
                    holderSearch.setHead(false);

                    array_search_all.add(holderSearch);
                }
            } catch (Exception ex) {
            }
        }

        head_search_title_textview_3.setVisibility(View.VISIBLE);

        recycler_view_search.removeAllViews();
        recycler_view_search.setAdapter(adapterSearch);

        adapterSearch = new AdapterSearch(viewHead, mFragmentNavigation, mainActivity, this, array_search_all);
        recycler_view_search.setAdapter(adapterSearch);

        if (array_search_all.size() <= 1) {
            ChangeServerDialog();
        }

    }

    /**
     * Scrapes up to 30 user cards from the server 3 page, taking the first h4 as the id and the
     * first p as the name.
     */
    void SearchRequestHandler3() {

        for (int i = 0; i < 30; i++) {

            try {
                Element e0 = doc.select("div[class=col-6 col-xs-12 col-sm-6 col-md-4 col-lg-3 mb-4]").get(i);

                // The id is stored with "@" prepended, so an h4 of "abc" becomes "@abc".
                String id = e0.select("h4").first().text();
                String name = e0.select("p").first().text();

                Element e2 = e0.select("img").first();
                String str = e2.toString();
                int start = str.indexOf("src=\"") + 5;
                int end = str.indexOf("\"", start);
                String src = str.substring(start, end);

                HolderSearch holderSearch = new HolderSearch();

                holderSearch.setName(name);
                holderSearch.setId("@" + id);
                holderSearch.setProfileImage(src);
                holderSearch.setApproved(false);
                holderSearch.setHead(false);

                array_search_all.add(holderSearch);

            } catch (Exception ex) {
            }
        }


        head_search_title_textview_3.setVisibility(View.VISIBLE);

        recycler_view_search.removeAllViews();
        recycler_view_search.setAdapter(adapterSearch);

        adapterSearch = new AdapterSearch(viewHead, mFragmentNavigation, mainActivity, this, array_search_all);
        recycler_view_search.setAdapter(adapterSearch);

        if (array_search_all.size() <= 1) {
            ChangeServerDialog();
        }

    }

    /**
     * Parses the JSON reply on a worker thread and switches to the UI thread to fill
     * array_search_all_original and attach the adapter. Rows are collected in a local list off the
     * UI thread. If the reply is not JSON or has no "users" array, the no-result dialog appears.
     */
    void SearchRequestHandler0(final String response) {
        Thread thread = new Thread() {
            @Override
            public void run() {

                // Rows are gathered in this local list so the worker thread never touches a list
                // an adapter is showing.
                final ArrayList<HolderSearchOriginal> rows = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray users = jsonObject.getJSONArray("users");

                    // At most 50 users. An index past the array's end, or a missing or mistyped
                    // field, throws inside the inner try, so only that row is skipped.
                    for (int i = 0; i < 50; i++) {
                        try {
                            JSONObject row = users.getJSONObject(i).getJSONObject("user");

                            HolderSearchOriginal hso = new HolderSearchOriginal();

                            hso.setName(row.getString("full_name"));
                            hso.setIdUsername(row.getString("username"));
                            hso.setIdNumber(row.getString("pk"));
                            hso.setProfileImage(row.getString("profile_pic_url"));
                            hso.setFollower_byline(row.getString("byline"));
                            hso.setApproved(row.getBoolean("is_verified"));
                            hso.setPrivate(row.getBoolean("is_private"));

                            rows.add(hso);

                        } catch (Exception ef) {
                        }
                    }

                    // The list and adapter changes are posted to the UI thread because views may
                    // only be changed there.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Cleared and given a fresh head row here, so a reply arriving after
                            // another search still leaves exactly one head row followed by this
                            // reply's rows.
                            array_search_all_original.clear();
                            HolderSearchOriginal head = new HolderSearchOriginal();
                            head.setHead(true);
                            array_search_all_original.add(head);
                            array_search_all_original.addAll(rows);

                            head_search_title_textview_3.setVisibility(View.VISIBLE);

                            adapterSearchOriginal = new AdapterSearchOriginal(viewHead, mFragmentNavigation, mainActivity, FragSearch.this, array_search_all_original);
                            recycler_view_search.setAdapter(adapterSearchOriginal);

                            if (array_search_all_original.size() <= 1) {
                                ChangeServerDialog();
                            }

                        }
                    });

                } catch (Exception ex) {
                    // Reached when the reply is not a JSON object or has no "users" array; the
                    // dialog is shown from the UI thread.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChangeServerDialog();
                        }
                    });
                }

            }
        };
        new Thread(thread).start();
    }

    /**
     * Fills the two header strips once each, with the titles hidden first when there is nothing
     * stored.
     */
    public void HeaderArranger() {

        if (!isHeadArranged) {
            isHeadArranged = true;

            try {
                if (array_headerSearchedKeys.size() == 0) {
                    head_search_title_textview_1.setVisibility(View.GONE);
                }
            } catch (Exception exxx) {
                head_search_title_textview_1.setVisibility(View.GONE);
            }

            // The fill runs 200 ms later through a Handler on the current thread's looper instead
            // of at once.
            Handler handler6 = new Handler();
            handler6.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HeadSearchedKeyRecyclerArranger();
                }
            }, 200);
        }

        if (!isHeadArranged2) {
            isHeadArranged2 = true;

            try {
                if (array_searchedIds.size() == 0) {
                    head_search_title_textview_2.setVisibility(View.GONE);
                }
            } catch (Exception exxx) {
                head_search_title_textview_2.setVisibility(View.GONE);
            }

            Handler handler6 = new Handler();
            handler6.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HeadSearchViewedArranger();
                }
            }, 200);
        }

    }


    /**
     * Builds one holder per stored key in stored order and attaches a new one-row horizontal grid
     * adapter over them.
     */
    public void HeadSearchedKeyRecyclerArranger() {

        head_search_searched_keys_recyclerview.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        head_search_searched_keys_recyclerview.setLayoutManager(gridLayoutManager);

        for (int i = 0; i < array_headerSearchedKeys.size(); i++) {
            HolderSearchedKeys holderSearchedKeys = new HolderSearchedKeys();
            holderSearchedKeys.setSearchedKeys(array_headerSearchedKeys.get(i));
            arrays_searchedKeys_all.add(holderSearchedKeys);
        }

        adapterSearchedKeys = new AdapterSearchedKeys(this, arrays_searchedKeys_all);
        head_search_searched_keys_recyclerview.setAdapter(adapterSearchedKeys);

    }

    /**
     * Removes position from both the strings and the holders, which stay index-aligned, then
     * saves. A position outside either list throws IndexOutOfBoundsException.
     */
    public void HeadSearchedKeysLomgClickFromAdapter(int position) {
        array_headerSearchedKeys.remove(position);
        try {
            if (array_headerSearchedKeys.size() == 0) {
                head_search_title_textview_1.setVisibility(View.GONE);
            }
        } catch (Exception exxx) {
            head_search_title_textview_1.setVisibility(View.GONE);
        }
        arrays_searchedKeys_all.remove(position);
        adapterSearchedKeys.notifyDataSetChanged();

        DatabaseUpdateSearchedKeys();
    }

    /**
     * Rebuilds the viewed strip from the three stored lists by index; images and names must hold
     * at least as many entries as ids, or get(i) throws.
     */
    public void HeadSearchViewedArranger() {

        head_search_viewed_recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        head_search_viewed_recyclerview.setLayoutManager(layoutManager);

        for (int i = 0; i < array_searchedIds.size(); i++) {
            HolderSearchViewed holderSearchViewed = new HolderSearchViewed();
            holderSearchViewed.setId(array_searchedIds.get(i));
            holderSearchViewed.setImage(array_searchedImages.get(i));
            holderSearchViewed.setName(array_searchedNames.get(i));
            arrays_searchedViewed_all.add(holderSearchViewed);
        }

        adapterSearchViewed = new AdapterSearchViewed(mFragmentNavigation, mainActivity, this, arrays_searchedViewed_all);
        head_search_viewed_recyclerview.setAdapter(adapterSearchViewed);

    }

    /**
     * Only shows the id in a toast; the name is not used.
     */
    public void HeadSearchViewedOpenerFromAdapter(String id, String name) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the same position from all three stored lists and the holders so they stay aligned,
     * then hides the title if none remain and saves.
     */
    public void HeadSearchViewedLongClickFormAdaptar(int position) {

        array_searchedIds.remove(position);
        array_searchedNames.remove(position);
        array_searchedImages.remove(position);

        arrays_searchedViewed_all.remove(position);

        try {
            if (array_searchedIds.size() == 0) {
                head_search_title_textview_2.setVisibility(View.GONE);
            }
        } catch (Exception exxx) {
            head_search_title_textview_2.setVisibility(View.GONE);
        }

        adapterSearchViewed.notifyDataSetChanged();

        DatabaseUpdateSearchViewed();

    }

    /**
     * Writes all three viewed lists, so the stored copies stay the same length as each other.
     */
    public void DatabaseUpdateSearchViewed() {
        tinydb.putListString(database_search_viewed_profileImages, array_searchedImages);
        tinydb.putListString(database_search_viewed_ids, array_searchedIds);
        tinydb.putListString(database_search_viewed_names, array_searchedNames);
    }

    /**
     * Writes the whole searched-keys list; called after each add and remove.
     */
    public void DatabaseUpdateSearchedKeys() {
        tinydb.putListString(database_searched_keys, array_headerSearchedKeys);
    }

    /**
     * Opens the profile preview and sets the flag the list's touch interceptor checks to dismiss
     * it when the finger lifts.
     */
    public void LongClickProfileViewer(String profileImage, String id) {
        isLongClicked = true;

        ProfileLong profileLong = new ProfileLong((MainActivity) getActivity());
        builder = profileLong.ProfileLongClickViewer(profileImage, id);


    }

    /**
     * Clears the flag first, so a later finger lift does nothing; a null builder means no preview
     * was opened.
     */
    public void hideQuickView() {
        isLongClicked = false;
        if (builder != null)
            builder.dismiss();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Scrolling up slides the checkbox bar 300 pixels up over 200 ms; scrolling down slides it
     * back to 0. Other scroll states leave it where it is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        if (scrollState == ScrollState.UP) {


            ObjectAnimator mover = ObjectAnimator.ofFloat(search_search_tag_container, "translationY", -300);
            mover.setDuration(200);
            mover.start();


        } else if (scrollState == ScrollState.DOWN) {


            ObjectAnimator mover = ObjectAnimator.ofFloat(search_search_tag_container, "translationY", 0);
            mover.setDuration(200);
            mover.start();


        }
    }

    /**
     * Shown when a search ends with no rows. The positive button pushes FragOptionDetail built
     * with 3 when a navigation is present; the negative button only closes the dialog.
     */
    void ChangeServerDialog() {
        new MaterialDialog.Builder(getActivity())
                .message("No result found. This might happen because of server error. Would you like to check other search servers ?")
                .positiveText("Yes, check servers")
                .positiveColor(R.color.green)
                .negativeText("No, I'll try another word")
                .negativeColor(R.color.all_theme_color)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (mFragmentNavigation != null) {
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance(3));
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

}
