/*
 * Builds a purchase screen: a header view with the pro status, feature text and a collapsible
 * API-change note, followed by four "Pro & Donation" tiers in a RecyclerView. On a fresh load it
 * builds the tier list, taking each price and description from lists stored in TinyDB and falling
 * back to hardcoded defaults. It also checks MainActivity's purchase getters to mark owned tiers
 * and turn the header green. A tap on a list position shows a "billing done" dialog if that item
 * is owned; otherwise it calls the matching MainActivity purchase opener. The header view is
 * inflated on its own and passed to AdapterDeal, while the list and background are found through
 * the activity's view tree.
 */
package cinderella.uzo.ins3.Deal;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.Adapter.AdapterDeal;
import cinderella.uzo.ins3.Deal.Holder.HolderDeal;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.RecyclerItemClickListener;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.pepperonas.materialdialog.MaterialDialog;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;

public class FragDeal extends BaseFragment {

    @BindView(R.id.head_deal_get_pro_textview) TextView head_deal_get_pro_textview;

    @BindView(R.id.head_deal_features_textview) TextView head_deal_features_textview;

    @BindView(R.id.head_deal_api_change_textview) TextView head_deal_api_change_textview;
    @BindView(R.id.head_deal_api_change_exp_textview) TextView head_deal_api_change_exp_textview;

    @BindView(R.id.head_deal_title_1) TextView head_deal_title_1;
    @BindView(R.id.head_deal_title_2) TextView head_deal_title_2;

    @BindView(R.id.head_deal_main_lay) LinearLayout head_deal_main_lay;

    AdapterDeal adapterDeal;

    ObservableRecyclerView recycler_view_deal;

    /**
     * Index 0 is a placeholder flagged as head, matching the header view; indices 1 to 4 are the
     * S, M, L and XL tiers.
     */
    ArrayList<HolderDeal> array_deal_all;
    /**
     * Containers 1, 2 and 3 hold the default names, descriptions and prices, in tier order S, M,
     * L, XL.
     */
    ArrayList<String> array_holder_container_1;
    ArrayList<String> array_holder_container_2;
    ArrayList<String> array_holder_container_3;

    /**
     * Stored prices: index 0 is the header's pro price and indices 1 to 4 are the tiers. The
     * string "null" counts as missing.
     */
    ArrayList<String> array_deal_numbers = new ArrayList<>();
    String database_deal_numbers = "database_deal_numbers";
    TinyDB tinydb;

    /**
     * Stored descriptions, using the same layout as the prices: tier entries start at index 1, and
     * "null" counts as missing.
     */
    ArrayList<String> array_deal_exps = new ArrayList<>();
    String database_deal_exps = "database_deal_exps";

    View viewHead;

    /**
     * Set in ArrayArranger when any of tiers S to XL is owned; it keeps the header price text from
     * replacing the green "PRO" label.
     */
    boolean isP;

    /**
     * When true, onViewCreated skips rebuilding the tier list and rereading the stored values.
     */
    boolean isLoaded;

