/*
 * Shows one of six settings pages, chosen by an integer argument, and keeps each control in step
 * with a stored preference. newInstance puts the index in the arguments, onCreateView reads it
 * into arg_which and inflates the matching layout, and onViewCreated uses the same index to set
 * the toolbar title and call one setup method. Each setup method finds its controls through the
 * activity, sets their initial state from Methods or TinyDB, and then attaches listeners that
 * write every change back. Several groups of switches or checkboxes act as single-choice groups:
 * their listeners uncheck the siblings. Some choices depend on MainActivity.isPro and open upgrade
 * or trial dialogs instead.
 */
package cinderella.uzo.ins3.Options;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.pepperonas.materialdialog.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class FragOptionDetail extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the page index and onCreateView reads it back.
     */
    private static final String ARGS_WHICH = "ARGS_WHICH";
    /**
     * Page index from the arguments: 0 theme, 1 view, 2 privacy, 3 advanced, 4 data usage, 5
     * lists. It stays 0 when no arguments are set. onCreateView assigns it and onViewCreated reads
     * it, so the two must keep the same mapping.
     */
    private int arg_which;
    /**
     * Row picked in the "Start with" dialog. It indexes the names list with "Followings" at row 0,
     * so row n above 0 means stored list n-1. onPositive reads it; the item listener and the
     * dialog setup write it.
     */
    int dialogListsClickedPosition;

    /**
     * Names of stored lists, reloaded on every tap of the start-with row. While the dialog is open
     * it has "Followings" at index 0, so it runs one ahead of lists_ids until onPositive removes
     * that entry.
     */
    ArrayList<String> lists_names;
    /**
     * Ids of stored lists, loaded alongside lists_names. Index i here matches index i+1 of
     * lists_names while the dialog is open.
     */
    ArrayList<String> lists_ids;

    /**
     * Builds the fragment with the page index in its arguments, so the index is still there when
     * the system recreates the fragment from saved state.
     */
    public static FragOptionDetail newInstance(int which) {
        Bundle args = new Bundle();
        args.putInt(ARGS_WHICH, which);
        FragOptionDetail fragment = new FragOptionDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the field keeps its default of 0, so the theme page is shown.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            arg_which = bundle.getInt(ARGS_WHICH);
        }

        View mView;
        // Indexes 0 to 4 each get their own layout. Every other value, 5 included, inflates
        // option_list. Only 5 also gets a title and setup in onViewCreated, so another value such
        // as 6 shows the list layout with nothing wired.
        if (arg_which == 0) {
            mView = inflater.inflate(R.layout.option_theme, container, false);
        } else if (arg_which == 1) {
            mView = inflater.inflate(R.layout.option_view, container, false);
        } else if (arg_which == 2) {
            mView = inflater.inflate(R.layout.option_privacy, container, false);
        } else if (arg_which == 3) {
            mView = inflater.inflate(R.layout.option_advanced, container, false);
        } else if (arg_which == 4) {
            mView = inflater.inflate(R.layout.option_data_usage, container, false);
        } else {
            mView = inflater.inflate(R.layout.option_list, container, false);
        }

        // The view is returned unmodified. All wiring happens in onViewCreated, after arg_which is
        // known and the layout exists.
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A zero-length animation sets toolbar_container's translationY to 0 straight away. This
        // returns the toolbar to its resting position on every settings page, whatever offset
        // another screen left on it.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();

        // One Methods instance is shared by the theme and view pages and captured by their
        // listeners. The other pages create their own instance or use TinyDB directly.
        final Methods methods = new Methods(getActivity());

        // Title and setup follow the same index as the layout choice. An index above 5 or below 0
        // skips both.
        if (arg_which == 0) {
            ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t16));

            OptionTheme(methods);
        } else if (arg_which == 1) {
            ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t11));

            OptionViewSet(methods);
        } else if (arg_which == 2) {
            ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t12));

            OptionPrivacySet();
        } else if (arg_which == 3) {
            ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t13));

            OptionAdvancedSet();
        } else if (arg_which == 4) {
            ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t14));

            OptionDataUsage();
        } else if (arg_which == 5) {
            ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t15));

            OptionLists();
        }

    }

    /**
     * Wires the view-options page. Three switches mirror boolean preferences in Methods. A feed
     * design (1 to 5) and a profile design (1 to 3) are shown by coloring the chosen label green
     * and the rest all_theme_color2. Feed designs 1 and 2 and profile design 2 can be picked by
     * anyone. Feed designs 3 to 5 and profile designs 1 and 3 need isPro; otherwise NPDialog opens
     * and nothing is stored.
     */
    void OptionViewSet(final Methods methods) {
        // Lookups go through the activity, so they find these ids only while this fragment's
        // inflated layout is in the activity's view hierarchy.
        final LinearLayout option_view_feed_lay_1 = (LinearLayout) getActivity().findViewById(R.id.option_view_feed_lay_1);
        final LinearLayout option_view_feed_lay_2 = (LinearLayout) getActivity().findViewById(R.id.option_view_feed_lay_2);
        final LinearLayout option_view_feed_lay_3 = (LinearLayout) getActivity().findViewById(R.id.option_view_feed_lay_3);
        final LinearLayout option_view_feed_lay_4 = (LinearLayout) getActivity().findViewById(R.id.option_view_feed_lay_4);
        final LinearLayout option_view_feed_lay_5 = (LinearLayout) getActivity().findViewById(R.id.option_view_feed_lay_5);

        final TextView option_view_feed_textview_1 = (TextView) getActivity().findViewById(R.id.option_view_feed_textview_1);
        final TextView option_view_feed_textview_2 = (TextView) getActivity().findViewById(R.id.option_view_feed_textview_2);
        final TextView option_view_feed_textview_3 = (TextView) getActivity().findViewById(R.id.option_view_feed_textview_3);
        final TextView option_view_feed_textview_4 = (TextView) getActivity().findViewById(R.id.option_view_feed_textview_4);
        final TextView option_view_feed_textview_5 = (TextView) getActivity().findViewById(R.id.option_view_feed_textview_5);

        final SwitchCompat option_view_profile_numbers_switch = (SwitchCompat) getActivity().findViewById(R.id.option_view_profile_numbers_switch);
        final SwitchCompat option_view_previewer_feed_switch = (SwitchCompat) getActivity().findViewById(R.id.option_view_previewer_feed_switch);
        final SwitchCompat option_view_profile_show_similar_when_follow_clicked = (SwitchCompat) getActivity().findViewById(R.id.option_view_profile_show_similar_when_follow_clicked);

        //Profile Stats
        if (methods.GetProfileNumbersAsFull()) {
            // Initial state is set before the listener is attached, so loading the saved value
            // does not fire a write back to storage.
            option_view_profile_numbers_switch.setChecked(true);
        } else {
            option_view_profile_numbers_switch.setChecked(false);
        }
        // Each toggle writes straight to storage; no confirm or save step exists on this page.
        option_view_profile_numbers_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetProfileNumbersAsFull(true);
                } else {
                    methods.SetProfileNumbersAsFull(false);
                }
            }
        });

        //Previewer
        if (methods.GetShowPreviewerOnFeed()) {
            option_view_previewer_feed_switch.setChecked(true);
        } else {
            option_view_previewer_feed_switch.setChecked(false);
        }
        option_view_previewer_feed_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetShowPreviewerOnFeed(true);
                } else {
                    methods.SetShowPreviewerOnFeed(false);
                }
            }
        });

        //Show Similar When Follow Clicked
        if (methods.GetShowSimilarWhenFollowClicked()) {
            option_view_profile_show_similar_when_follow_clicked.setChecked(true);
        } else {
            option_view_profile_show_similar_when_follow_clicked.setChecked(false);
        }
        option_view_profile_show_similar_when_follow_clicked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetShowSimilarWhenFollowClicked(true);
                } else {
                    methods.SetShowSimilarWhenFollowClicked(false);
                }
            }
        });

        //load theme
        if (((MainActivity) getActivity()).darkTheme) {
            LinearLayout option_view_main_lay = (LinearLayout) getActivity().findViewById(R.id.option_view_main_lay);
            option_view_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
        } else {
            if (((MainActivity) getActivity()).blackTheme) {
                LinearLayout option_view_main_lay = (LinearLayout) getActivity().findViewById(R.id.option_view_main_lay);
                option_view_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));
            }
        }

        //fix colors on feed
        if (methods.GetOptionViewFeed() == 1) {
            option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        } else if (methods.GetOptionViewFeed() == 2) {
            option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        } else if (methods.GetOptionViewFeed() == 3) {
            option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        } else if (methods.GetOptionViewFeed() == 4) {
            option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        } else if (methods.GetOptionViewFeed() == 5) {
            option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        }

        // Each tap stores the design number and recolors all five labels, so exactly one label is
        // green after any successful tap. Example: tapping row 2 stores 2, turns label 2 green and
        // sets 1, 3, 4 and 5 to all_theme_color2.
        option_view_feed_lay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.SetOptionViewFeed(1);

                option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            }
        });

        option_view_feed_lay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.SetOptionViewFeed(2);

                option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            }
        });

        option_view_feed_lay_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pro status is checked at tap time, not at setup, so a change in isPro applies on
                // the next tap without rebuilding the page.
                if (((MainActivity) getActivity()).isPro()) {
                    methods.SetOptionViewFeed(3);

                    option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                } else {
                    // A free user gets the upgrade dialog. The stored design and the label colors
                    // stay as they were, so the previous choice remains highlighted.
                    NPDialog();
                }
            }
        });

        option_view_feed_lay_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getActivity()).isPro()) {
                    methods.SetOptionViewFeed(4);

                    option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                } else {
                    NPDialog();
                }
            }
        });

        option_view_feed_lay_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getActivity()).isPro()) {
                    methods.SetOptionViewFeed(5);

                    option_view_feed_textview_5.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    option_view_feed_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_feed_textview_4.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                } else {
                    NPDialog();
                }
            }
        });

        //fix colors on profile page

        final LinearLayout option_view_profile_lay_1 = (LinearLayout) getActivity().findViewById(R.id.option_view_profile_lay_1);
        final LinearLayout option_view_profile_lay_2 = (LinearLayout) getActivity().findViewById(R.id.option_view_profile_lay_2);
        final LinearLayout option_view_profile_lay_3 = (LinearLayout) getActivity().findViewById(R.id.option_view_profile_lay_3);

        final TextView option_view_profile_textview_1 = (TextView) getActivity().findViewById(R.id.option_view_profile_textview_1);
        final TextView option_view_profile_textview_2 = (TextView) getActivity().findViewById(R.id.option_view_profile_textview_2);
        final TextView option_view_profile_textview_3 = (TextView) getActivity().findViewById(R.id.option_view_profile_textview_3);

        // Same highlighting as the feed group but with three labels. A value outside 1 to 3 leaves
        // the layout colors.
        if (methods.GetOptionViewProfile() == 1) {
            option_view_profile_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_profile_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_profile_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        } else if (methods.GetOptionViewProfile() == 2) {
            option_view_profile_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_profile_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_profile_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        } else if (methods.GetOptionViewProfile() == 3) {
            option_view_profile_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            option_view_profile_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            option_view_profile_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
        }

        // Profile design 1 is gated on Pro, unlike feed design 1. Only profile design 2 is free in
        // this group.
        option_view_profile_lay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getActivity()).isPro()) {
                    methods.SetOptionViewProfile(1);

                    option_view_profile_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    option_view_profile_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_profile_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                } else {
                    NPDialog();
                }
            }
        });

        // No Pro check here, so any user can go back to profile design 2.
        option_view_profile_lay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.SetOptionViewProfile(2);

                option_view_profile_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                option_view_profile_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                option_view_profile_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
            }
        });

        option_view_profile_lay_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getActivity()).isPro()) {
                    methods.SetOptionViewProfile(3);

                    option_view_profile_textview_3.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    option_view_profile_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                    option_view_profile_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_theme_color2));
                } else {
                    NPDialog();
                }
            }
        });
    }

    /**
     * Wires the privacy page. It colors the four labels for the current theme, gives two rows that
     * empty stored search history lists, and binds two switches to "don't save" flags in TinyDB.
     * The clear rows act at once with a toast and ask for no confirmation.
     */
    void OptionPrivacySet() {
        final SwitchCompat option_privacy_switch_1 = (SwitchCompat) getActivity().findViewById(R.id.option_privacy_switch_1);
        final SwitchCompat option_privacy_switch_2 = (SwitchCompat) getActivity().findViewById(R.id.option_privacy_switch_2);
        final TextView option_privacy_clear_textview_1 = (TextView) getActivity().findViewById(R.id.option_privacy_clear_textview_1);
        final TextView option_privacy_clear_textview_2 = (TextView) getActivity().findViewById(R.id.option_privacy_clear_textview_2);

        // Text colors follow the same precedence as the backgrounds: dark first, then black, else
        // the layout colors.
        if (((MainActivity) getActivity()).darkTheme) {
            option_privacy_switch_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
            option_privacy_switch_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
            option_privacy_clear_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
            option_privacy_clear_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
        } else {
            if (((MainActivity) getActivity()).blackTheme) {
                option_privacy_switch_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
                option_privacy_switch_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
                option_privacy_clear_textview_1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
                option_privacy_clear_textview_2.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
            }
        }

        final Methods methods = new Methods(getActivity());
        // One TinyDB instance is captured by all listeners on this page.
        final TinyDB tinydb = new TinyDB(getContext());

        // A single empty list is passed to every clear action below. Each key is overwritten with
        // no entries rather than removed.
        final ArrayList<String> array_empty = new ArrayList<>();

        if (((MainActivity) getActivity()).darkTheme) {
            LinearLayout option_privacy_main_lay = (LinearLayout) getActivity().findViewById(R.id.option_privacy_main_lay);
            option_privacy_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
        } else {
            if (((MainActivity) getActivity()).blackTheme) {
                LinearLayout option_privacy_main_lay = (LinearLayout) getActivity().findViewById(R.id.option_privacy_main_lay);
                option_privacy_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));
            }
        }

