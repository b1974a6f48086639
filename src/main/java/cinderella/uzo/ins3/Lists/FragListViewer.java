/*
 * Shows one saved list of followed accounts, with its members in a horizontal row and the
 * remaining followings in a vertical list, and lets the user move accounts between them. Members
 * are stored in TinyDB under the list id as HolderLists whose content joins id, name, image and
 * number with "%%%%%". onViewCreated starts ArrayArranger, which parses them off the UI thread
 * into list_inlist and inline_ids. Only then does it call ArrayArrangerFollowings, so the outside
 * list can exclude those ids. Adder, Remover and ImageRetaker update both in-memory lists and
 * adapters and rewrite the stored list.
 */
package cinderella.uzo.ins3.Lists;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Following.Holder.HolderFollowing;
import cinderella.uzo.ins3.Lists.Adapter.AdapterListViewer;
import cinderella.uzo.ins3.Lists.Adapter.AdapterListViewerOutList;
import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pepperonas.materialdialog.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FragListViewer extends BaseFragment {


    @BindView(R.id.list_viewer_recyclerview)
    ObservableRecyclerView list_viewer_recyclerview;
    @BindView(R.id.list_viewer_followings_recyclerview)
    ObservableRecyclerView list_viewer_followings_recyclerview;
    @BindView(R.id.list_viewer_inlist_textview)
    TextView list_viewer_inlist_textview;

    /**
     * Bundle keys shared by newInstance and onViewCreated. The id also serves as the TinyDB key
     * for the list's entries and, with "changed" appended, for its change flag.
     */
    private static final String ARGS_NAME = "ARGS_NAME";
    private static final String ARGS_ID = "ARGS_ID";

    /**
     * Parallel lists read from TinyDB: index i of each describes the same followed account.
     */
    public ArrayList<String> array_following_name;
    public ArrayList<String> array_following_id;
    public ArrayList<String> array_following_image;
    public ArrayList<String> array_userUrls;
    /**
     * The followings whose id is not in inline_ids, kept in the same parallel order; they become
     * list_followings_all.
     */
    public ArrayList<String> array_mirror_name;
    public ArrayList<String> array_mirror_id;
    public ArrayList<String> array_mirror_image;
    public ArrayList<String> array_mirror_userUrls;

    /**
     * Ids of the current members, filled by ArrayArranger and consulted by ArrayArrangerFollowings
     * for filtering.
     */
    ArrayList<String> inline_ids;
    ArrayList<String> lists_names;
    ArrayList<String> lists_ids;
    String args_list_name;
    String args_list_id;

    MainActivity mainActivity;
    TinyDB tinyDB;
    String content_in_list = "no";
    List<HolderLists> list_from_database;
    List<HolderLists> list_for_database;
    AdapterListViewer adapterListViewer;
    AdapterListViewerOutList adapterListViewerOutList;
    /**
     * Adder and Remover move holders between these two lists and then notify both adapters.
     * list_inlist backs the row adapter and list_followings_all backs the outside adapter.
     */
    List<HolderFollowing> list_inlist;
    List<HolderFollowing> list_followings_all;
    /**
     * Read once in onCreateView; decides whether Adder enforces limListFollow.
     */
    boolean isPro;

    public FragListViewer() {
    }

    /**
     * Packs name and id into the arguments bundle, which the framework keeps when the fragment is
     * recreated; onViewCreated reads them back.
     */
    public static FragListViewer newInstance(String listName, String listId) {
        Bundle args = new Bundle();

        args.putString(ARGS_NAME, listName);
        args.putString(ARGS_ID, listId);

        FragListViewer fragment = new FragListViewer();
        fragment.setArguments(args);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_list_viewer, container, false);
        ButterKnife.bind(this, v);
        // mainActivity is set here and used by onViewCreated and the later methods, so the
        // fragment must be attached to a MainActivity.
        mainActivity = (MainActivity) getActivity();
        // Records which screen is in front. isPro is sampled now, so a change of status takes
        // effect on the next view creation.
        mainActivity.whichTabActive = "listviewer";
        isPro = mainActivity.isPro();
        return v;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // list_inlist must exist before ArrayArranger appends parsed members to it.
        tinyDB = new TinyDB(mainActivity);
        list_inlist = new ArrayList<>();
        Bundle data = getArguments();
        if (data != null) {
            // Any failure here is swallowed, leaving the id and name as they were.
            try {
                args_list_id = data.getString(ARGS_ID);
                args_list_name = data.getString(ARGS_NAME);
                Log.i("Td - Name", args_list_id + " - " + args_list_name);
                mainActivity.updateToolbarTitle(args_list_name);
            } catch (Exception e) {
            }
        }


        // A zero-length animation of translationY to 0 snaps the activity's toolbar container back
        // into view at once.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();

        try {
            // Cached copy of the stored list; a null result or any exception leaves an empty list
            // rather than null.
            list_for_database = tinyDB.getList(args_list_id);
            if (list_for_database == null) {
                list_for_database = new ArrayList<>();
            }
        } catch (Exception e) {
            list_for_database = new ArrayList<>();
        }


        // Loading starts here; the outside list is built only after ArrayArranger finishes, from
        // its UI callback.
        ArrayArranger();
    }

    /**
     * Builds the outside list on a worker thread. It loads the four followings lists from TinyDB,
     * keeps each account whose id is not in inline_ids, wraps each kept one in a HolderFollowing
     * and installs a vertical adapter on the UI thread. Must run after ArrayArranger has filled
     * inline_ids.
     */
    void ArrayArrangerFollowings() {
        Thread rr = new Thread() {
            public void run() {
                array_mirror_name = new ArrayList<>();
                array_mirror_id = new ArrayList<>();
                array_mirror_image = new ArrayList<>();
                array_mirror_userUrls = new ArrayList<>();
                // A failing read leaves the field as it was; the loop below requires all four
                // lists to be loaded.
                try {
                    array_following_name = tinyDB.getListString(databaseFollowingNames);
                } catch (Exception e) {
                }
                try {
                    array_following_id = tinyDB.getListString(databaseFollowingIds);
                } catch (Exception e) {
                }
                try {
                    array_following_image = tinyDB.getListString(databaseFollowingImages);
                } catch (Exception e) {
                }
                try {
                    array_userUrls = tinyDB.getListString(user_urls_key_for_feed);
                } catch (Exception e) {
                }

                // The four lists are indexed together, so they must hold the same accounts in the
                // same order. For example, ids [a, b, c] with inline_ids [b] copy positions 0 and
                // 2 into the mirror lists.
                for (int i = 0; i < array_following_id.size(); i++) {
                    if (!inline_ids.contains(array_following_id.get(i))) {
                        array_mirror_name.add(array_following_name.get(i));
                        array_mirror_id.add(array_following_id.get(i));
                        array_mirror_image.add(array_following_image.get(i));
                        array_mirror_userUrls.add(array_userUrls.get(i));
                    }
                }

                list_followings_all = new ArrayList<>();
                // The entry from array_userUrls goes into setSpecIdNumber.
                for (int i = 0; i < array_mirror_id.size(); i++) {
                    HolderFollowing holderFollowing = new HolderFollowing();
                    holderFollowing.setId(array_mirror_id.get(i));
                    holderFollowing.setName(array_mirror_name.get(i));
                    holderFollowing.setSpecIdNumber(array_mirror_userUrls.get(i));
                    holderFollowing.setProfileImage(array_mirror_image.get(i));
                    list_followings_all.add(holderFollowing);
                }

                // Reversed so the last stored account is shown first, for example [a, c]
                // becomes [c, a]. The adapter is made even with no account left, so a member
                // removed later is offered here.
                Collections.reverse(list_followings_all);
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // RecyclerView work must happen on the UI thread, hence runOnUiThread.
                        // Adder and Remover later change list_followings_all and then call
                        // notifyDataSetChanged on this adapter.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        adapterListViewerOutList = new AdapterListViewerOutList(FragListViewer.this, list_followings_all);
                        list_viewer_followings_recyclerview.setLayoutManager(layoutManager);
                        list_viewer_followings_recyclerview.setAdapter(adapterListViewerOutList);
                        list_viewer_followings_recyclerview.setHasFixedSize(true);
                    }
                });
            }
        };
        new Thread(rr).start();
    }

    /**
     * Parses the stored members on a worker thread into list_inlist and inline_ids. Then, on the
     * UI thread, it shows them in a horizontal row, sets the count label and starts
     * ArrayArrangerFollowings, which depends on inline_ids.
     */
    void ArrayArranger() {
        Thread rr = new Thread() {
            public void run() {
                try {
                    inline_ids = new ArrayList<>();
                    // Reads the store again rather than using list_for_database. If it returns
                    // null, size() throws and the catch leaves an empty list, with list_inlist
                    // also left empty.
                    list_from_database = tinyDB.getList(args_list_id);
                    for (int i = 0; i < list_from_database.size(); i++) {
                        String hm = list_from_database.get(i).getList_content();
                        if (hm != null) {
                            // Stored entry: id, name, image and number joined by "%%%%%"
                            if (hm.contains("%%%%%")) {
                                // split drops trailing empty strings, so entries written by
                                // DatabaseUpdate, which end with the separator, still give four
                                // parts: "1%%%%%ann%%%%%p.jpg%%%%%9%%%%%" splits to [1, ann,
                                // p.jpg, 9].
                                String[] new_list = hm.split("%%%%%");
                                HolderFollowing holderFollowing = new HolderFollowing();
                                holderFollowing.setId(new_list[0]);
                                inline_ids.add(new_list[0]);
                                holderFollowing.setName(new_list[1]);
                                holderFollowing.setProfileImage(new_list[2]);
                                holderFollowing.setSpecIdNumber(new_list[3]);
                                holderFollowing.setHead(false);
                                list_inlist.add(holderFollowing);
                            }
                        }
                    }
                    if (list_from_database == null) {
                        list_from_database = new ArrayList<>();
                    }
                } catch (Exception e) {
                    list_from_database = new ArrayList<>();
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        adapterListViewer = new AdapterListViewer(FragListViewer.this, list_inlist);
                        list_viewer_recyclerview.setLayoutManager(layoutManager);
                        list_viewer_recyclerview.setAdapter(adapterListViewer);
                        list_viewer_recyclerview.setHasFixedSize(true);
                        // The size is concatenated with the closing parenthesis; for example,
                        // three members give "In lists (3)".
                        list_viewer_inlist_textview.setText("In lists (" + String.valueOf(list_inlist.size() + ")"));
                        // Called here so the outside list is filtered only after inline_ids is
                        // complete.
                        ArrayArrangerFollowings();
                    }
                });
            }
        };
        new Thread(rr).start();
    }

    /**
     * Asks for confirmation, then fetches the account's profile JSON by id with Ion. On success it
     * rewrites that account's image both in the stored entry and in list_inlist, at the same
     * positions. position is used only if no holder in list_inlist has this id.
     */
    public void ImageRetaker(final int position, final String id) {
        final MaterialDialog materialDialog = new MaterialDialog(new MaterialDialog.Builder(mainActivity)
                .message("Refresh image ?")
                .positiveText("Yes")
                .negativeText("Cancel")
                .positiveColor(R.color.green)
                .negativeColor(R.color.all_theme_color)
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The id is used as the profile path segment. The reply must contain
                        // graphql.user.profile_pic_url, or the JSON calls throw into the catch
                        // below.
                        String postCodeRequest = "https://www.instagram.com/" + id + "/?__a=1";
                        Ion.with(getActivity())
                                .load(postCodeRequest)
                                .asString()
                                .setCallback(new FutureCallback<String>() {
                                    @Override
                                    public void onCompleted(Exception e, String result) {

                                        // A null result, whatever e holds, shows the
                                        // empty-response message.
                                        if (result != null) {
                                            try {
                                                JSONObject userDetails = new JSONObject(result);
                                                String specImage = userDetails.getJSONObject("graphql").getJSONObject("user").getString("profile_pic_url");
                                                List<HolderLists> list_for_database = tinyDB.getList(args_list_id);
                                                // Only the first stored entry with this id is
                                                // replaced, in place at index i, so the stored order
                                                // is kept; the break after the toast stops the scan.
                                                for (int i = 0; i < list_for_database.size(); i++) {
                                                    String debone = list_for_database.get(i).getList_content();
                                                    String[] new_list = debone.split("%%%%%");
                                                    if (id.equals(new_list[0])) {
                                                        list_for_database.remove(i);
                                                        HolderLists hl = new HolderLists();
                                                        hl.setList_id(args_list_id);
                                                        hl.setList_name(args_list_name);
                                                        // The rebuilt content has no trailing separator,
                                                        // unlike DatabaseUpdate's, and split reads both
                                                        // forms alike.
                                                        hl.setList_content(new_list[0] + "%%%%%" + new_list[1] + "%%%%%" + specImage + "%%%%%" + new_list[3]);
                                                        list_for_database.add(i, hl);
                                                        tinyDB.putList(args_list_id, list_for_database);

                                                        int pos = position;
                                                        // Searches list_inlist by id and replaces the holder
                                                        // at the found index, for example 2, falling back to
                                                        // position when no holder matches.
                                                        for (int j = 0; j < list_inlist.size(); j++) {
                                                            if (id.equals(list_inlist.get(j).getId())) {
                                                                pos = j;
                                                                break;
                                                            }
                                                        }
                                                        list_inlist.remove(pos);
                                                        HolderFollowing holderFollowing = new HolderFollowing();
                                                        holderFollowing.setId(new_list[0]);
                                                        holderFollowing.setName(new_list[1]);
                                                        holderFollowing.setProfileImage(specImage);
                                                        holderFollowing.setSpecIdNumber(new_list[3]);
                                                        holderFollowing.setHead(false);
                                                        list_inlist.add(pos, holderFollowing);
                                                        adapterListViewer.notifyDataSetChanged();

                                                        Toasty.success(mainActivity, "refreshed", Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                }
                                            } catch (Exception ee) {
                                                Toasty.error(mainActivity, "Error happen TR01", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toasty.error(mainActivity, "Error happen. Empty user response. Try again", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                    }
                }));
        materialDialog.show();
    }

    /**
     * After confirmation, moves the member at position back to the front of the outside list. It
     * then removes the first stored entry with id, saves the list and sets the changed flag.
     * Finally it drops the member from the row and refreshes both adapters and the count. position
     * and id must refer to the same member.
     */
    public void Remover(final int position, final String id) {
        Log.i("Rev", id);
        final MaterialDialog materialDialog = new MaterialDialog(new MaterialDialog.Builder(mainActivity)
                .message("Remove " + id + " from " + args_list_name + " ?")
                .positiveText("Remove")
                .negativeText("Cancel")
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        try {
                            // The member goes to index 0 of the outside list; any exception in
                            // this block is caught and only logged.
                            list_followings_all.add(0, list_inlist.get(position));
                            List<HolderLists> list_for_database = tinyDB.getList(args_list_id);
                            for (int i = 0; i < list_for_database.size(); i++) {
                                String debone = list_for_database.get(i).getList_content();
                                String[] new_list = debone.split("%%%%%");

                                if (id.equals(new_list[0])) {
                                    list_for_database.remove(i);
                                    break;
                                }
                            }
                            tinyDB.putList(args_list_id, list_for_database);
                            // Sets the flag stored under the list id with "changed" appended, the
                            // same flag DatabaseUpdate sets.
                            tinyDB.putBoolean(args_list_id + "changed", true);
                            Log.i("Remover 2", String.valueOf(tinyDB.getList(args_list_id).size()));

                            list_inlist.remove(position);
                            adapterListViewer.notifyDataSetChanged();
                            adapterListViewerOutList.notifyDataSetChanged();
                            list_viewer_inlist_textview.setText("In lists (" + String.valueOf(list_inlist.size() + ")"));
                        } catch (Exception e) {
                            Log.i("Remover", "Error catch 04");
                        }
                    }
                }));
        materialDialog.show();
    }

    /**
     * Moves the outside account at position into the list. Pro users have no limit; others may add
     * only while the list holds fewer than limListFollow members. With a limit of 5, for example,
     * a sixth add is refused with a dialog offering deals.
     */
    public void Adder(final int position) {
        Log.i("Adder", "working");
        boolean ujo = false;
        if (isPro) {
            ujo = true;
        } else {
            if (list_inlist.size() < limListFollow) {
                ujo = true;
                Log.i("Size", String.valueOf(list_inlist.size()));
            }
        }

        if (ujo) {
            // The fields are read before the holder is removed, so DatabaseUpdate can persist
            // them.
            String id = list_followings_all.get(position).getId();
            String name = list_followings_all.get(position).getName();
            String photo = list_followings_all.get(position).getProfileImage();
            String number = list_followings_all.get(position).getSpecIdNumber();


            // The account appears first in the row, while DatabaseUpdate appends it to the end of
            // the stored list, so a later reload shows it last.
            list_inlist.add(0, list_followings_all.get(position));
            list_followings_all.remove(position);
            adapterListViewer.notifyDataSetChanged();
            adapterListViewerOutList.notifyDataSetChanged();
            list_viewer_inlist_textview.setText("In lists (" + String.valueOf(list_inlist.size() + ")"));

            DatabaseUpdate(id, name, photo, number);


        } else {
            new MaterialDialog.Builder(getActivity())
                    .message(getString(R.string.limit_list_follow))
                    .positiveText("Check deals")
                    .positiveColor(R.color.green)
                    .negativeText("Ok")
                    .negativeColor(R.color.all_theme_color)
                    .buttonCallback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // mFragmentNavigation may be null, in which case Check deals does
                            // nothing more.
                            if (mFragmentNavigation != null) {
                                mFragmentNavigation.pushFragment(FragDeal.newInstance());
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

    /**
     * Appends one member to the stored list on a worker thread. The read, append and write run
     * under a lock on this fragment, so two DatabaseUpdate threads cannot both read the same list
     * and overwrite each other's entry. The content ends with the separator, which ArrayArranger's
     * split ignores.
     */
    public void DatabaseUpdate(final String id, final String name, final String photo, final String number) {
        Thread rev = new Thread() {
            public void run() {
                synchronized (FragListViewer.this) {
                    try {
                        // Reloaded from the store each time rather than taken from the cached
                        // field, so edits saved by Remover or ImageRetaker are kept.
                        list_for_database = tinyDB.getList(args_list_id);
                        if (list_for_database == null) {
                            list_for_database = new ArrayList<>();
                        }
                    } catch (Exception e) {
                        list_for_database = new ArrayList<>();
                    }

                    HolderLists hl = new HolderLists();
                    hl.setList_id(args_list_id);
                    hl.setList_name(args_list_name);
                    hl.setList_content(id + "%%%%%" + name + "%%%%%" + photo + "%%%%%" + number + "%%%%%");
                    list_for_database.add(hl);
                    tinyDB.putList(args_list_id, list_for_database);
                    tinyDB.putBoolean(args_list_id + "changed", true);
                }
            }
        };
        new Thread(rev).start();
    }


}