    public static FragDeal newInstance() {
        FragDeal f = new FragDeal();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHead = inflater.inflate(R.layout.head_deal, container, false);
        // Binding here must happen before ArrayArranger runs, because it may recolor these header
        // views.
        ButterKnife.bind(this, viewHead);

        // This is the view returned to the framework; the RecyclerView inside it is later found
        // through the activity.
        View v = inflater.inflate(R.layout.f_deal, container, false);

        ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t10));

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dark theme is checked before the black theme; in any other theme the layout
        // background stays unchanged.
        if (((MainActivity) getActivity()).darkTheme) {
            FrameLayout profile_main_lay = (FrameLayout) getActivity().findViewById(R.id.deal_main_lay);
            profile_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
        } else if (((MainActivity) getActivity()).blackTheme) {
            FrameLayout profile_main_lay = (FrameLayout) getActivity().findViewById(R.id.deal_main_lay);
            profile_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));
        }

        // A zero-duration animation to translationY 0 puts the toolbar container fully back in
        // view at once.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();

        if (!isLoaded) {

            array_deal_all = new ArrayList<>();

            array_holder_container_1 = new ArrayList<>();
            array_holder_container_2 = new ArrayList<>();
            array_holder_container_3 = new ArrayList<>();

            // This placeholder takes adapter position 0, so the four tiers land at positions 1 to
            // 4.
            HolderDeal holderDeal = new HolderDeal();
            holderDeal.setHead(true);
            array_deal_all.add(holderDeal);

            // If a read throws, the field keeps the empty list from its declaration, and
            // ArrayArranger falls back to the defaults.
            TinyDB tinydb = new TinyDB(getContext());
            try {
                array_deal_numbers = tinydb.getListString(database_deal_numbers);
            } catch (Exception k) {}
            try {
                array_deal_exps = tinydb.getListString(database_deal_exps);
            } catch (Exception n) {}

            // Must run after both reads, since it looks up the stored prices and descriptions.
            ArrayArranger();

        }

        String feature_features = getString(R.string.p_features2);
        // The "|||" marker in the string resource becomes a line break.
        String feature_features_fix = feature_features.replace("|||", System.getProperty("line.separator"));
        head_deal_features_textview.setText(feature_features_fix);

        String api_change = getString(R.string.api_change);
        String api_change_fix = api_change.replace("|||", System.getProperty("line.separator"));
        head_deal_api_change_exp_textview.setText(api_change_fix);

        // Tapping the title shows or hides the explanation, animated with a transition on the
        // header's main layout.
        head_deal_api_change_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (head_deal_api_change_exp_textview.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(head_deal_main_lay);
                    head_deal_api_change_exp_textview.setVisibility(View.VISIBLE);
                } else {
                    TransitionManager.beginDelayedTransition(head_deal_main_lay);
                    head_deal_api_change_exp_textview.setVisibility(View.GONE);
                }
            }
        });

        // A purchase reported by PGetter1 wins. Otherwise, if isP is set, the header was already
        // made green in ArrayArranger and is left alone. Otherwise the price comes from stored
        // index 0: stored ["2.49", ...] shows "Get Pro 2.49", while an empty list or "null" shows
        // "Get Pro 1.99".
        if (((MainActivity) getActivity()).PGetter1() == true) {
            head_deal_get_pro_textview.setText("PRO");
            head_deal_get_pro_textview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
            head_deal_title_1.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            head_deal_title_2.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        } else if (isP != true) {
            if (array_deal_numbers.size() > 0) {
                if (array_deal_numbers.get(0).equals("null") != true) {
                    try {
                        head_deal_get_pro_textview.setText("Get Pro " + array_deal_numbers.get(0));
                    } catch (Exception g) {
                        head_deal_get_pro_textview.setText("Get Pro 1.99");
                    }
                } else {
                    head_deal_get_pro_textview.setText("Get Pro 1.99");
                }
            } else {
                head_deal_get_pro_textview.setText("Get Pro 1.99");
            }
        }

        // Found through the activity rather than through the view parameter, so the layout must be
        // attached to the activity by this point.
        recycler_view_deal = (ObservableRecyclerView) getActivity().findViewById(R.id.recycler_view_deal);
        recycler_view_deal.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_deal.setLayoutManager(layoutManager);

        // A new adapter is created on every onViewCreated and shares array_deal_all, including
        // when the list was not rebuilt.
        adapterDeal = new AdapterDeal(viewHead, array_deal_all);
        recycler_view_deal.setAdapter(adapterDeal);

        recycler_view_deal.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler_view_deal, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position 0 (the header) maps to getter and opener 1; positions 1 to 4 map to 2
                // to 5, which are tiers S to XL.
                if (position == 0) {

                    if (((MainActivity) getActivity()).PGetter1() == true) {
                        // Only the header uses billing_done1; the tiers use billing_done.
                        new MaterialDialog.Builder(getActivity())
                                .message(getString(R.string.billing_done1))
                                .positiveText("Ok")
                                .positiveColor(R.color.green)
                                .show();
                    } else {
                        ((MainActivity) getActivity()).POpener1();
                    }

                } else if (position == 1) {

                    if (((MainActivity) getActivity()).PGetter2() == true) {
                        new MaterialDialog.Builder(getActivity())
                                .message(getString(R.string.billing_done))
                                .positiveText("Ok")
                                .positiveColor(R.color.green)
                                .show();
                    } else {
                        ((MainActivity) getActivity()).POpener2();
                    }

                } else if (position == 2) {

                    if (((MainActivity) getActivity()).PGetter3() == true) {
                        new MaterialDialog.Builder(getActivity())
                                .message(getString(R.string.billing_done))
                                .positiveText("Ok")
                                .positiveColor(R.color.green)
                                .show();
                    } else {
                        ((MainActivity) getActivity()).POpener3();
                    }

                } else if (position == 3) {

                    if (((MainActivity) getActivity()).PGetter4() == true) {
                        new MaterialDialog.Builder(getActivity())
                                .message(getString(R.string.billing_done))
                                .positiveText("Ok")
                                .positiveColor(R.color.green)
                                .show();
                    } else {
                        ((MainActivity) getActivity()).POpener4();
                    }

                } else if (position == 4) {

                    if (((MainActivity) getActivity()).PGetter5() == true) {
                        new MaterialDialog.Builder(getActivity())
                                .message(getString(R.string.billing_done))
                                .positiveText("Ok")
                                .positiveColor(R.color.green)
                                .show();
                    } else {
                        ((MainActivity) getActivity()).POpener5();
                    }

                }
            }

            // Long presses do nothing on this screen.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    /**
     * Appends the four tier holders after the header placeholder, so array_holder_container_1 to 3
     * must be freshly created before each call.
     */
    void ArrayArranger() {

        String deal_name_2 = "Pro & Donation S";
        array_holder_container_1.add(deal_name_2);
        String deal_name_3 = "Pro & Donation M";
        array_holder_container_1.add(deal_name_3);
        String deal_name_4 = "Pro & Donation L";
        array_holder_container_1.add(deal_name_4);
        String deal_name_5 = "Pro & Donation XL";
        array_holder_container_1.add(deal_name_5);

        String deal_exp_2 = getString(R.string.lorem);
        array_holder_container_2.add(deal_exp_2);
        String deal_exp_3 = getString(R.string.lorem);
        array_holder_container_2.add(deal_exp_3);
        String deal_exp_4 = getString(R.string.lorem);
        array_holder_container_2.add(deal_exp_4);
        String deal_exp_5 = getString(R.string.lorem);
        array_holder_container_2.add(deal_exp_5);

        String deal_number_2 = "1.99";
        array_holder_container_3.add(deal_number_2);
        String deal_number_3 = "4.99";
        array_holder_container_3.add(deal_number_3);
        String deal_number_4 = "9.99";
        array_holder_container_3.add(deal_number_4);
        String deal_number_5 = "19.99";
        array_holder_container_3.add(deal_number_5);

        // Tier i reads stored index i + 1, because index 0 belongs to the header. For example,
        // stored prices ["1.49", "2.99"] give S "2.99", because the size check fails for M, L and
        // XL, which keep 4.99, 9.99 and 19.99.
        for (int i=0;i<4;i++) {

            try {
                HolderDeal holderDeal = new HolderDeal();

                holderDeal.setName(array_holder_container_1.get(i));

                if (array_deal_numbers.size() > i + 1) {
                    if (array_deal_numbers.get(i + 1).equals("null") != true) {
                        try {
                            holderDeal.setNumber(array_deal_numbers.get(i + 1));
                        } catch (Exception f) {
                            holderDeal.setNumber(array_holder_container_3.get(i));
                        }
                    } else {
                        holderDeal.setNumber(array_holder_container_3.get(i));
                    }
                } else {
                    holderDeal.setNumber(array_holder_container_3.get(i));
                }

                // Descriptions follow the same rule, falling back to the lorem string resource.
                if (array_deal_exps.size() > i + 1) {
                    if (array_deal_exps.get(i + 1).equals("null") != true) {
                        try {
                            holderDeal.setExp(array_deal_exps.get(i + 1));
                        } catch (Exception f) {
                            holderDeal.setExp(array_holder_container_2.get(i));
                        }
                    } else {
                        holderDeal.setExp(array_holder_container_2.get(i));
                    }
                } else {
                    holderDeal.setExp(array_holder_container_2.get(i));
                }

                holderDeal.setHead(false);

                // Tier i is checked with PGetter(i + 2), matching the click mapping where list
                // position i + 1 uses getter i + 2.
                if (i == 0) {
                    if (((MainActivity) getActivity()).PGetter2() == true) {
                        holderDeal.setIsAlready(true);
                        // Owning any tier also marks the whole header as PRO; any failure in these
                        // view updates is swallowed.
                        try {
                            isP = true;
                            head_deal_get_pro_textview.setText("PRO");
                            head_deal_get_pro_textview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_1.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_2.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                        } catch (Exception g) {}
                    } else {
                        holderDeal.setIsAlready(false);
                    }
                } else if (i == 1) {
                    if (((MainActivity) getActivity()).PGetter3() == true) {
                        holderDeal.setIsAlready(true);
                        try {
                            isP = true;
                            head_deal_get_pro_textview.setText("PRO");
                            head_deal_get_pro_textview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_1.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_2.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                        } catch (Exception g) {}
                    } else {
                        holderDeal.setIsAlready(false);
                    }
                } else if (i == 2) {
                    if (((MainActivity) getActivity()).PGetter4() == true) {
                        holderDeal.setIsAlready(true);
                        try {
                            isP = true;
                            head_deal_get_pro_textview.setText("PRO");
                            head_deal_get_pro_textview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_1.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_2.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                        } catch (Exception g) {}
                    } else {
                        holderDeal.setIsAlready(false);
                    }
                } else if (i == 3) {
                    if (((MainActivity) getActivity()).PGetter5() == true) {
                        holderDeal.setIsAlready(true);
                        try {
                            isP = true;
                            head_deal_get_pro_textview.setText("PRO");
                            head_deal_get_pro_textview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_1.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                            head_deal_title_2.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                        } catch (Exception g) {}
                    } else {
                        holderDeal.setIsAlready(false);
                    }
                }

                // This is reached only if nothing above threw; otherwise the outer catch drops
                // this tier from the list.
                array_deal_all.add(holderDeal);
            } catch (Exception g) {}

        }

    }

}