//clear searched tags
        LinearLayout option_privacy_clear_lay_1 = (LinearLayout) getActivity().findViewById(R.id.option_privacy_clear_lay_1);
        LinearLayout option_privacy_clear_lay_2 = (LinearLayout) getActivity().findViewById(R.id.option_privacy_clear_lay_2);

        option_privacy_clear_lay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the stored searched keys with an empty list. The toast appears
                // whether or not anything was stored.
                tinydb.putListString("database_searched_keys", array_empty);
                Toast.makeText(getActivity(), "Cleared", Toast.LENGTH_SHORT).show();
            }
        });

        option_privacy_clear_lay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three viewed-profile lists are cleared together, so none keeps entries that
                // the other two have lost.
                tinydb.putListString("database_search_viewed_profileImages", array_empty);
                tinydb.putListString("database_search_viewed_names", array_empty);
                tinydb.putListString("database_search_viewed_ids", array_empty);

                Toast.makeText(getActivity(), "Cleared", Toast.LENGTH_SHORT).show();
            }
        });

//set switches
        if (tinydb.getBooleanDontKeepLatestSearches("database_search_dont_save_searches")) {
            option_privacy_switch_1.setChecked(true);
        }

        // Checked stores true and unchecked stores false. The stored flag therefore always matches
        // the switch after the first toggle.
        option_privacy_switch_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinydb.putBoolean("database_search_dont_save_searches", true);
                } else {
                    tinydb.putBoolean("database_search_dont_save_searches", false);
                }
            }
        });

        // The second flag uses the plain getBoolean read, unlike the first. Again only the true
        // case changes the switch.
        if (tinydb.getBoolean("database_search_dont_save_viewed")) {
            option_privacy_switch_2.setChecked(true);
        }

        option_privacy_switch_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinydb.putBoolean("database_search_dont_save_viewed", true);
                } else {
                    tinydb.putBoolean("database_search_dont_save_viewed", false);
                }
            }
        });
    }

    /**
     * Upgrade prompt shown when a free user picks a Pro-only design. The positive button pushes
     * the deals screen through the base fragment's navigation. The negative button only closes the
     * dialog, leaving the choice unchanged.
     */
    void NPDialog() {
        new MaterialDialog.Builder(getActivity())
                .message("Need Pro to select this design")
                .positiveText("Check deals")
                .negativeText("Ok")
                .positiveColor(R.color.green)
                .negativeColor(R.color.all_theme_color2)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // When the host has set no navigation callback, the positive button just
                        // closes the dialog.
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

    /**
     * Wires the advanced page: four groups of server switches, each acting as a single-choice
     * group. The groups are search (0 to 3), tag search (1 and 2), popular (1 to 3) and similar
     * users (1 and 2). Checking a switch stores its number and unchecks its siblings. Unchecking
     * the only checked one calls NeedToChooseOneDialog, which checks it again, so a group is never
     * left empty. The popular group also sets a "changed" flag on every event.
     */
    void OptionAdvancedSet() {
        final Methods methods = new Methods(getActivity());

        //make connection
        final SwitchCompat option_advanced_search_server_0 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_search_server_0);
        final SwitchCompat option_advanced_search_server_1 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_search_server_1);
        final SwitchCompat option_advanced_search_server_2 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_search_server_2);
        final SwitchCompat option_advanced_search_server_3 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_search_server_3);

        final SwitchCompat option_advanced_popular_server_1 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_popular_server_1);
        final SwitchCompat option_advanced_popular_server_2 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_popular_server_2);
        final SwitchCompat option_advanced_popular_server_3 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_popular_server_3);

        final SwitchCompat option_advanced_similar_user_server_1 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_similar_user_server_1);
        final SwitchCompat option_advanced_similar_user_server_2 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_similar_user_server_2);

        final SwitchCompat option_advanced_search_tag_server_1 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_search_tag_server_1);
        final SwitchCompat option_advanced_search_tag_server_2 = (SwitchCompat) getActivity().findViewById(R.id.option_advanced_search_tag_server_2);


