/*
 * Builds a new named list from the accounts the user follows. On first view creation,
 * ArrayArranger loads the stored following data on a background thread. It then hands two adapters
 * to the UI thread: a vertical one over every account and a horizontal one over the accounts
 * picked so far. InListAdder and InListRemover move one entry between those two lists and refresh
 * both adapters. Tapping done turns the name into an id and stores one record per picked account
 * under that id, adding the name and id to the saved lists or asking before overwriting. When the
 * view is recreated on the same fragment, NotFirstArranger reattaches the kept adapters instead of
 * reloading.
 */
package cinderella.uzo.ins3.Lists;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Deal.FragDeal;
import cinderella.uzo.ins3.Following.Holder.HolderFollowing;
import cinderella.uzo.ins3.Lists.Adapter.AdapterListMakerInList;
import cinderella.uzo.ins3.Lists.Adapter.AdapterListMakerOutlist;
import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.pepperonas.materialdialog.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragListMaker extends BaseFragment {

    @BindView(R.id.list_maker_edittext) EditText list_maker_edittext;
    @BindView(R.id.list_maker_edittext_opener_view) View list_maker_edittext_opener_view;
    @BindView(R.id.list_maker_done_lay)RelativeLayout list_maker_done_lay;
    @BindView(R.id.list_maker_main_lay) LinearLayout list_maker_main_lay;
    @BindView(R.id.listmaker_inlists_lay) CardView listmaker_inlists_lay;
    @BindView(R.id.list_maker_followings_recyclerview) ObservableRecyclerView list_maker_followings_recyclerview;
    @BindView(R.id.listmaker_inlists_recyclerview) ObservableRecyclerView listmaker_inlists_recyclerview;
    @BindView(R.id.listmaker_inlists_linlay) LinearLayout listmaker_inlists_linlay;

    MainActivity mainActivity;
    TinyDB tinyDB;
    /**
     * Instance flag, so it outlives the view being destroyed and recreated while the fragment
     * object is kept; it chooses between loading the data and reusing what was loaded.
     */
    boolean firstTimeOpen = true;
    /**
     * Records written by the done handler; created once on first open and only appended to within
     * this class.
     */
    List<HolderLists> list_for_database;
    /**
     * Accounts picked for the new list; list_followings_all holds the rest, and every move keeps
     * each loaded account in exactly one of the two.
     */
    List<HolderFollowing> list_inlists;
    AdapterListMakerInList adapterListMakerInList;
    AdapterListMakerOutlist adapterListMakerOutlist;
    List<HolderFollowing> list_followings_all;
    public ArrayList<String> array_following_id, array_following_image, array_userUrls, array_following_name;
    ArrayList<String> lists_names;
    ArrayList<String> lists_ids;
    /**
     * Id derived from the typed name, held in a field so the overwrite dialog's callback can use
     * it after the click handler returns.
     */
    String list_id_for_click;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_list_maker, container, false);
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        mainActivity.updateToolbarTitle("Make list");
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tinyDB = new TinyDB(mainActivity);
        // A zero-length animation sets the toolbar container's vertical offset to 0 at once, so
        // the toolbar is fully in place whenever this screen appears.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();
        if (firstTimeOpen){
            firstTimeOpen = false;
            list_for_database = new ArrayList<>();
            ArrayArranger();
            Onclicks();
        }else{
            // The fragment and its lists were kept but the views are new, so only layout managers
            // and adapters are attached again.
            NotFirstArranger();
            Onclicks();
        }
    }

    private void showInputMethod(EditText view) {
        try {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state; any exception is ignored.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }catch (Exception ex){}
    }
    void Onclicks(){
        list_maker_edittext_opener_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes and hides the video panel, then hides the opener, so this runs at most
                // once per view creation.
                mainActivity.draggable_view_video.closeToRight();
                mainActivity.draggable_view_video.setVisibility(View.GONE);
                list_maker_edittext_opener_view.setVisibility(View.GONE);
                showInputMethod(list_maker_edittext);
            }
        });

        list_maker_done_lay.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   try{
                   String list_name = list_maker_edittext.getText().toString();
                   // Same rules as on the edit screen: under two characters, or only whitespace,
                   // gets a dialog.
                   if (list_name.length() > 1 && list_name.trim().length() > 0) {
                       if (list_name.equals("  ")){

                       }else {
                           try {
                               // The id is the name with every space turned into an underscore:
                               // "Gym Buddies" gives "Gym_Buddies" and "a b c" gives "a_b_c".
                               list_id_for_click = list_name;
                               if (list_id_for_click.contains(" ")) {
                                   list_id_for_click = list_id_for_click.replace(" ", "_");
                               }
                               try {
                                   // Missing or unreadable names and ids lists start empty, so the
                                   // first list ever made still saves; both lists grow together,
                                   // so a name and its id share an index.
                                   lists_names = tinyDB.getListString(getString(R.string.database_list_names));
                                   if (lists_names == null) {
                                       lists_names = new ArrayList<String>();
                                   }
                               } catch (Exception ex) {
                                   lists_names = new ArrayList<String>();
                               }
                               try {
                                   lists_ids = tinyDB.getListString(getString(R.string.database_list_ids));
                                   if (lists_ids == null) {
                                       lists_ids = new ArrayList<String>();
                                   }
                               } catch (Exception ex) {
                                   lists_ids = new ArrayList<String>();
                               }

                               // Uniqueness is judged by id, not name: "Gym Buddies" and
                               // "Gym_Buddies" map to the same id, and whichever comes second goes
                               // to the overwrite dialog.
                               if (!lists_ids.contains(list_id_for_click)) {
                                   lists_names.add(list_name);
                                   lists_ids.add(list_id_for_click);

                                   // Each picked account becomes one record whose content joins
                                   // id, name, profile image and spec id number with "%%%%%" and
                                   // ends with it too, e.g. 42, ann, pic, u1 gives
                                   // 42%%%%%ann%%%%%pic%%%%%u1%%%%%.
                                   if (list_inlists.size() > 0) {
                                       for (int i = 0; i < list_inlists.size(); i++) {
                                           HolderFollowing currentlist = list_inlists.get(i);
                                           HolderLists hl = new HolderLists();
                                           hl.setList_id(list_id_for_click);
                                           hl.setList_name(list_name);
                                           hl.setList_content(currentlist.getId() + "%%%%%" + currentlist.getName() + "%%%%%" + currentlist.getProfileImage() + "%%%%%" + currentlist.getSpecIdNumber() + "%%%%%");
                                           list_for_database.add(hl);
                                       }
                                       // Records are stored with the id itself as the key, and the
                                       // names and ids lists under their own keys, all before
                                       // going back.
                                       tinyDB.putList(list_id_for_click, list_for_database);
                                       tinyDB.putListString(getString(R.string.database_list_names), lists_names);
                                       tinyDB.putListString(getString(R.string.database_list_ids), lists_ids);
                                       mainActivity.onBackPressed();

                                   } else {
                                       // With no account picked the list is still created, but
                                       // only its name and id are stored and no records are
                                       // written under the id.
                                       tinyDB.putListString(getString(R.string.database_list_names), lists_names);
                                       tinyDB.putListString(getString(R.string.database_list_ids), lists_ids);
                                       mainActivity.onBackPressed();
                                   }
                               } else {
                                   // The id already exists, so the names and ids lists are left
                                   // alone; the dialog only decides whether the records under that
                                   // id are written again.
                                   MaterialDialog ms = new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("You have another list with that name. Do you want to overwrite ?")
                                           .positiveText("Overwrite")
                                           .negativeText("Cancel")
                                           .buttonCallback(new MaterialDialog.ButtonCallback() {
                                               @Override
                                               public void onPositive(MaterialDialog dialog) {
                                                   super.onPositive(dialog);
                                                   try {
                                                       // Overwrite writes only when at least one account is
                                                       // picked; with none, nothing is stored and the
                                                       // screen stays open.
                                                       if (list_inlists.size() > 0) {
                                                           for (int i = 0; i < list_inlists.size(); i++) {
                                                               HolderFollowing currentlist = list_inlists.get(i);
                                                               HolderLists hl = new HolderLists();
                                                               hl.setList_id(list_id_for_click);
                                                               hl.setList_name(list_name);
                                                               hl.setList_content(currentlist.getId() + "%%%%%" + currentlist.getName() + "%%%%%" + currentlist.getProfileImage() + "%%%%%" + currentlist.getSpecIdNumber() + "%%%%%");
                                                               list_for_database.add(hl);
                                                           }
                                                           tinyDB.putList(list_id_for_click, list_for_database);
                                                           // After rewriting the records, sets a boolean under
                                                           // the id followed by "changed".
                                                           tinyDB.putBoolean(list_id_for_click + "changed", true);
                                                           mainActivity.onBackPressed();

                                                       }
                                                   } catch (Exception ex) {
                                                       // Any failure while writing shows the short error
                                                       // toast, and a failure in showing the toast is
                                                       // ignored as well.
                                                       try{
                                                           Toasty.error(mainActivity, "Error happen Stdb01", Toast.LENGTH_SHORT).show();
                                                       }catch (Exception exx){}
                                                   }
                                               }
                                           }));
                                   ms.show();
                               }
                           } catch (Exception ex) {
                               try{
                                   Toasty.error(mainActivity, "Error happen Stdb01", Toast.LENGTH_SHORT).show();
                               }catch (Exception exx){}
                           }
                       }
                   }else{
                       MaterialDialog ms = new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("Need at least two character").positiveText("Ok"));
                       ms.show();
                   }
                   }catch (Exception ex){}
               }
        });
    }

    /**
     * Reuses adapterListMakerOutlist and adapterListMakerInList with fresh LinearLayoutManagers,
     * since a layout manager can be attached to only one RecyclerView. If ArrayArranger found no
     * accounts, both adapters are still null and the views get no adapter.
     */
    void NotFirstArranger(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list_maker_followings_recyclerview.setLayoutManager(layoutManager);
        list_maker_followings_recyclerview.setAdapter(adapterListMakerOutlist);
        list_maker_followings_recyclerview.setHasFixedSize(true);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        listmaker_inlists_recyclerview.setLayoutManager(layoutManager2);
        listmaker_inlists_recyclerview.setAdapter(adapterListMakerInList);
        listmaker_inlists_recyclerview.setHasFixedSize(true);
        // Reveals the picked-accounts card only when picks remain from before the view was
        // recreated.
        if (list_inlists.size() > 0){
            listmaker_inlists_lay.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Loads four parallel string lists off the UI thread, builds one HolderFollowing per stored
     * id, and when any exist creates the adapters on the UI thread. It also creates
     * list_followings_all and list_inlists, so both are null until this thread has run.
     */
    void ArrayArranger() {
        Thread t = new Thread() {
            @Override
            public void run() {

                // Each read is guarded on its own; a failed read leaves its field as it was, which
                // is null on first open.
                try {
                    array_following_name = tinyDB.getListString(databaseFollowingNames);
                } catch (Exception ex) {
                }
                try {
                    array_following_id = tinyDB.getListString(databaseFollowingIds);
                } catch (Exception ex) {
                }
                try {
                    array_following_image = tinyDB.getListString(databaseFollowingImages);
                } catch (Exception ex) {
                }
                try {
                    array_userUrls = tinyDB.getListString(user_urls_key_for_feed);
                } catch (Exception ex) {
                }

                list_followings_all = new ArrayList<>();
                list_inlists = new ArrayList<>();

                // The four lists are read at the same index, so they must be parallel, with names,
                // urls and images at least as long as ids. A shorter one throws
                // IndexOutOfBoundsException and a null ids list throws NullPointerException,
                // neither caught in this thread.
                for (int i = 0; i < array_following_id.size(); i++) {
                    HolderFollowing holderFollowing = new HolderFollowing();
                    holderFollowing.setId(array_following_id.get(i));
                    holderFollowing.setName(array_following_name.get(i));
                    holderFollowing.setSpecIdNumber(array_userUrls.get(i));
                    holderFollowing.setProfileImage(array_following_image.get(i));
                    list_followings_all.add(holderFollowing);
                }

                // Adapters are created when there is a followed account to offer.
                // Reversing puts the last stored account first.
                if (list_followings_all.size() > 0) {
                    Collections.reverse(list_followings_all);
                    // Views and adapters must be touched on the UI thread, so the lists built here
                    // are handed over through runOnUiThread.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            adapterListMakerOutlist = new AdapterListMakerOutlist(FragListMaker.this, list_followings_all);
                            list_maker_followings_recyclerview.setLayoutManager(layoutManager);
                            list_maker_followings_recyclerview.setAdapter(adapterListMakerOutlist);
                            list_maker_followings_recyclerview.setHasFixedSize(true);

                            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            // The picked list starts empty here and fills through InListAdder.
                            adapterListMakerInList = new AdapterListMakerInList(FragListMaker.this, list_inlists);
                            listmaker_inlists_recyclerview.setLayoutManager(layoutManager2);
                            listmaker_inlists_recyclerview.setAdapter(adapterListMakerInList);
                            listmaker_inlists_recyclerview.setHasFixedSize(true);

                        }
                    });
                }
            }
        };
        // t serves only as the Runnable of a second Thread, whose start runs t's run on a
        // background thread.
        new Thread(t).start();
    }

    /**
     * Moves the account at position in the full list into the picked list. The first pick skips
     * both the pro check and limListFollow and reveals the picked card. Later picks need a pro
     * account or fewer than limListFollow picks so far; otherwise a dialog offers the deals
     * screen.
     */
    public void InListAdder(int position){
        if (list_inlists.size() < 1){

            // The entry is read before it is removed from the full list; reversing these two steps
            // would move the account that shifted into that position.
            list_inlists.add(list_followings_all.get(position));
            list_followings_all.remove(position);

            // Both backing lists changed, so both adapters are refreshed.
            adapterListMakerInList.notifyDataSetChanged();
            adapterListMakerOutlist.notifyDataSetChanged();

            listmaker_inlists_lay.setVisibility(View.VISIBLE);

        }else{
            boolean goFurther = false;
            if (mainActivity.isPro()){
                goFurther = true;
            }
            // Compared against the count before adding: with n picks already made, one more is
            // allowed while n is below limListFollow.
            if (list_inlists.size() < limListFollow){
                goFurther = true;
            }

            if (goFurther){
                list_inlists.add(list_followings_all.get(position));
                list_followings_all.remove(position);

                adapterListMakerInList.notifyDataSetChanged();
                adapterListMakerOutlist.notifyDataSetChanged();

            }else{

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
                                // If mFragmentNavigation is unset, the positive button pushes no
                                // screen.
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

    }
    /**
     * Undoes a pick, putting the account back at the top of the full list rather than at its old
     * place. Example: with picked [A, B], position 1 gives a full list starting with B and picked
     * [A].
     */
    public void InListRemover(int position){

        list_followings_all.add(0,list_inlists.get(position));
        list_inlists.remove(position);

        adapterListMakerInList.notifyDataSetChanged();
        adapterListMakerOutlist.notifyDataSetChanged();

        // Hides the picked card once the last pick is gone, matching the reveal in InListAdder.
        if (list_inlists.size() < 1){
            listmaker_inlists_lay.setVisibility(View.GONE);
        }
    }



}
