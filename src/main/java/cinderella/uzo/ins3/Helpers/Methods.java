/*
 * Wraps one Android Context to give callers a network check, short toasts, status-bar sizing and
 * many typed getters and setters over the app's default SharedPreferences. Each preference getter
 * reads one fixed literal key and supplies a fallback when the key was never written: an empty
 * string, false, 0, -1, true, or a value read from the app's resources. The matching setter writes
 * the same key through an editor and calls apply(). The only state held here is the Context, so
 * instances built on different contexts of the same app read and write one shared preference file.
 * A key's literal must stay identical in its getter and setter, and must keep one value type, or
 * stored values stop being found.
 */
package cinderella.uzo.ins3.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import cinderella.uzo.ins3.R;

public class Methods {
    /**
     * Set once by the constructor and used for system services, toasts, resources and preferences;
     * the instance keeps this Context reachable for as long as the instance itself is reachable.
     */
    private Context context;
    public Methods(Context current){
        this.context = current;
    }
    

    /**
     * Reports true when an active network exists and is connected or still connecting, so true can
     * come back before data actually flows; reports false when there is no active network. Reading
     * network state this way needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check runs first, so the second getActiveNetworkInfo() call is reached only
        // when the first call found a network; the short-circuit && is what keeps
        // isConnectedOrConnecting() off a null.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    /**
     * Shows the message briefly with the stored Context. Toasts need a thread with a Looper, which
     * in practice means callers run this on the main thread.
     */
    public void ToastFunction(String message){
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Uses the Context passed in rather than the stored one. It looks up the platform's own
     * "status_bar_height" dimension by name and converts it to whole pixels, or returns 0 when the
     * platform has no such resource. For example, a 24dp value on a density-2.0 screen gives 48.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when no resource matches the name, type and package, and that 0
        // is what the check below tests for.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * Resizes a placeholder view to the status bar's pixel height, so the layout can reserve that
     * space.
     */
    public void SetStatusBarHeight(Context context, View statusBar){
        int statusBarHeight = getStatusBarHeight(context);
        // A height of 0 means the lookup failed, so the view keeps whatever height its layout
        // already gave it.
        if (statusBarHeight != 0){
            // The height field of the existing params is changed in place, so the view must
            // already have layout params, for example from being inflated into a parent. Nothing
            // here requests a new layout, so the new height appears the next time the view is laid
            // out.
            statusBar.getLayoutParams().height = statusBarHeight;
        }
    }
    
    /**
     * Returns "" until a value has been stored under "FireFirstTime".
     */
    public String GetFireFirstTime(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FireFirstTime","");
    }
    /**
     * The setters all follow this shape: fetch the default preferences, open an editor, put one
     * key, then apply.
     */
    public void SetFireFirstTime(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FireFirstTime", newValue);
        // apply() updates the in-memory preferences at once, so the next getter call sees the new
        // value, and writes to disk in the background without returning whether the write
        // succeeded.
        editor.apply();
    }
    
    /**
     * Boolean flag that reads false until it is set.
     */
    public boolean GetFireFirstTimeTaken(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FireFirstTimeTaken",
                false);
    }
    /**
     * Writes the flag under the same literal key its getter reads; changing the literal in only
     * one of the two would split them apart.
     */
    public void SetFireFirstTimeTaken(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FireFirstTimeTaken", newValue);
        editor.apply();
    }
    
    /**
     * Text stored under "FireAbout", or "" if nothing has been stored yet.
     */
    public String GetFireAbout(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FireAbout","");
    }
    public void SetFireAbout(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FireAbout", newValue);
        editor.apply();
    }
    
    /**
     * Companion text to the IsThereMessage flag below; each value is stored independently, so
     * setting one does not change the other.
     */
    public String GetFireMessage(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FireMessage","");
    }
    public void SetFireMessage(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FireMessage", newValue);
        editor.apply();
    }
    