//load theme
        if (((MainActivity) getActivity()).darkTheme) {
            LinearLayout option_advanced_main_lay = (LinearLayout) getActivity().findViewById(R.id.option_advanced_main_lay);
            option_advanced_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_background));
        } else {
            if (((MainActivity) getActivity()).blackTheme) {
                LinearLayout option_advanced_main_lay = (LinearLayout) getActivity().findViewById(R.id.option_advanced_main_lay);
                option_advanced_main_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_background));
            }
        }

        //search tab fixer
        if (methods.GetOptionSearchServer() == 0) {
            option_advanced_search_server_0.setChecked(true);
            option_advanced_search_server_1.setChecked(false);
            option_advanced_search_server_2.setChecked(false);
            option_advanced_search_server_3.setChecked(false);
        } else if (methods.GetOptionSearchServer() == 1) {
            option_advanced_search_server_1.setChecked(true);
            option_advanced_search_server_0.setChecked(false);
            option_advanced_search_server_2.setChecked(false);
            option_advanced_search_server_3.setChecked(false);
        } else if (methods.GetOptionSearchServer() == 2) {
            option_advanced_search_server_2.setChecked(true);
            option_advanced_search_server_0.setChecked(false);
            option_advanced_search_server_1.setChecked(false);
            option_advanced_search_server_3.setChecked(false);
        } else if (methods.GetOptionSearchServer() == 3) {
            option_advanced_search_server_3.setChecked(true);
            option_advanced_search_server_0.setChecked(false);
            option_advanced_search_server_2.setChecked(false);
            option_advanced_search_server_1.setChecked(false);
        }
        // Example of a switch from 1 to 2: the user checks 2, its listener stores 2 and unchecks
        // 1. Listener 1 then gets false, sees 2 checked and does nothing. Unchecking a switch that
        // is already off fires no listener, so the chain ends there.
        option_advanced_search_server_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionSearchServer(1);
                    option_advanced_search_server_2.setChecked(false);
                    option_advanced_search_server_3.setChecked(false);
                    option_advanced_search_server_0.setChecked(false);
                } else {
                    // The dialog is raised only when this switch was the last one on, i.e. the
                    // user tapped the current choice to turn it off. Unchecks caused by a sibling
                    // being checked always find that sibling on.
                    if (!option_advanced_search_server_0.isChecked() && !option_advanced_search_server_2.isChecked() && !option_advanced_search_server_3.isChecked()) {
                        // NeedToChooseOneDialog re-checks this switch. That fires this listener
                        // again with true, which stores 1 once more and sends no-op unchecks to
                        // the siblings.
                        NeedToChooseOneDialog(option_advanced_search_server_1);
                    }
                }
            }
        });
        option_advanced_search_server_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionSearchServer(2);
                    option_advanced_search_server_1.setChecked(false);
                    option_advanced_search_server_3.setChecked(false);
                    option_advanced_search_server_0.setChecked(false);
                } else {
                    if (!option_advanced_search_server_0.isChecked() && !option_advanced_search_server_1.isChecked() && !option_advanced_search_server_3.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_search_server_2);
                    }
                }
            }
        });
        option_advanced_search_server_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionSearchServer(3);
                    option_advanced_search_server_1.setChecked(false);
                    option_advanced_search_server_2.setChecked(false);
                    option_advanced_search_server_0.setChecked(false);
                } else {
                    if (!option_advanced_search_server_0.isChecked() && !option_advanced_search_server_1.isChecked() && !option_advanced_search_server_2.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_search_server_3);
                    }
                }
            }
        });
        // Same pattern for server 0. Its "none left" test looks at 1, 2 and 3.
        option_advanced_search_server_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionSearchServer(0);
                    option_advanced_search_server_1.setChecked(false);
                    option_advanced_search_server_2.setChecked(false);
                    option_advanced_search_server_3.setChecked(false);
                } else {
                    if (!option_advanced_search_server_3.isChecked() && !option_advanced_search_server_1.isChecked() && !option_advanced_search_server_2.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_search_server_0);
                    }
                }
            }
        });

        //search tag tab fixer

        if (methods.GetOptionTagSearchServer() == 1) {
            option_advanced_search_tag_server_1.setChecked(true);
            option_advanced_search_tag_server_2.setChecked(false);
        } else if (methods.GetOptionTagSearchServer() == 2) {
            option_advanced_search_tag_server_2.setChecked(true);
            option_advanced_search_tag_server_1.setChecked(false);
        }
        option_advanced_search_tag_server_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionTagSearchServer(1);
                    option_advanced_search_tag_server_2.setChecked(false);
                } else {
                    if (!option_advanced_search_tag_server_2.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_search_tag_server_1);
                    }
                }
            }
        });
        option_advanced_search_tag_server_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionTagSearchServer(2);
                    option_advanced_search_tag_server_1.setChecked(false);
                } else {
                    if (!option_advanced_search_tag_server_1.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_search_tag_server_2);
                    }
                }
            }
        });

