/*
 * A base fragment that carries shared constants, limits, selector strings and storage key names
 * for subclasses. It also captures an optional navigation callback from the host activity when it
 * attaches.
 */
package cinderella.uzo.ins3.AAFrag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * Key string for identifying a fragment instance in arguments.
     */
    public static final String ARGS_INSTANCE = "com.f22labs.instalikefragmenttransaction";

    public static final String database_search_dont_save_searches = "database_search_dont_save_searches";
    public static final String database_search_dont_save_viewed = "database_search_dont_save_viewed";

    public int limFollow = 10;
    public int limListFollow = 5;
    public int limList = 2;
    public int limBook = 5;
    /**
     * Selector strings in tag[attribute=value] form, grouped by server prefix; the paired index
     * fields are all 0.
     */
    public String server_inhy_fullsize = "img[class=img-responsive]";
    public int    server_inhy_fullsizeIndex = 0;
    public String server_inhy_gridMain = "div[class=media]";
    public String server_inhy_next = "a[class=btn btn-info btn-lg btn-block next]";
    public String server_inramu_fullsize = "img[class=attachment-post-image size-post-image wp-post-image]";
    public int    server_inramu_fullsizeIndex = 0;
    public String server_inramu_gridMain = "div[class=post-container]";
    public String server_inramu_next = "a[class=symple-button normal blue]";
    public String server_minta_fullsize = "img[id=MainContent_MediaImage]";
    public int    server_minta_fullsizeIndex = 0;
    public String server_minta_gridMain = "div[class=grid-item]";
    public String server_minta_next = "a[class=align nextbtn]";

    /**
     * Storage key names for followed accounts; the first is an older key kept separately from the
     * "2" keys.
     */
    public String databaseFollowingIdsForOldVersion = "DBFID";
    public String databaseFollowingImages = "DBFI2";
    public String databaseFollowingIds = "DBFID2";
    public String databaseFollowingNames = "DBFN2";

    public String user_urls_key_for_feed = "user_urls_key_for_feed";

    /**
     * Implemented by the host activity so fragments can ask it to show another fragment.
     */
    public interface FragmentNavigation {
        public void pushFragment(Fragment fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stays null unless the host activity implements FragmentNavigation, so subclasses must check
     * it before use.
     */
    public FragmentNavigation mFragmentNavigation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check lets a host without the interface attach without a
        // ClassCastException.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

}
