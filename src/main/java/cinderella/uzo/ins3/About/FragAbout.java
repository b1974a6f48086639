/*
 * Builds an about screen of cards and rows: some push another screen through the inherited
 * fragment navigation, some show text or license dialogs, and two ask before restarting or leaving
 * the app. onCreateView inflates the layout and sets the toolbar title, then onViewCreated snaps
 * the activity's toolbar back into view, applies theme colours and wires every click listener. The
 * scroll callbacks slide that same toolbar out of view or back in after a finger lifts. Several
 * texts come from string resources that use a "|||" marker, which is replaced by line separators
 * before display.
 */
package cinderella.uzo.ins3.About;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.About.Adapter.AdapterAboutDialog;
import cinderella.uzo.ins3.Backup.Backup;
import cinderella.uzo.ins3.Bookmarks.FragBookmarks;
import cinderella.uzo.ins3.Changelog.Changelog;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Following.FragFollowing;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptions;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.ExpandableHeightGridView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.pepperonas.materialdialog.MaterialDialog;

import java.util.ArrayList;

/**
 * Reports scroll gestures to itself, so it can move the host activity's toolbar container, which
 * is read from MainActivity on each use.
 */
public class FragAbout extends BaseFragment implements ObservableScrollViewCallbacks {
    boolean isLoaded;
    /**
     * Takes no arguments and sets no bundle, so each instance is configured entirely by the
     * activity state it reads in onViewCreated.
     */
    public static FragAbout newInstance() { FragAbout fragment = new FragAbout();return fragment; }
    /**
     * Inflates without attaching to the container, since the fragment framework adds the view
     * itself, and renames the shared toolbar so it matches this screen each time the view is
     * created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_about, container, false);
        ((MainActivity) getActivity()).updateToolbarTitle(getString(R.string.t5));
        return view;
    }
    /**
     * Built in onViewCreated from the activity. It only supplies the text for the "working"
     * dialog.
     */
    Methods methods;
    TextView about_fire_text;
    /**
     * The three cards, which get a theme-specific border drawable when a dark or black theme is
     * active.
     */
    LinearLayout about_card_1,about_card_2,about_card_3;
    LinearLayout about_following_lay;
    LinearLayout about_bookmark_lay;
    LinearLayout about_backup_lay;
    ImageView about_options_imageview;
    ImageView about_reload_imageview;
    ImageView about_exit_imageview;
    /**
     * Rows of the lower list; each gets a click listener in onViewCreated and needs no other
     * state.
     */
    LinearLayout about_row_donate,about_row_rate,about_row_changelog,about_row_tips,about_row_licenses;
    LinearLayout about_row_working,about_row_how_works;
    TextView about_app_name_textview;
    ObservableScrollView scrollview_frag_about;
    /**
     * All views below are looked up through the activity's view tree rather than the inflated
     * view. Each listener is set up once per view creation.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero-length animation to translationY 0 places the toolbar at its resting position at
        // once. Without it, a toolbar that another screen left slid up by the scroll handler would
        // stay hidden here.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0f);
        mover.setDuration(0);
        mover.start();
        methods = new Methods(getActivity());
        about_fire_text = (TextView) getActivity().findViewById(R.id.about_fire_text);
        // The resource stores line breaks as "|||", so "A|||B" is shown as A and B on separate
        // lines, using the platform's line separator.
        String p_features = getString(R.string.p_features2).replace("|||", System.getProperty("line.separator"));
        about_fire_text.setText(p_features);
        about_app_name_textview = (TextView) getActivity().findViewById(R.id.about_app_name_textview);
        // Only when the activity's iP1 flag is set does the header show the pro name; otherwise
        // the layout's own text stays.
        if( ((MainActivity) getActivity()).iP1 ){
            about_app_name_textview.setText(getString(R.string.app_name_for_toolbar_pro));
        }
        about_card_1 = (LinearLayout) getActivity().findViewById(R.id.about_card_1);
        about_card_2 = (LinearLayout) getActivity().findViewById(R.id.about_card_2);
        about_card_3 = (LinearLayout) getActivity().findViewById(R.id.about_card_3);
        about_following_lay = (LinearLayout) getActivity().findViewById(R.id.about_following_lay);
        about_bookmark_lay = (LinearLayout) getActivity().findViewById(R.id.about_bookmark_lay);
        about_backup_lay = (LinearLayout) getActivity().findViewById(R.id.about_backup_lay);
        // The dark theme is checked first, so if both flags were set the dark colours win. With
        // neither flag set, the layout's default colours and backgrounds are kept.
        if( ((MainActivity) getActivity()).darkTheme ){
            about_app_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_full_white));
            about_fire_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkTheme_semi_white));
            about_card_1.setBackgroundResource(R.drawable.border_about_dark);
            about_card_2.setBackgroundResource(R.drawable.border_about_dark);
            about_card_3.setBackgroundResource(R.drawable.border_about_dark);
        } else if( ((MainActivity) getActivity()).blackTheme ){
            about_app_name_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_full_white));
            about_fire_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackTheme_semi_white));
            about_card_1.setBackgroundResource(R.drawable.border_about_black);
            about_card_2.setBackgroundResource(R.drawable.border_about_black);
            about_card_3.setBackgroundResource(R.drawable.border_about_black);
        }
        scrollview_frag_about = (ObservableScrollView) getActivity().findViewById(R.id.scrollview_frag_about);
        // Registers this fragment for the scroll callbacks below; without it
        // onUpOrCancelMotionEvent is never called and the toolbar never moves.
        scrollview_frag_about.setScrollViewCallbacks(this);
        about_following_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation reference comes from BaseFragment and may be null, for example
                // before the host has provided it; a tap then simply does nothing instead of
                // throwing.
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(FragFollowing.newInstance());
                }
            }
        });
        about_bookmark_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(FragBookmarks.newInstance());
                }
            }
        });
        about_backup_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(Backup.newInstance());
                }
            }
        });
        // The options, reload and exit icons sit in the header; only options pushes a screen, the
        // other two ask for confirmation first.
        about_options_imageview = (ImageView) getActivity().findViewById(R.id.about_options_imageview);
        about_options_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(FragOptions.newInstance());
                }
            }
        });
        about_reload_imageview = (ImageView) getActivity().findViewById(R.id.about_reload_imageview);
        about_reload_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation before restarting. Green marks the positive button here, while the
                // exit dialog below swaps the two colours.
                new MaterialDialog.Builder(getActivity())
                        .message("Reload the app")
                        .positiveText("Yes")
                        .negativeText("Cancel")
                        .positiveColor(R.color.green)
                        .negativeColor(R.color.all_theme_color2)
                        .buttonCallback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // The launching intent is read before finish() so the same
                                // activity is started again with the same intent, giving a fresh
                                // instance. Cancel only closes the dialog.
                                super.onPositive(dialog); Intent intent = getActivity().getIntent(); getActivity().finish(); startActivity(intent);
                            }
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        })
                        .show();
            }
        });
        about_exit_imageview = (ImageView) getActivity().findViewById(R.id.about_exit_imageview);
        about_exit_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation before leaving the app. Cancel just dismisses, so nothing else is
                // torn down.
                new MaterialDialog.Builder(getActivity())
                        .message("Exit the app")
                        .positiveText("Yes")
                        .negativeText("Cancel")
                        .positiveColor(R.color.all_theme_color2)
                        .negativeColor(R.color.green)
                        .buttonCallback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // finish() closes the activity and moveTaskToBack(true) then sends
                                // the whole task behind other apps, so the user returns to
                                // whatever was showing before.
                                super.onPositive(dialog); getActivity().finish(); getActivity().moveTaskToBack(true);
                            }
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        })
                        .show();
            }
        });
        // The donate row pushes a separate screen rather than opening a dialog.
        about_row_donate = (LinearLayout) getActivity().findViewById(R.id.about_row_donate);
        about_row_donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(FragDeal.newInstance());
                }
            }
        });
        // Opening the store is handled by PlayStoreOpener, which has its own fallback when no
        // store app exists.
        about_row_rate = (LinearLayout) getActivity().findViewById(R.id.about_row_rate);
        about_row_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayStoreOpener();
            }
        });
        about_row_changelog = (LinearLayout) getActivity().findViewById(R.id.about_row_changelog);
        about_row_changelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragmentNavigation != null) {
                    // Unlike the other pushed screens, Changelog is created with its constructor
                    // because no factory method is called here.
                    mFragmentNavigation.pushFragment(new Changelog());
                }
            }
        });
        // The tips and licenses rows build their dialogs on every tap, so resource strings are
        // read fresh each time.
        about_row_tips = (LinearLayout) getActivity().findViewById(R.id.about_row_tips);
        about_row_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogTips();
            }
        });
        about_row_licenses = (LinearLayout) getActivity().findViewById(R.id.about_row_licenses);
        about_row_licenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogLicenses();
            }
        });
        about_row_working = (LinearLayout) getActivity().findViewById(R.id.about_row_working);
        about_row_working.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text comes from Methods.GetFireWorkingOn rather than a resource, but uses
                // the same "|||" marker, each replaced by one line break.
                new MaterialDialog.Builder(getActivity()).message(methods.GetFireWorkingOn().replace("|||", System.getProperty("line.separator"))).positiveColor(R.color.green).positiveText("Ok").show();
            }
        });
        about_row_how_works = (LinearLayout) getActivity().findViewById(R.id.about_row_how_works);
        about_row_how_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each "|||" becomes two separators, so "A|||B" shows A, a blank line, then B:
                // every marker starts a new paragraph.
                new MaterialDialog.Builder(getActivity()).message(getString(R.string.about_how_works).replace("|||", System.getProperty("line.separator") + System.getProperty("line.separator"))).positiveColor(R.color.green).positiveText("Ok").show();
            }
        });
    }
    /**
     * Required by the callbacks interface; scroll distance is ignored and only the end of a
     * gesture moves the toolbar.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }
    @Override
    public void onDownMotionEvent() {
    }
    /**
     * Called when the finger lifts or the gesture is cancelled. A STOP or any other state leaves
     * the toolbar where it is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            // Slides the toolbar up by 150 pixels over 200 ms to hide it while content scrolls up;
            // the DOWN branch below returns it to 0 with the same timing.
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", -150f);
            mover.setDuration(200);
            mover.start();
        } else if (scrollState == ScrollState.DOWN) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0f);
            mover.setDuration(200);
            mover.start();
        }
    }
    /**
     * Tries the store app's market scheme first and only on ActivityNotFoundException, meaning no
     * app handles that scheme, opens the same listing page in a browser.
     */
    void PlayStoreOpener() {
        try {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=cinderella.uzo.ins3")));
        } catch (ActivityNotFoundException e) {
            // This second attempt is not wrapped, so it needs some app that can view web links.
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=cinderella.uzo.ins3")));
        }
    }
    /**
     * Each tip is its title, a line break, then its explanation, read from paired string
     * resources.
     */
    void DialogTips() {
        String m1 = getString(R.string.tip_title_1) + System.getProperty("line.separator") + getString(R.string.tip_exp_1);
        String m2 = getString(R.string.tip_title_2) + System.getProperty("line.separator") + getString(R.string.tip_exp_2);
        String m3 = getString(R.string.tip_title_3) + System.getProperty("line.separator") + getString(R.string.tip_exp_3);
        String m4 = getString(R.string.tip_title_4) + System.getProperty("line.separator") + getString(R.string.tip_exp_4);
        String m5 = getString(R.string.tip_title_5) + System.getProperty("line.separator") + getString(R.string.tip_exp_5);
        String m6 = getString(R.string.tip_title_6) + System.getProperty("line.separator") + getString(R.string.tip_exp_6);
        // Tips are joined in the order 4, 5, 1, 2, 3, 6 with a blank line between each, so the
        // displayed order differs from the resource numbering; only the last one has no trailing
        // blank line.
        String message = m4 + System.getProperty("line.separator") + System.getProperty("line.separator") + m5 + System.getProperty("line.separator") + System.getProperty("line.separator") + m1 + System.getProperty("line.separator") + System.getProperty("line.separator") + m2 + System.getProperty("line.separator") + System.getProperty("line.separator") + m3 + System.getProperty("line.separator") + System.getProperty("line.separator") + m6;
        new MaterialDialog.Builder(getActivity()).positiveColor(R.color.green).positiveText("Ok").message(message).show();
    }
    /**
     * Assembles every changelog entry into one long message from numbered resource pairs, with the
     * highest number first.
     */
    void DialogChangeLog() {
        // Each entry is a version heading, a line break, then its change list, whose "|||" markers
        // become line breaks so each change sits on its own line.
        String m1 = getString(R.string.changelog_verison_12) + System.getProperty("line.separator") + getString(R.string.changelog_changes_12).replace("|||", System.getProperty("line.separator"));
        String m2 = getString(R.string.changelog_verison_11) + System.getProperty("line.separator") + getString(R.string.changelog_changes_11).replace("|||", System.getProperty("line.separator"));
        String m3 = getString(R.string.changelog_verison_10) + System.getProperty("line.separator") + getString(R.string.changelog_changes_10).replace("|||", System.getProperty("line.separator"));
        String m4 = getString(R.string.changelog_verison_9) + System.getProperty("line.separator") + getString(R.string.changelog_changes_9).replace("|||", System.getProperty("line.separator"));
        String m5 = getString(R.string.changelog_verison_8) + System.getProperty("line.separator") + getString(R.string.changelog_changes_8).replace("|||", System.getProperty("line.separator"));
        String m6 = getString(R.string.changelog_verison_7) + System.getProperty("line.separator") + getString(R.string.changelog_changes_7).replace("|||", System.getProperty("line.separator"));
        String m7 = getString(R.string.changelog_verison_6) + System.getProperty("line.separator") + getString(R.string.changelog_changes_6).replace("|||", System.getProperty("line.separator"));
        String m8 = getString(R.string.changelog_verison_5) + System.getProperty("line.separator") + getString(R.string.changelog_changes_5).replace("|||", System.getProperty("line.separator"));
        String m9 = getString(R.string.changelog_verison_4) + System.getProperty("line.separator") + getString(R.string.changelog_changes_4).replace("|||", System.getProperty("line.separator"));
        String m10 = getString(R.string.changelog_verison_3) + System.getProperty("line.separator") + getString(R.string.changelog_changes_3).replace("|||", System.getProperty("line.separator"));
        String m11 = getString(R.string.changelog_verison_2) + System.getProperty("line.separator") + getString(R.string.changelog_changes_2).replace("|||", System.getProperty("line.separator"));
        String m12 = getString(R.string.changelog_verison_1) + System.getProperty("line.separator") + getString(R.string.changelog_changes_1).replace("|||", System.getProperty("line.separator"));
        // Entries go from m1 (resource 12) down to m12 (resource 1), separated by blank lines; a
        // new version needs a new pair of resources, a new variable and a place in this chain.
        String message = m1 + System.getProperty("line.separator") + System.getProperty("line.separator") + m2 + System.getProperty("line.separator") + System.getProperty("line.separator") + m3 + System.getProperty("line.separator") + System.getProperty("line.separator") + m4 + System.getProperty("line.separator") + System.getProperty("line.separator") + m5 + System.getProperty("line.separator") + System.getProperty("line.separator") + m6 + System.getProperty("line.separator") + System.getProperty("line.separator") + m7 + System.getProperty("line.separator") + System.getProperty("line.separator") + m8 + System.getProperty("line.separator") + System.getProperty("line.separator") + m9 + System.getProperty("line.separator") + System.getProperty("line.separator") + m10 + System.getProperty("line.separator") + System.getProperty("line.separator") + m11 + System.getProperty("line.separator") + System.getProperty("line.separator") + m12;
        new MaterialDialog.Builder(getActivity()).positiveColor(R.color.green).positiveText("Ok").message(message).show();
    }
    /**
     * Shows a custom dialog with a grid of libraries; tapping an entry opens that library's link
     * and the OK text closes the dialog.
     */
    void DialogLicenses() {
        final Dialog dialog = new Dialog(getActivity());
        // The title bar is removed before setContentView, since a window feature has to be
        // requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_about);
        dialog.setCancelable(true);
        // Three parallel lists share one index: entry i of names, authors and URLs must describe
        // the same library. A new license needs an entry at the same position in all three lists.
        final ArrayList<String> arrayLicenseName = new ArrayList<>();
        ArrayList<String> arrayLicenceFrom = new ArrayList<>();
        final ArrayList<String> arrayLicenceUrl = new ArrayList<>();
        // Names 1 to 25, added in resource order; this order is the grid order.
        arrayLicenseName.add(getString(R.string.license_name_1));
        arrayLicenseName.add(getString(R.string.license_name_2));
        arrayLicenseName.add(getString(R.string.license_name_3));
        arrayLicenseName.add(getString(R.string.license_name_4));
        arrayLicenseName.add(getString(R.string.license_name_5));
        arrayLicenseName.add(getString(R.string.license_name_6));
        arrayLicenseName.add(getString(R.string.license_name_7));
        arrayLicenseName.add(getString(R.string.license_name_8));
        arrayLicenseName.add(getString(R.string.license_name_9));
        arrayLicenseName.add(getString(R.string.license_name_10));
        arrayLicenseName.add(getString(R.string.license_name_11));
        arrayLicenseName.add(getString(R.string.license_name_12));
        arrayLicenseName.add(getString(R.string.license_name_13));
        arrayLicenseName.add(getString(R.string.license_name_14));
        arrayLicenseName.add(getString(R.string.license_name_15));
        arrayLicenseName.add(getString(R.string.license_name_16));
        arrayLicenseName.add(getString(R.string.license_name_17));
        arrayLicenseName.add(getString(R.string.license_name_18));
        arrayLicenseName.add(getString(R.string.license_name_19));
        arrayLicenseName.add(getString(R.string.license_name_20));
        arrayLicenseName.add(getString(R.string.license_name_21));
        arrayLicenseName.add(getString(R.string.license_name_22));
        arrayLicenseName.add(getString(R.string.license_name_23));
        arrayLicenseName.add(getString(R.string.license_name_24));
        arrayLicenseName.add(getString(R.string.license_name_25));
        // Authors 1 to 25, paired by position with the names; the adapter shows the two together.
        arrayLicenceFrom.add(getString(R.string.license_by_1));
        arrayLicenceFrom.add(getString(R.string.license_by_2));
        arrayLicenceFrom.add(getString(R.string.license_by_3));
        arrayLicenceFrom.add(getString(R.string.license_by_4));
        arrayLicenceFrom.add(getString(R.string.license_by_5));
        arrayLicenceFrom.add(getString(R.string.license_by_6));
        arrayLicenceFrom.add(getString(R.string.license_by_7));
        arrayLicenceFrom.add(getString(R.string.license_by_8));
        arrayLicenceFrom.add(getString(R.string.license_by_9));
        arrayLicenceFrom.add(getString(R.string.license_by_10));
        arrayLicenceFrom.add(getString(R.string.license_by_11));
        arrayLicenceFrom.add(getString(R.string.license_by_12));
        arrayLicenceFrom.add(getString(R.string.license_by_13));
        arrayLicenceFrom.add(getString(R.string.license_by_14));
        arrayLicenceFrom.add(getString(R.string.license_by_15));
        arrayLicenceFrom.add(getString(R.string.license_by_16));
        arrayLicenceFrom.add(getString(R.string.license_by_17));
        arrayLicenceFrom.add(getString(R.string.license_by_18));
        arrayLicenceFrom.add(getString(R.string.license_by_19));
        arrayLicenceFrom.add(getString(R.string.license_by_20));
        arrayLicenceFrom.add(getString(R.string.license_by_21));
        arrayLicenceFrom.add(getString(R.string.license_by_22));
        arrayLicenceFrom.add(getString(R.string.license_by_23));
        arrayLicenceFrom.add(getString(R.string.license_by_24));
        arrayLicenceFrom.add(getString(R.string.license_by_25));
        // URLs 1 to 25 are not handed to the adapter; the click listener reads them by the tapped
        // position, so a tap on the third name opens URL 3.
        arrayLicenceUrl.add(getString(R.string.license_url_1));
        arrayLicenceUrl.add(getString(R.string.license_url_2));
        arrayLicenceUrl.add(getString(R.string.license_url_3));
        arrayLicenceUrl.add(getString(R.string.license_url_4));
        arrayLicenceUrl.add(getString(R.string.license_url_5));
        arrayLicenceUrl.add(getString(R.string.license_url_6));
        arrayLicenceUrl.add(getString(R.string.license_url_7));
        arrayLicenceUrl.add(getString(R.string.license_url_8));
        arrayLicenceUrl.add(getString(R.string.license_url_9));
        arrayLicenceUrl.add(getString(R.string.license_url_10));
        arrayLicenceUrl.add(getString(R.string.license_url_11));
        arrayLicenceUrl.add(getString(R.string.license_url_12));
        arrayLicenceUrl.add(getString(R.string.license_url_13));
        arrayLicenceUrl.add(getString(R.string.license_url_14));
        arrayLicenceUrl.add(getString(R.string.license_url_15));
        arrayLicenceUrl.add(getString(R.string.license_url_16));
        arrayLicenceUrl.add(getString(R.string.license_url_17));
        arrayLicenceUrl.add(getString(R.string.license_url_18));
        arrayLicenceUrl.add(getString(R.string.license_url_19));
        arrayLicenceUrl.add(getString(R.string.license_url_20));
        arrayLicenceUrl.add(getString(R.string.license_url_21));
        arrayLicenceUrl.add(getString(R.string.license_url_22));
        arrayLicenceUrl.add(getString(R.string.license_url_23));
        arrayLicenceUrl.add(getString(R.string.license_url_24));
        arrayLicenceUrl.add(getString(R.string.license_url_25));
        ExpandableHeightGridView gridview_dialog_about = (ExpandableHeightGridView) dialog.findViewById(R.id.gridview_dialog_about);
        // Set before the adapter is attached so the grid uses its expanded mode from the first
        // layout pass.
        gridview_dialog_about.setExpanded(true);
        // The adapter only receives names and authors; its position numbers match the URL list
        // because all three lists were filled in the same order.
        AdapterAboutDialog changelogAdapter = new AdapterAboutDialog(getActivity(), arrayLicenseName, arrayLicenceFrom);
        gridview_dialog_about.setAdapter(changelogAdapter);
        gridview_dialog_about.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The position i indexes the URL list directly. Any exception, such as a
                    // malformed URI or no app able to open the link, is caught and ignored, so the
                    // tap does nothing and the dialog stays open.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrayLicenceUrl.get(i)));
                    startActivity(browserIntent);
                } catch (Exception e) {
                }
            }
        });
        // The OK text is the only explicit close control; setCancelable(true) above also lets back
        // or an outside tap close the dialog. Any exception from dismiss is caught and ignored.
        TextView ok_text_dialog_about = (TextView) dialog.findViewById(R.id.ok_text_dialog_about);
        ok_text_dialog_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        // The dialog is shown only after the grid, its adapter and both listeners are in place, so
        // the first tap already works.
        dialog.show();
    }
}