//popular tab fixer

        final TinyDB tinyDB = new TinyDB(getContext());

        if (methods.GetOptionPopularServer() == 1) {
            option_advanced_popular_server_1.setChecked(true);
            option_advanced_popular_server_2.setChecked(false);
            option_advanced_popular_server_3.setChecked(false);
        } else if (methods.GetOptionPopularServer() == 2) {
            option_advanced_popular_server_2.setChecked(true);
            option_advanced_popular_server_1.setChecked(false);
            option_advanced_popular_server_3.setChecked(false);
        } else if (methods.GetOptionPopularServer() == 3) {
            option_advanced_popular_server_3.setChecked(true);
            option_advanced_popular_server_1.setChecked(false);
            option_advanced_popular_server_2.setChecked(false);
        }
        option_advanced_popular_server_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written before the isChecked test. Every event sets it, including
                // sibling unchecks triggered in code and the re-check from NeedToChooseOneDialog,
                // so one user tap can write it several times.
                tinyDB.putBoolean(getString(R.string.defPopularServerChanged), true);

                if (isChecked) {
                    methods.SetOptionPopularServer(1);
                    option_advanced_popular_server_2.setChecked(false);
                    option_advanced_popular_server_3.setChecked(false);
                } else {
                    // Reached only when the user turns off the current server. Unchecks from a
                    // sibling being checked find that sibling on.
                    if (!option_advanced_popular_server_2.isChecked() && !option_advanced_popular_server_3.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_popular_server_1);
                    }
                }
            }
        });
        option_advanced_popular_server_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tinyDB.putBoolean(getString(R.string.defPopularServerChanged), true);

                if (isChecked) {
                    methods.SetOptionPopularServer(2);
                    option_advanced_popular_server_1.setChecked(false);
                    option_advanced_popular_server_3.setChecked(false);
                } else {
                    if (!option_advanced_popular_server_1.isChecked() && !option_advanced_popular_server_3.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_popular_server_2);
                    }
                }
            }
        });
        option_advanced_popular_server_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tinyDB.putBoolean(getString(R.string.defPopularServerChanged), true);

                if (isChecked) {
                    methods.SetOptionPopularServer(3);
                    option_advanced_popular_server_1.setChecked(false);
                    option_advanced_popular_server_2.setChecked(false);
                } else {
                    if (!option_advanced_popular_server_1.isChecked() && !option_advanced_popular_server_2.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_popular_server_3);
                    }
                }
            }
        });

        //similar user tab fixer

        if (methods.GetOptionSimilarUsersServer() == 1) {
            option_advanced_similar_user_server_1.setChecked(true);
            option_advanced_similar_user_server_2.setChecked(false);
        } else if (methods.GetOptionSimilarUsersServer() == 2) {
            option_advanced_similar_user_server_2.setChecked(true);
            option_advanced_similar_user_server_1.setChecked(false);
        }
        option_advanced_similar_user_server_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionSimilarUsersServer(1);
                    option_advanced_similar_user_server_2.setChecked(false);
                } else {
                    if (!option_advanced_similar_user_server_2.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_similar_user_server_1);
                    }
                }
            }
        });
        option_advanced_similar_user_server_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    methods.SetOptionSimilarUsersServer(2);
                    option_advanced_similar_user_server_1.setChecked(false);
                } else {
                    if (!option_advanced_similar_user_server_1.isChecked()) {
                        NeedToChooseOneDialog(option_advanced_similar_user_server_2);
                    }
                }
            }
        });
    }

    /**
     * Wires the data-usage page: two groups of five checkboxes, for portrait and landscape feed
     * resolution. Index 0 to 4 in storage maps to the 360, 480, 640, 720 and 960 boxes. Checking a
     * box stores its index and unchecks the others. Unchecking is ignored, so unlike the advanced
     * page a group can show no box checked while the stored index stays unchanged.
     */
    void OptionDataUsage() {
        final MainActivity mainActivity = ((MainActivity) getActivity());
        final TinyDB tinyDB = new TinyDB(mainActivity);

        // Portrait index read once at setup and used only to set the initial box.
        int whichSelected = tinyDB.getFeedPageResoInt();

        //first load
        final CheckBox odu_check_360 = (CheckBox) mainActivity.findViewById(R.id.odu_check_360);
        final CheckBox odu_check_480 = (CheckBox) mainActivity.findViewById(R.id.odu_check_480);
        final CheckBox odu_check_640 = (CheckBox) mainActivity.findViewById(R.id.odu_check_640);
        final CheckBox odu_check_720 = (CheckBox) mainActivity.findViewById(R.id.odu_check_720);
        final CheckBox odu_check_960 = (CheckBox) mainActivity.findViewById(R.id.odu_check_960);

        // Only the matching box is set, so any other box keeps its layout state. A value outside 0
        // to 4 checks none.
        if (whichSelected == 0) {
            odu_check_360.setChecked(true);
        } else if (whichSelected == 1) {
            odu_check_480.setChecked(true);
        } else if (whichSelected == 2) {
            odu_check_640.setChecked(true);
        } else if (whichSelected == 3) {
            odu_check_720.setChecked(true);
        } else if (whichSelected == 4) {
            odu_check_960.setChecked(true);
        }

        //Landscape
        int whichSelected_land = tinyDB.getFeedPageResoInt_land();

        final CheckBox odu_check_360_land = (CheckBox) mainActivity.findViewById(R.id.odu_check_360_land);
        final CheckBox odu_check_480_land = (CheckBox) mainActivity.findViewById(R.id.odu_check_480_land);
        final CheckBox odu_check_640_land = (CheckBox) mainActivity.findViewById(R.id.odu_check_640_land);
        final CheckBox odu_check_720_land = (CheckBox) mainActivity.findViewById(R.id.odu_check_720_land);
        final CheckBox odu_check_960_land = (CheckBox) mainActivity.findViewById(R.id.odu_check_960_land);

        if (whichSelected_land == 0) {
            odu_check_360_land.setChecked(true);
        } else if (whichSelected_land == 1) {
            odu_check_480_land.setChecked(true);
        } else if (whichSelected_land == 2) {
            odu_check_640_land.setChecked(true);
        } else if (whichSelected_land == 3) {
            odu_check_720_land.setChecked(true);
        } else if (whichSelected_land == 4) {
            odu_check_960_land.setChecked(true);
        }

    //portrait
        odu_check_360.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The false case is left out, so the resulting unchecks cause no writes. A user
                // who unchecks the current box keeps the old index in storage.
                if (isChecked) {
                    tinyDB.putFeedPageResoInt(0);
                    odu_check_480.setChecked(false);
                    odu_check_640.setChecked(false);
                    odu_check_720.setChecked(false);
                    odu_check_960.setChecked(false);
                }
            }
        });

        odu_check_480.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt(1);
                    odu_check_360.setChecked(false);
                    odu_check_640.setChecked(false);
                    odu_check_720.setChecked(false);
                    odu_check_960.setChecked(false);
                }
            }
        });

        odu_check_640.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt(2);
                    odu_check_480.setChecked(false);
                    odu_check_360.setChecked(false);
                    odu_check_720.setChecked(false);
                    odu_check_960.setChecked(false);
                }
            }
        });

        odu_check_720.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt(3);
                    odu_check_480.setChecked(false);
                    odu_check_640.setChecked(false);
                    odu_check_360.setChecked(false);
                    odu_check_960.setChecked(false);
                }
            }
        });

        odu_check_960.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt(4);
                    odu_check_480.setChecked(false);
                    odu_check_640.setChecked(false);
                    odu_check_360.setChecked(false);
                    odu_check_720.setChecked(false);
                }
            }
        });

