/*
 * Robolectric tests of the settings screen reached from About's gear, its six pages, and the
 * changelog and deals screens. Each control is checked through the value it stores in Methods
 * getters, TinyDB or the default SharedPreferences. The helper page opens the settings list, taps
 * row which + 1 because row 0 is not a page, and asserts that the opened fragment got ARGS_WHICH
 * equal to which. The helper toggle flips a SwitchCompat so that its listener does the storing.
 */
package cinderella.uzo.ins3.Options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Deal.Holder.HolderDeal;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Sites;
import cinderella.uzo.ins3.Utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens a settings page from About's gear and the settings list. */
    static MainActivity page(int which) throws Exception {
        MainActivity activity = Sites.about(R.id.about_options_imageview);
        RecyclerView list = activity.findViewById(R.id.recycler_view_options);
        Sites.row(list, which + 1).findViewById(R.id.row_options_textview).performClick();
        Sites.idle();
        // ARGS_WHICH tells the opened settings fragment which of the six pages to show.
        assertEquals(which, Sites.shown(activity).getArguments().getInt("ARGS_WHICH"));
        return activity;
    }

    static SwitchCompat toggle(MainActivity activity, int id) {
        SwitchCompat control = activity.findViewById(id);
        // Flipping instead of setting a fixed value always changes the state, so the change
        // listener fires whatever was stored before.
        control.setChecked(!control.isChecked());
        return control;
    }

    @Test
    public void theSettingsListHasTheStoriesSwitchAndItsSixPages() throws Exception {
        MainActivity activity = Sites.about(R.id.about_options_imageview);
        toggle(activity, R.id.option_disable_stories_switch);
        assertFalse(new Methods(activity).GetDisableStoriesText());
        // Seven rows: one ahead of the six pages that page(0) to page(5) open.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.recycler_view_options)).getAdapter().getItemCount());
        for (int which = 0; which <= 5; which++) page(which);
    }

    @Test
    public void withoutProADarkThemeIsTriedOnceForTheNextStart() throws Exception {
        MainActivity activity = page(0);
        toggle(activity, R.id.option_theme_dark_switch);
        // Confirming the dark theme finishes the activity; the test builds the next one from the
        // intent the old activity started.
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(restarted.darkTheme);
        // The bars and the About page's name take the dark theme's colours.
        int background = ContextCompat.getColor(restarted, R.color.darkTheme_background);
        int white = ContextCompat.getColor(restarted, R.color.darkTheme_full_white);
        // The toolbar and the bottom bar both take darkTheme_background, and the title takes
        // darkTheme_full_white.
        assertEquals(background, ((ColorDrawable) restarted.toolbar.getBackground()).getColor());
        assertEquals(background, ((ColorDrawable) restarted.findViewById(R.id.bottom_navigation).getBackground()).getColor());
        assertEquals(white, restarted.toolbar_textview.getCurrentTextColor());
        restarted.findViewById(R.id.bottom_navigation).findViewById(4).performClick();
        Sites.idle();
        TextView name = restarted.findViewById(R.id.about_app_name_textview);
        assertEquals(white, name.getCurrentTextColor());
        // Checking the parent's id confirms that the name read is the one inside about_card_1.
        assertEquals(R.id.about_card_1, ((View) name.getParent()).getId());
        // The feed turns a tried theme off again, so the next start is light and a second try is refused.
        assertFalse(new Methods(restarted).GetDarkTheme());
        MainActivity again = page(0);
        toggle(again, R.id.option_theme_dark_switch);
        assertTrue(Sites.message(Sites.dialog()).contains("You already used that"));
    }

    @Test
    public void theViewPageStoresNumbersInFullAndKeepsProDesignsForPro() throws Exception {
        MainActivity activity = page(1);
        // Flipping the numbers switch on makes GetProfileNumbersAsFull return true.
        toggle(activity, R.id.option_view_profile_numbers_switch);
        assertTrue(new Methods(activity).GetProfileNumbersAsFull());
        // Feed design 3 needs Pro. The dialog's positive button leads to FragDeal, and
        // OptionViewFeed must not become 3.
        activity.findViewById(R.id.option_view_feed_lay_3).performClick();
        assertEquals("Need Pro to select this design", Sites.message(Sites.dialog()));
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Sites.shown(activity) instanceof FragDeal);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getInt("OptionViewFeed", 1) == 3);
    }

    @Test
    public void thePrivacyPageClearsTheHistoryAndStopsKeepingIt() throws Exception {
        TinyDB tinyDB = new TinyDB(Sites.context());
        tinyDB.putListString("database_searched_keys", new ArrayList<>(List.of("ben")));
        tinyDB.putListString("database_search_viewed_ids", new ArrayList<>(List.of("ben.acts")));
        MainActivity activity = page(2);
        // The two clear rows empty the searched keys and the viewed ids, and the switch stops new
        // searches from being saved.
        activity.findViewById(R.id.option_privacy_clear_lay_1).performClick();
        activity.findViewById(R.id.option_privacy_clear_lay_2).performClick();
        toggle(activity, R.id.option_privacy_switch_1);
        assertEquals(List.of(), tinyDB.getListString("database_searched_keys"));
        assertEquals(List.of(), tinyDB.getListString("database_search_viewed_ids"));
        assertTrue(tinyDB.getBoolean("database_search_dont_save_searches"));
    }

    @Test
    public void theServersPageStoresOneChoiceEachAndMarksThePopularChange() throws Exception {
        MainActivity activity = page(3);
        // Each group of switches stores one server number. Choosing a popular server also raises
        // defPopularServerChanged, which keeps the remote default from replacing the choice.
        toggle(activity, R.id.option_advanced_popular_server_2);
        toggle(activity, R.id.option_advanced_search_server_3);
        Methods methods = new Methods(activity);
        assertEquals(2, methods.GetOptionPopularServer());
        assertEquals(3, methods.GetOptionSearchServer());
        // After server 2 is chosen, the other two popular switches must not both stay on.
        assertFalse(((SwitchCompat) activity.findViewById(R.id.option_advanced_popular_server_3)).isChecked()
                && ((SwitchCompat) activity.findViewById(R.id.option_advanced_popular_server_1)).isChecked());
        assertTrue(new TinyDB(activity).getBoolean(activity.getString(R.string.defPopularServerChanged)));
    }

    @Test
    public void theDataAndListsPagesStoreTheFeedsSizeAndListChoices() throws Exception {
        Sites.makeList(Sites.context(), "Trips", "ada.travels");
        Sites.makeList(Sites.context(), "Songs", "dan.sings");
        TinyDB tinyDB = new TinyDB(Sites.context());
        // Tapping the 960 check on the data page stores 4 as the feed page value.
        page(4).findViewById(R.id.odu_check_960).performClick();
        assertEquals(4, tinyDB.getFeedPageResoInt());
        MainActivity activity = page(5);
        toggle(activity, R.id.option_lists_hide_on_feed);
        toggle(activity, R.id.option_lists_follow_click);
        assertTrue(tinyDB.getBoolean(activity.getString(R.string.database_hide_lists_feed)));
        assertTrue(tinyDB.getBooleanFollowClicked());
        activity.findViewById(R.id.option_list_start_with_lay).performClick();
        ((ListView) shadowOf(Sites.alert()).getView()).performItemClick(null, 2, 2);
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Songs", tinyDB.getStringStartWithId());
        // Ok without a tap keeps the list the dialog opens on.
        activity.findViewById(R.id.option_list_start_with_lay).performClick();
        Sites.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Songs", tinyDB.getStringStartWithId());
        assertEquals("no", tinyDB.getStringStartWith());
    }

    @Test
    public void theChangelogListsSeventeenVersionsAndMovesTheToolbar() throws Exception {
        MainActivity activity = Sites.about(R.id.about_row_changelog);
        com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView list = activity.findViewById(R.id.recycler_changelog);
        // The adapter has one more item than the seventeen versions the test's name counts.
        assertEquals(18, list.getAdapter().getItemCount());
        // The private mCallbacks field is read by reflection to prove that the shown fragment
        // receives the list's scroll callbacks, which move the toolbar.
        java.lang.reflect.Field callbacks = list.getClass().getDeclaredField("mCallbacks");
        callbacks.setAccessible(true);
        assertEquals(Sites.shown(activity), callbacks.get(list));
    }

    @Test
    public void theDealsShowTheirPricesWithBuiltInOnesWhereNoneCameAndAreNotSold() throws Exception {
        MainActivity activity = Sites.about(R.id.about_row_changelog);
        // Only two prices are stored, so row 1 shows "$4.99", and row 4 falls back to a built-in
        // "19.99" with no currency sign.
        new TinyDB(activity).putListString("database_deal_numbers", new ArrayList<>(List.of("$2.99", "$4.99")));
        activity.pushFragment(FragDeal.newInstance());
        Sites.idle();
        FragDeal deals = (FragDeal) Sites.shown(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view_deal);
        assertEquals(5, list.getAdapter().getItemCount());
        java.lang.reflect.Field all = FragDeal.class.getDeclaredField("array_deal_all");
        all.setAccessible(true);
        @SuppressWarnings("unchecked") List<HolderDeal> rows = (List<HolderDeal>) all.get(deals);
        assertEquals("$4.99", rows.get(1).getNumber());
        assertEquals("19.99", rows.get(4).getNumber());
        // Tapping row 2 does not complete a purchase, and the dialog says the deal was not bought.
        Sites.tap(list, 2, false);
        assertTrue(Sites.message(Sites.dialog()).contains("was not bought"));
    }
}
