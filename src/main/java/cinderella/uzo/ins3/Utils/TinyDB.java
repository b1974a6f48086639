/*
 * Wraps the app's default SharedPreferences with typed readers and writers. String lists are
 * stored as one string joined by a fixed separator and split back on read, and boolean lists go
 * through that same string form. Holder lists are serialized to JSON with one shared Gson and
 * decoded with a TypeToken type. Each write commits with apply, so it returns before the disk
 * write ends, while later reads in the process already see the new value. Several getters build
 * their keys from string resources, so they rely on the context kept at construction.
 */
package cinderella.uzo.ins3.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksImages;
import cinderella.uzo.ins3.Bookmarks.Holder.HolderMarksVideos;
import cinderella.uzo.ins3.Feed.Holder.HolderFeed;
import cinderella.uzo.ins3.Feed.Holder.HolderLastMedia;
import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists and values kept in the app's default SharedPreferences. String lists are joined with a
 * separator; holder lists are stored as JSON.
 */
public class TinyDB {

    /**
     * Used to join and split every string list, so an item that itself contains this sequence
     * comes back as two or more items. It is passed to String.split, which reads its argument as a
     * regex.
     */
    private static final String SEPARATOR = "‚‗‚";

    private final SharedPreferences preferences;
    private final Context context;
    private final Gson gson = new Gson();

    public TinyDB(Context appContext) {
        // Prefers the application context so the stored reference does not keep an Activity alive.
        // The fallback covers a context whose getApplicationContext returns null.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getListString(String key) {
        String joined = preferences.getString(key, "");
        // A missing key and an empty stored string both read as an empty list. A list saved with
        // one empty item, which joins to "", therefore reads back as empty, not as [""].
        if (joined.isEmpty()) {
            return new ArrayList<>();
        }
        // The limit -1 keeps trailing empty items: ["a", ""] is stored as "a" + SEPARATOR and
        // splits back to two items, not one. The result is copied into a new ArrayList because
        // Arrays.asList is fixed-size.
        return new ArrayList<>(Arrays.asList(joined.split(SEPARATOR, -1)));
    }

    public void putListString(String key, ArrayList<String> stringList) {
        preferences.edit().putString(key, join(stringList)).apply();
    }

    public ArrayList<Boolean> getListBoolean(String key) {
        ArrayList<Boolean> booleans = new ArrayList<>();
        for (String value : getListString(key)) {
            // Boolean.parseBoolean gives false for anything but a case-insensitive "true", so a
            // non-boolean item reads as false rather than raising an error.
            booleans.add(Boolean.parseBoolean(value));
        }
        return booleans;
    }

    public void putListBoolean(String key, ArrayList<Boolean> boolList) {
        ArrayList<String> strings = new ArrayList<>();
        for (Boolean value : boolList) {
            // String.valueOf writes a null element as "null", which later parses back as false.
            strings.add(String.valueOf(value));
        }
        putListString(key, strings);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "" rather than null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The members of a saved list, or null when no list is stored under the id. */
    public List<HolderLists> getList(String key) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // HolderLists objects instead of generic maps.
        return getJson(key, new TypeToken<List<HolderLists>>() {}.getType());
    }

    public void putList(String key, List<HolderLists> list) {
        putJson(key, list);
    }

    /** The last media record, or null when none is stored under the key. */
    public List<HolderLastMedia> getLastMediaHolder(String key) {
        return getJson(key, new TypeToken<List<HolderLastMedia>>() {}.getType());
    }

    public void putLastMediaHolder(String key, List<HolderLastMedia> list) {
        putJson(key, list);
    }

    public List<HolderMarksImages> getMarksImages() {
        // Bookmarks use fixed keys, so there is one image list and one video list per preferences
        // file.
        return getJson("MarksImages", new TypeToken<List<HolderMarksImages>>() {}.getType());
    }

    public void putMarksImages(List<HolderMarksImages> list) {
        putJson("MarksImages", list);
    }

    public List<HolderMarksVideos> getMarksVideos() {
        return getJson("MarksVideos", new TypeToken<List<HolderMarksVideos>>() {}.getType());
    }

    public void putMarksVideos(List<HolderMarksVideos> list) {
        putJson("MarksVideos", list);
    }

    public List<HolderFeed> getOfflineFeed() {
        List<HolderFeed> feed = getJson("OfflineFeed", new TypeToken<List<HolderFeed>>() {}.getType());
        // Unlike the other holder getters, this one never returns null: a missing key becomes a
        // new empty list.
        return feed == null ? new ArrayList<HolderFeed>() : feed;
    }

    public void putOfflineFeed(List<HolderFeed> list) {
        putJson("OfflineFeed", list);
    }

    public int getFeedPageResoInt() {
        // Both resolution ints default to 0 when unset; portrait and landscape use separate keys.
        return preferences.getInt("FeedPageResoInt", 0);
    }

    public void putFeedPageResoInt(int value) {
        preferences.edit().putInt("FeedPageResoInt", value).apply();
    }

    public int getFeedPageResoInt_land() {
        return preferences.getInt("FeedPageResoInt_land", 0);
    }

    public void putFeedPageResoInt_land(int value) {
        preferences.edit().putInt("FeedPageResoInt_land", value).apply();
    }

    /**
     * Delegates to getBoolean, so the key is read as a plain boolean that defaults to false.
     */
    public boolean getBooleanDontKeepLatestSearches(String key) {
        return getBoolean(key);
    }

    public boolean getBooleanFollowClicked() {
        // The key is the text of a string resource, and the value reads as false when unset.
        return getBoolean(context.getString(R.string.database_just_follow_when_clicked));
    }

    /** The "start with" choice; unset reads as the marker that FragOptionDetail stores for "Followings". */
    public String getStringStartWith() {
        String marker = context.getString(R.string.BienksDefaultStartFollowingsFollowings);
        // Passing the key as its own default is what makes the unset case yield the marker, rather
        // than the empty default that getString gives.
        return preferences.getString(marker, marker);
    }

    public String getStringStartWithId() {
        // Goes through getString, so an unset value reads as "".
        return getString(context.getString(R.string.StringStartWithId));
    }

    public String getStringStartWithName() {
        return getString(context.getString(R.string.StringStartWithName));
    }

    private <T> T getJson(String key, Type type) {
        // Reads with a null default so that a missing key can be told apart from stored JSON; that
        // null passes straight back to the caller. Stored text that is not valid JSON for the type
        // makes Gson throw.
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    private void putJson(String key, Object value) {
        // Gson writes a null list as the JSON text "null", which reads back as null through
        // getJson.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    private static String join(List<String> list) {
        // Puts the separator only between items: ["a", "b", "c"] becomes "a" + SEPARATOR + "b" +
        // SEPARATOR + "c", and an empty list becomes "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) builder.append(SEPARATOR);
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}