//landscape
        odu_check_360_land.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt_land(0);
                    odu_check_480_land.setChecked(false);
                    odu_check_640_land.setChecked(false);
                    odu_check_720_land.setChecked(false);
                    odu_check_960_land.setChecked(false);
                }
            }
        });

        odu_check_480_land.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt_land(1);
                    odu_check_360_land.setChecked(false);
                    odu_check_640_land.setChecked(false);
                    odu_check_720_land.setChecked(false);
                    odu_check_960_land.setChecked(false);
                }
            }
        });

        odu_check_640_land.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt_land(2);
                    odu_check_480_land.setChecked(false);
                    odu_check_360_land.setChecked(false);
                    odu_check_720_land.setChecked(false);
                    odu_check_960_land.setChecked(false);
                }
            }
        });

        odu_check_720_land.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt_land(3);
                    odu_check_480_land.setChecked(false);
                    odu_check_640_land.setChecked(false);
                    odu_check_360_land.setChecked(false);
                    odu_check_960_land.setChecked(false);
                }
            }
        });

        odu_check_960_land.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tinyDB.putFeedPageResoInt_land(4);
                    odu_check_480_land.setChecked(false);
                    odu_check_640_land.setChecked(false);
                    odu_check_360_land.setChecked(false);
                    odu_check_720_land.setChecked(false);
                }
            }
        });
    }

    /**
     * Wires the theme page. Dark and black switches exclude each other. A Pro user's change is
     * stored at once and reveals the restart row. A free user may try each theme once through
     * ThemeTryDialog, which stores it and relaunches; a second try opens ThemeTriedAlready. On API
     * 23 and above a white status bar switch is shown, and on API 26 and above a light navigation
     * bar switch, each applying its change to the window at once. The restart button relaunches
     * the activity.
     */
    void OptionTheme(final Methods methods) {
        final MainActivity mainActivity = ((MainActivity) getActivity());

        //prepare connections
        final LinearLayout theme_changed_restart_lay = (LinearLayout) mainActivity.findViewById(R.id.theme_changed_restart_lay);
        final SwitchCompat option_theme_black_switch = (SwitchCompat) mainActivity.findViewById(R.id.option_theme_black_switch);
        final SwitchCompat option_theme_dark_switch = (SwitchCompat) mainActivity.findViewById(R.id.option_theme_dark_switch);
        SwitchCompat option_white_status_switch = (SwitchCompat) mainActivity.findViewById(R.id.option_white_status_switch);
        SwitchCompat option_view_oreo_light_switch = (SwitchCompat) mainActivity.findViewById(R.id.option_view_oreo_light_switch);
        Button theme_restart_button = (Button) mainActivity.findViewById(R.id.theme_restart_button);

        //check which theme is in use
        if (methods.GetDarkTheme()) {
            option_theme_dark_switch.setChecked(true);
        } else {
            if (methods.GetBlackTheme()) {
                option_theme_black_switch.setChecked(true);
            }
        }

        //change
        option_theme_dark_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mainActivity.isPro()) {
                    if (isChecked) {
                        methods.SetDarkTheme(true);
                        methods.SetBlackTheme(false);
                        // Needed because setting the preferences does not move the other switch,
                        // and without this both switches could show as on.
                        option_theme_black_switch.setChecked(false);

                        // The stored theme is not applied here; the restart row is revealed so the
                        // user can relaunch.
                        theme_changed_restart_lay.setVisibility(View.VISIBLE);
                    } else {
                        methods.SetDarkTheme(false);
                        theme_changed_restart_lay.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a free user only checking does anything. Unchecking writes nothing, so a
                    // theme already stored through the trial stays stored.
                    if (isChecked) {
                        if (methods.GetIsDarkThemeTried()) {
                            ThemeTriedAlready(option_theme_dark_switch);
                        } else {
                            // Arguments are this switch, the other switch, and false for "not
                            // black". The dialog stores dark and clears black on accept, or
                            // unchecks this switch on decline.
                            ThemeTryDialog(option_theme_dark_switch, option_theme_black_switch, false);
                        }
                    }
                }
            }
        });

        // Mirror of the dark listener with the roles swapped. The black trial flag decides between
        // the one-time trial and the already-tried dialog.
        option_theme_black_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mainActivity.isPro()) {
                    if (isChecked) {
                        methods.SetBlackTheme(true);
                        methods.SetDarkTheme(false);
                        option_theme_dark_switch.setChecked(false);

                        theme_changed_restart_lay.setVisibility(View.VISIBLE);
                    } else {
                        methods.SetBlackTheme(false);
                        theme_changed_restart_lay.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isChecked) {
                        if (methods.GetIsBlackThemeTried()) {
                            ThemeTriedAlready(option_theme_black_switch);
                        } else {
                            ThemeTryDialog(option_theme_black_switch, option_theme_dark_switch, true);
                        }
                    }
                }
            }
        });

        //white status bar changer

        if (Build.VERSION.SDK_INT >= 23) {
            if (methods.GetWhiteStatus()) {
                option_white_status_switch.setChecked(true);
            } else {
                option_white_status_switch.setChecked(false);
            }
            option_white_status_switch.setVisibility(View.VISIBLE);
            option_white_status_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        methods.SetWhiteStatus(true);
                        // The preference is stored first, then applied to the window at once.
                        // Under the dark or black theme it is stored but only a notice is shown.
                        StatusbarChanger(true);
                    } else {
                        methods.SetWhiteStatus(false);
                        StatusbarChanger(false);
                    }
                }
            });
        }

        //white navigation changer
        if (Build.VERSION.SDK_INT >= 26) {
            if (methods.GetWhiteNavigation()) {
                option_view_oreo_light_switch.setChecked(true);
            } else {
                option_view_oreo_light_switch.setChecked(false);
            }
            option_view_oreo_light_switch.setVisibility(View.VISIBLE);
            option_view_oreo_light_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        methods.SetWhiteNavigation(true);
                        NavigationChanger(true);
                    } else {
                        methods.SetWhiteNavigation(false);
                        NavigationChanger(false);
                    }
                }
            });
        }

        // The activity's intent is read before finish so that the new instance starts with the
        // same extras, giving a fresh activity that reads the stored theme preferences again.
        theme_restart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Wires the lists page: two switches bound to TinyDB flags, and a row that opens a
     * single-choice "Start with" dialog listing "Followings" followed by the stored lists. The
     * whole setup is inside one try block, so any exception while finding views or reading storage
     * silently leaves the rest of the page unwired.
     */
    void OptionLists() {
        try {
            LinearLayout option_list_start_with_lay = (LinearLayout) getActivity().findViewById(R.id.option_list_start_with_lay);

            final SwitchCompat option_lists_hide_on_feed = (SwitchCompat) getActivity().findViewById(R.id.option_lists_hide_on_feed);
            final SwitchCompat option_lists_follow_click = (SwitchCompat) getActivity().findViewById(R.id.option_lists_follow_click);

            final TinyDB tinyDB = new TinyDB(getContext());

//hide lists on feed
            if (tinyDB.getBoolean(getString(R.string.database_hide_lists_feed))) {
                option_lists_hide_on_feed.setChecked(true);
            }

            option_lists_hide_on_feed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        tinyDB.putBoolean(getString(R.string.database_hide_lists_feed), true);
                    } else {
                        tinyDB.putBoolean(getString(R.string.database_hide_lists_feed), false);
                    }
                }
            });