    /**
     * False until set, including on a fresh install.
     */
    public boolean GetIsThereMessage(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsThereMessage",
                false);
    }
    public void SetIsThereMessage(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsThereMessage", newValue);
        editor.apply();
    }
    
    /**
     * Stored under its own key, separate from "FireMessage", so the two strings can hold different
     * values at the same time.
     */
    public String GetFireMessageFromAppClass(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FireMessageFromAppClass","");
    }
    public void SetFireMessageFromAppClass(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FireMessageFromAppClass", newValue);
        editor.apply();
    }
    
    /**
     * Empty string until a value is stored under "FireWorkingOn".
     */
    public String GetFireWorkingOn(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FireWorkingOn","");
    }
    public void SetFireWorkingOn(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FireWorkingOn", newValue);
        editor.apply();
    }
    
    /**
     * Reads false until set. It shares no key with the "FireBlockAllVersions" flag below, so each
     * flag must be written by its own setter.
     */
    public boolean GetFireBlock(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FireBlock",
                false);
    }
    public void SetFireBlock(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FireBlock", newValue);
        editor.apply();
    }
    
    /**
     * Separate boolean with a false default; nothing in this class combines it with "FireBlock".
     */
    public boolean GetFireBlockAllVersions(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FireBlockAllVersions",
                false);
    }
    public void SetFireBlockAllVersions(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FireBlockAllVersions", newValue);
        editor.apply();
    }
    
    /**
     * Free-text value with an empty-string default. Callers cannot tell an explicitly stored ""
     * apart from a key that was never written.
     */
    public String GetFireBlockExplain(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FireBlockExplain","");
    }
    public void SetFireBlockExplain(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FireBlockExplain", newValue);
        editor.apply();
    }
    
    /**
     * Stored as a String rather than a boolean, so callers compare text values; an unset key reads
     * as "".
     */
    public String GetFireBlockUpdateOrBlock(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FireBlockUpdateOrBlock","");
    }
    public void SetFireBlockUpdateOrBlock(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FireBlockUpdateOrBlock", newValue);
        editor.apply();
    }
    
    /**
     * String under "UpdateChanges", "" by default, stored independently of the IsThereUpdate flag
     * that follows.
     */
    public String GetUpdateChanges(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UpdateChanges","");
    }
    public void SetUpdateChanges(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UpdateChanges", newValue);
        editor.apply();
    }
    
    /**
     * False until set; the update text above is read and written separately.
     */
    public boolean GetIsThereUpdate(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsThereUpdate",
                false);
    }
    public void SetIsThereUpdate(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsThereUpdate", newValue);
        editor.apply();
    }
    
    /**
     * Like the two ClickHold flags below, this one starts false and stays true once set, until
     * something stores false again.
     */
    public boolean GetClickHoldSearchShowed(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ClickHoldSearchShowed",
                false);
    }
    public void SetClickHoldSearchShowed(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ClickHoldSearchShowed", newValue);
        editor.apply();
    }
    
    /**
     * Independent of the search and discover flags; each one has its own key and its own false
     * default.
     */
    public boolean GetClickHoldSimilarShowed(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ClickHoldSimilarShowed",
                false);
    }
    public void SetClickHoldSimilarShowed(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ClickHoldSimilarShowed", newValue);
        editor.apply();
    }
    
    /**
     * Same false-until-set behaviour as the other two ClickHold flags.
     */
    public boolean GetClickHoldDiscoverShowed(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ClickHoldDiscoverShowed",
                false);
    }
    public void SetClickHoldDiscoverShowed(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ClickHoldDiscoverShowed", newValue);
        editor.apply();
    }
    
    /**
     * Unlike most getters here, the fallback comes from the boolean resource reduce_data_usage, so
     * resource qualifiers can change the default per configuration until a value is stored. After
     * any setter call, the stored value wins.
     */
    public boolean GetUseLessData(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The resource is read on every call, even when a stored value exists, because the default
        // argument is evaluated before getBoolean runs.
        return prefs.getBoolean(
                "UseLessData",
                context.getResources().getBoolean(R.bool.reduce_data_usage));
    }
    /**
     * Storing either true or false fixes the value for later reads; nothing here removes the key,
     * so there is no way back to the resource default.
     */
    public void SetUseLessData(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("UseLessData", newValue);
        editor.apply();
    }
    
    /**
     * Starts false; it is kept separately from the DarkTheme value further down.
     */
    public boolean GetIsDarkThemeTried(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsDarkThemeTried",
                false);
    }
    public void SetIsDarkThemeTried(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsDarkThemeTried", newValue);
        editor.apply();
    }
    
    /**
     * Starts false; it is kept separately from the BlackTheme value further down.
     */
    public boolean GetIsBlackThemeTried(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsBlackThemeTried",
                false);
    }
    public void SetIsBlackThemeTried(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsBlackThemeTried", newValue);
        editor.apply();
    }
    
    /**
     * Boolean with a false default.
     */
    public boolean GetWhiteStatus(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("WhiteStatus",
                false);
    }
    public void SetWhiteStatus(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("WhiteStatus", newValue);
        editor.apply();
    }
    
    /**
     * Boolean with a false default, independent of WhiteStatus.
     */
    public boolean GetWhiteNavigation(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("WhiteNavigation",
                false);
    }
    public void SetWhiteNavigation(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("WhiteNavigation", newValue);
        editor.apply();
    }
    
    /**
     * Returns 0 when nothing has been stored. There is no increment method, so a change is a read
     * here followed by a separate write through the setter.
     */
    public int GetDownloadCount(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("DownloadCount",0);
    }
    /**
     * Stored with putInt; reading this key with another typed getter would throw
     * ClassCastException, so the key must stay an int.
     */
    public void SetDownloadCount(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DownloadCount", newValue);
        editor.apply();
    }
    
    /**
     * Integer counter with a 0 default, read and written as a pair of separate calls in the same
     * way as DownloadCount.
     */
    public int GetFollowingCount(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FollowingCount",0);
    }
    public void SetFollowingCount(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FollowingCount", newValue);
        editor.apply();
    }
    
    /**
     * The fallback comes from the integer resource default_feed_lay, so the layout choice a fresh
     * install sees is set in resources, not in code.
     */
    public int GetOptionViewFeed(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("OptionViewFeed", context.getResources().getInteger(R.integer.default_feed_lay));
    }
    public void SetOptionViewFeed(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionViewFeed", newValue);
        editor.apply();
    }
    
    /**
     * The fallback comes from the integer resource default_profile_top_lay and applies only until
     * a value has been stored.
     */
    public int GetOptionViewProfile(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(
                "OptionViewProfile",
                context.getResources().getInteger(R.integer.default_profile_top_lay));
    }
    public void SetOptionViewProfile(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionViewProfile", newValue);
        editor.apply();
    }
    
    /**
     * The key "OptionSearchServerNew" carries a suffix the method name lacks; the getter and
     * setter must keep this exact literal to find each other's value.
     */
    public int GetOptionSearchServer(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Until set, the result is the integer resource default_search_server.
        return prefs.getInt("OptionSearchServerNew",
                context.getResources().getInteger(R.integer.default_search_server));
    }
    public void SetOptionSearchServer(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionSearchServerNew", newValue);
        editor.apply();
    }
    
    /**
     * The key is "OptionTagServer", without the word Search in the method name. The fallback is
     * default_tag_search_server.
     */
    public int GetOptionTagSearchServer(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("OptionTagServer",
                context.getResources().getInteger(R.integer.default_tag_search_server));
    }
    public void SetOptionTagSearchServer(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionTagServer", newValue);
        editor.apply();
    }
    
    /**
     * The default comes from default_feed_server until a value is stored.
     */
    public int GetOptionFeedServer(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("OptionFeedServer",
                context.getResources().getInteger(R.integer.default_feed_server));
    }
    public void SetOptionFeedServer(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionFeedServer", newValue);
        editor.apply();
    }
    
    /**
     * The default comes from default_popular_server until a value is stored.
     */
    public int GetOptionPopularServer(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("OptionPopularServer",
                context.getResources().getInteger(R.integer.default_popular_server));
    }
    public void SetOptionPopularServer(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionPopularServer", newValue);
        editor.apply();
    }
    
    /**
     * The default comes from default_profile_server until a value is stored.
     */
    public int GetOptionProfileServer(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("OptionProfileServer",
                context.getResources().getInteger(R.integer.default_profile_server));
    }
    public void SetOptionProfileServer(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionProfileServer", newValue);
        editor.apply();
    }
    
    /**
     * Kept apart from the profile server option above; its default is
     * default_quick_look_profile_server.
     */
    public int GetOptionQuickLookProfileServer(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("OptionQuickLookProfileServer",
                context.getResources().getInteger(R.integer.default_quick_look_profile_server));
    }
    public void SetOptionQuickLookProfileServer(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionQuickLookProfileServer", newValue);
        editor.apply();
    }
    
    /**
     * The default comes from default_similar_users_server until a value is stored.
     */
    public int GetOptionSimilarUsersServer(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("OptionSimilarUsersServer",
                context.getResources().getInteger(R.integer.default_similar_users_server));
    }
    public void SetOptionSimilarUsersServer(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("OptionSimilarUsersServer", newValue);
        editor.apply();
    }
    
    /**
     * False until set.
     */
    public boolean GetProfileNumbersAsFull(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ProfileNumbersAsFull",
                false);
    }
    public void SetProfileNumbersAsFull(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ProfileNumbersAsFull", newValue);
        editor.apply();
    }
    
    /**
     * False until set.
     */
    public boolean GetShowPreviewerOnFeed(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ShowPreviewerOnFeed",
                false);
    }
    public void SetShowPreviewerOnFeed(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ShowPreviewerOnFeed", newValue);
        editor.apply();
    }
    
    /**
     * The stored key ends in "2", which the method name does not have. The default is true, so the
     * behaviour is on until false is stored.
     */
    public boolean GetShowSimilarWhenFollowClicked(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ShowSimilarWhenFollowClicked2",
                true);
    }
    public void SetShowSimilarWhenFollowClicked(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ShowSimilarWhenFollowClicked2", newValue);
        editor.apply();
    }
    
    /**
     * Defaults to false.
     */
    public boolean GetDisableStories(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DisableStories",
                false);
    }
    public void SetDisableStories(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DisableStories", newValue);
        editor.apply();
    }
    
    /**
     * Defaults to true, unlike DisableStories above; the two keys are stored and defaulted
     * independently.
     */
    public boolean GetDisableStoriesText(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DisableStoriesText",
                true);
    }
    public void SetDisableStoriesText(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DisableStoriesText", newValue);
        editor.apply();
    }
    
    /**
     * False until set. This class neither links nor clears it against BlackTheme or
     * IsDarkThemeTried.
     */
    public boolean GetDarkTheme(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DarkTheme",
                false);
    }
    public void SetDarkTheme(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DarkTheme", newValue);
        editor.apply();
    }
    
    /**
     * False until set, and stored independently of DarkTheme, so both can read true at once.
     */
    public boolean GetBlackTheme(){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("BlackTheme",
                false);
    }
    public void SetBlackTheme(boolean newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BlackTheme", newValue);
        editor.apply();
    }
    
    /**
     * The -1 fallback lets callers tell a count that was never stored apart from a stored count of
     * 0.
     */
    public int GetTotalPostCountForProfileFooter(){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("TotalPostCountForProfileFooter",-1);
    }
    /**
     * Any int is accepted, including negative values, which then read back the same as the unset
     * -1 case.
     */
    public void SetTotalPostCountForProfileFooter(int newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("TotalPostCountForProfileFooter", newValue);
        editor.apply();
    }
    
    /**
     * Returns "" when no value is stored; callers need to check for that before using it.
     */
    public String GetStoryUrl(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("StoryUrl","");
    }
    public void SetStoryUrl(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("StoryUrl", newValue);
        editor.apply();
    }
    
    /**
     * String with an empty default, stored separately from StoryUrl, so the two can get out of
     * step if only one setter is called.
     */
    public String GetStoryWhat(){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("StoryWhat","");
    }
    public void SetStoryWhat(String newValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("StoryWhat", newValue);
        editor.apply();
    }
    
}