//just follow when follow clicked

            if (tinyDB.getBooleanFollowClicked()) {
                option_lists_follow_click.setChecked(true);
            }

            option_lists_follow_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        tinyDB.putBoolean(getString(R.string.database_just_follow_when_clicked), true);
                    } else {
                        tinyDB.putBoolean(getString(R.string.database_just_follow_when_clicked), false);
                    }
                }
            });

//set start with lists
            option_list_start_with_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null result or any exception while reading gives an empty list, so the
                    // dialog can still open with just "Followings".
                    try {
                        lists_names = tinyDB.getListString(getString(R.string.database_list_names));

                        if (lists_names == null) {
                            lists_names = new ArrayList<>();
                        }
                    } catch (Exception e) {
                        lists_names = new ArrayList<>();
                    }

                    try {
                        lists_ids = tinyDB.getListString(getString(R.string.database_list_ids));

                        if (lists_ids == null) {
                            lists_ids = new ArrayList<>();
                        }
                    } catch (Exception e) {
                        lists_ids = new ArrayList<>();
                    }

                    // Inserting "Followings" at 0 shifts names by one against ids. Example: ids
                    // [a, b] and names [A, B] become names [Followings, A, B], so row 2 means id
                    // b.
                    lists_names.add(0, "Followings");
                    final String[] listNamesArray = lists_names.toArray(new String[lists_names.size()]);

                    // Row to preselect. It stays 0 (Followings) unless the stored start-with value
                    // differs from the default marker and the stored id is longer than 2
                    // characters; then it becomes the id's position plus one. Example: ids [a, b]
                    // with stored b gives 1 + 1 = 2. An id not in the list gives -1 + 1 = 0, and
                    // any exception leaves 0.
                    int selectionStart = 0;
                    try {
                        if (!tinyDB.getStringStartWith().equals(getString(R.string.BienksDefaultStartFollowingsFollowings))
                                && tinyDB.getStringStartWithId().length() > 2) {
                            selectionStart = lists_ids.indexOf(tinyDB.getString(getString(R.string.StringStartWithId))) + 1;
                        }
                    } catch (Exception e) {
                    }
                    // Ok without a tap keeps the row the dialog opens on.
                    dialogListsClickedPosition = selectionStart;

                    // Rebuilt on every tap from freshly loaded lists, so lists added or removed
                    // elsewhere show up the next time the dialog opens.
                    new MaterialDialog.Builder((MainActivity) getActivity())
                            .title("Start with")
                            .positiveText("Ok")
                            .negativeText("Cancel")
                            .positiveColor(R.color.green_400)
                            .negativeColor(R.color.all_theme_color2)
                            .listItemsSingleSelection(false, listNamesArray)
                            .selection(selectionStart)
                            .itemClickListener(new MaterialDialog.ItemClickListener() {
                                @Override
                                public void onClick(View v, int position, long id) {
                                    super.onClick(v, position, id);
                                    // Holds the most recent tap. Several taps before Ok keep only
                                    // the last one.
                                    dialogListsClickedPosition = position;
                                }
                            })
                            .itemLongClickListener(new MaterialDialog.ItemLongClickListener() {
                                @Override
                                public void onLongClick(View v, int position, long id) {
                                    super.onLongClick(v, position, id);
                                }
                            })
                            .showListener(new MaterialDialog.ShowListener() {
                                @Override
                                public void onShow(AlertDialog dialog) {
                                    super.onShow(dialog);
                                }
                            })
                            .buttonCallback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    try {
                                        // Row 0 stores the marker value under the marker key. The
                                        // string comparison at setup then sees the default and
                                        // preselects Followings next time.
                                        if (dialogListsClickedPosition == 0) {
                                            tinyDB.putString(getString(R.string.BienksDefaultStartFollowingsFollowings), getString(R.string.BienksDefaultStartFollowingsFollowings));
                                        } else {
                                            // Decrementing the row and removing "Followings" put
                                            // both lists back on the same indexes. Example: row 2
                                            // becomes 1, which reads ids[1] and names[1]. Both
                                            // fields are reloaded on the next tap, so this change
                                            // does not carry over.
                                            dialogListsClickedPosition = dialogListsClickedPosition-1;
                                            lists_names.remove(0);

                                            // "no" is any value other than the marker, so the next
                                            // opening uses the stored id to choose the preselected
                                            // row.
                                            tinyDB.putString(getString(R.string.BienksDefaultStartFollowingsFollowings), "no");
                                            tinyDB.putString(getString(R.string.StringStartWithId), lists_ids.get(dialogListsClickedPosition));
                                            tinyDB.putString(getString(R.string.StringStartWithName), lists_names.get(dialogListsClickedPosition));
                                        }
                                    } catch (Exception e) {
                                        // Any exception in these writes, such as an index beyond
                                        // the ids list, ends in an error toast instead of a crash.
                                        Toasty.error(getActivity(), "Error happen TRF03", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                }
                            })
                            .show();
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Puts a switch back on after the user turns off the only choice in its group, then explains
     * why. Checking it here fires its listener with true, which stores the same value again and
     * unchecks siblings that are already off. The Ok button checks it again, which does nothing
     * when it is still on.
     */
    void NeedToChooseOneDialog(final SwitchCompat choiceSwitch) {
        choiceSwitch.setChecked(true);

        new MaterialDialog.Builder(getActivity())
                .message("Need to choose one")
                .positiveText("Ok")
                .positiveColor(R.color.green)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        choiceSwitch.setChecked(true);
                    }
                }).show();
    }


    /**
     * Applies the light navigation bar choice. Under the dark or black theme it only shows a
     * notice and leaves the window as it is, although the caller has already stored the
     * preference. Otherwise it records the state on the activity, sets the bar color, and sets the
     * system UI flags.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void NavigationChanger(boolean whiteNavigation) {
        if (((MainActivity) getActivity()).darkTheme) {
            DarkThemeDialog();
        } else if (((MainActivity) getActivity()).blackTheme) {
            DarkThemeDialog();
        } else {
            if (whiteNavigation) {
                ((MainActivity) getActivity()).isWhiteNavigation = true;

                ((MainActivity) getActivity()).getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.oreo_navigation));
                // setSystemUiVisibility replaces the whole flag set, so the light status flag is
                // included whenever the status bar is already white, or it would be lost.
                if (((MainActivity) getActivity()).isWhiteStatus) {
                    ((MainActivity) getActivity()).getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    ((MainActivity) getActivity()).getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            } else {
                ((MainActivity) getActivity()).isWhiteNavigation = false;

                ((MainActivity) getActivity()).getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.black));
                // When the status bar is not white, only LAYOUT_STABLE is set, which clears both
                // light flags.
                if (((MainActivity) getActivity()).isWhiteStatus) {
                    ((MainActivity) getActivity()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    ((MainActivity) getActivity()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }

    /**
     * Notice shown when a light bar switch changes under the dark or black theme; it has one
     * button and takes no action.
     */
    void DarkThemeDialog() {
        new MaterialDialog.Builder(getActivity())
                .message("Light bar options will be applied when white theme selected")
                .positiveText("Ok")
                .positiveColor(R.color.green).show();
    }

    /**
     * Applies the white status bar choice. Under the dark or black theme only the notice is shown.
     * Otherwise it sets the activity theme style, the isWhiteStatus flag read by
     * NavigationChanger, and the status bar color. The system UI flags are then rebuilt, keeping
     * the light navigation flag when isWhiteNavigation is set.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    void StatusbarChanger(boolean whiteStatusbar) {
        if (((MainActivity) getActivity()).darkTheme) {
            DarkThemeDialog();
        } else if (((MainActivity) getActivity()).blackTheme) {
            DarkThemeDialog();
        } else {
            if (whiteStatusbar) {
                ((MainActivity) getActivity()).setTheme(R.style.AppThemeWhiteStatus);

                ((MainActivity) getActivity()).isWhiteStatus = true;

                ((MainActivity) getActivity()).getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.whiteStatus));
                // The light navigation flag is kept here too, because setting the visibility flags
                // replaces whatever NavigationChanger set before.
                if (((MainActivity) getActivity()).isWhiteNavigation) {
                    ((MainActivity) getActivity()).getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    ((MainActivity) getActivity()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                ((MainActivity) getActivity()).setTheme(R.style.AppTheme);

                ((MainActivity) getActivity()).isWhiteStatus =false;

                ((MainActivity) getActivity()).getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                // Turning the white status off keeps the light navigation flag when it is on, and
                // uses LAYOUT_STABLE alone otherwise.
                if (((MainActivity) getActivity()).isWhiteNavigation) {
                    ((MainActivity) getActivity()).getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    ((MainActivity) getActivity()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }

    /**
     * One-time trial offer for a free user who checked a theme switch. Accepting stores the chosen
     * theme, clears the other, unchecks the other switch, marks this theme as tried and relaunches
     * the activity. Declining unchecks the tapped switch. For a free user that fires its listener
     * with false, which stores nothing.
     */
    void ThemeTryDialog(final SwitchCompat themeSwitch, final SwitchCompat otherThemeSwitch, final boolean isBlack) {
        new MaterialDialog.Builder(getActivity())
                .message("This theme can be used for once in free version of Bienks")
                .positiveText("Try now")
                .negativeText("Maybe later")
                .positiveColor(R.color.green)
                .negativeColor(R.color.all_theme_color2)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        final Methods methods = new Methods(getActivity());

                        // isBlack picks which pair of setters and which tried flag to write. Both
                        // branches end in the same relaunch.
                        if (isBlack) {
                            methods.SetBlackTheme(true);
                            methods.SetDarkTheme(false);
                            // The other switch's listener then runs with false and, for a free
                            // user, does nothing, so only the preferences set here change.
                            otherThemeSwitch.setChecked(false);
                            methods.SetIsBlackThemeTried(true);

                            // The intent is read before finish so that the relaunched activity
                            // gets the same intent and comes up with the theme just stored.
                            Intent intent = getActivity().getIntent();
                            getActivity().finish();
                            startActivity(intent);
                        } else {
                            methods.SetDarkTheme(true);
                            methods.SetBlackTheme(false);
                            otherThemeSwitch.setChecked(false);
                            methods.SetIsDarkThemeTried(true);

                            Intent intent = getActivity().getIntent();
                            getActivity().finish();
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        themeSwitch.setChecked(false);
                    }
                }).show();
    }

    /**
     * Shown when a free user checks a theme whose trial was already used. The positive button
     * opens the deals screen when navigation is set and leaves the switch checked. Only Cancel
     * unchecks it, and for a free user that unchecking writes nothing.
     */
    void ThemeTriedAlready(final SwitchCompat themeSwitch) {
        new MaterialDialog.Builder(getActivity())
                .message("This theme can be used for once in free version of Bienks. You already used that. Get Pro for more.")
                .positiveText("Check deals")
                .negativeText("Cancel")
                .positiveColor(R.color.green)
                .negativeColor(R.color.all_theme_color2)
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
                        themeSwitch.setChecked(false);
                    }
                }).show();
    }
}
