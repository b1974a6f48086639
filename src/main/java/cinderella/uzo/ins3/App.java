/*
 * Application subclass that, when the process starts, sets up the Fresco image library and two
 * helpers, then reads remote configuration and eight category lists from Firebase Realtime
 * Database. FireArranger listens under the APP node. It copies values for messages, update and
 * block flags, an about text, deal values and three server lists into the Methods helper or TinyDB
 * storage, and acts only on the first value that arrives for each node. Each RowTaker method
 * listens to one top-level category node and appends one HolderDiscover per child to a public
 * array_all_row list. WhatIsWhat must create those lists, each starting with a shared header
 * entry, before any RowTaker is called. All of this work is asynchronous, so the stored values and
 * public lists keep filling in after onCreate has returned.
 */
package cinderella.uzo.ins3;

import android.app.Application;
import android.util.Log;

import cinderella.uzo.ins3.Discover.Holder.HolderDiscover;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Other code reads this state directly. The three server lists and the eight discover-row lists
 * are public and keep growing as Firebase callbacks run, long after onCreate has finished.
 */
public class App extends Application {

    /**
     * Built in onCreate before FireArranger is called, because nearly every FireArranger callback
     * writes a remote setting through it.
     */
    Methods methods;
    /**
     * Built in onCreate with the application context, then replaced by a new instance on the base
     * context each time a server or deal list is saved.
     */
    TinyDB tinydb;

    /**
     * Matched by substring against the remote block version text. The asterisks let the server
     * list several versions in one string. For example, "*1.3.release**1.4.release*" contains
     * "*1.4.release*", so this build is blocked.
     */
    protected String appVersionForBlock = "*1.4.release*";
    /**
     * Matched by substring against the remote v value. A remote "1.4.release" contains it and
     * clears the update flag, while "1.5.release" does not contain it and sets the flag.
     */
    protected String appVersionForUpdate = "1.4.release";

    /**
     * Shared Firebase handle and the APP reference; the child listener uses mRef to build every
     * configuration path below APP.
     */
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference mRef;

    /**
     * One-shot guards, one per remote node, shared by every listener registration FireArranger
     * makes. Once a flag is true, later values for that node are ignored until the process
     * restarts, including server edits made while the app runs. fireT0 guards registering the
     * firstTime listener; fireT1 to fireT8 guard whatToSay, showAlways, changes, v, explain, block
     * version, blockAll and about; fireT9 to fireT18 guard the ten deal nodes; fireT19 guards
     * workingOn; fireT20 to fireT31 guard the server nodes; fireT32 guards def_popular_server.
     */
    private boolean fireT0,fireT1,fireT2,fireT3,fireT4,fireT5,fireT6,fireT7,fireT8,fireT9,fireT10,fireT11,fireT12,fireT13,fireT14,fireT15,fireT16,fireT17,fireT18,fireT19,fireT20,fireT21,fireT22,fireT23,fireT24,fireT25,fireT26,fireT27,fireT28,fireT29,fireT30,fireT31,fireT32;
    /**
     * Set only when the whatToSay callback stores a new message in this process. The showAlways
     * callback checks it so that it does not store the message a second time.
     */
    private boolean isFireMessageShowed;
    /**
     * Last whatToSay value. The showAlways callback reads it as it stands, which is still null if
     * whatToSay has not been delivered yet.
     */
    private String fireMessage;
    /**
     * Remote release notes after "|||" has been turned into line breaks. It starts empty, and a
     * failed replace in the changes callback leaves it that way.
     */
    private String fireChanges = "";
    /**
     * Filled only by the explain callback and read by both block callbacks at the moment they run.
     */
    private String fireBlockExplain = "";

    /**
     * Values from d0 to d4 in the order their callbacks ran. The d4 callback saves the list to
     * TinyDB under database_deal_numbers, with whatever entries exist at that moment.
     */
    ArrayList<String> array_deal_numbers = new ArrayList();
    String database_deal_numbers = "database_deal_numbers";
    /**
     * Values from d_exp_1 to d_exp_5 in callback order. The d_exp_5 callback saves the list under
     * database_deal_exps.
     */
    ArrayList<String> array_deal_exps = new ArrayList();
    String database_deal_exps = "database_deal_exps";

    /**
     * Each server list collects the fullsize, fullsizeIndex, gridMain and next values of one
     * server node as strings, in callback order. The list is saved under the key on the line after
     * it when that server's next value arrives. A missing node is stored as the text "null"
     * because String.valueOf is used.
     */
    public ArrayList<String> array_server_inhy = new ArrayList();
    String dat_ser_ar_inhy = "dat_ser_ar_inhy";
    public ArrayList<String> array_server_inramu = new ArrayList();
    String dat_ser_ar_inramu = "dat_ser_ar_inramu";
    public ArrayList<String> array_server_minta = new ArrayList();
    String dat_ser_ar_minta = "dat_ser_ar_minta";

    /**
     * Discover rows, created by WhatIsWhat and filled by the RowTaker methods. Row numbers do not
     * follow RowTaker numbers: row 1 holds Most Followed, 2 Actors, 3 Actress, 4 Singers, 5
     * Athletes, 6 Brands, 7 ShouldCheck, and the oola list holds Oola.
     */
    public ArrayList<HolderDiscover> array_all_row_1;
    public ArrayList<HolderDiscover> array_all_row_2;
    public ArrayList<HolderDiscover> array_all_row_3;
    public ArrayList<HolderDiscover> array_all_row_4;
    public ArrayList<HolderDiscover> array_all_row_5;
    public ArrayList<HolderDiscover> array_all_row_6;
    public ArrayList<HolderDiscover> array_all_row_7;
    public ArrayList<HolderDiscover> array_all_row_oola;

    /**
     * Runs once per process before any activity starts. The order of the steps inside matters
     * because later steps use what earlier steps create.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco is set up first so that it is ready before any screen loads images through it.
        Fresco.initialize(this);
        // tinydb and methods are created before FireArranger, whose callbacks use both of them.
        tinydb = new TinyDB(getApplicationContext());
        methods = new Methods(getBaseContext());

        // WhatIsWhat must come before the RowTaker calls, because their callbacks append to the
        // row lists it creates.
        WhatIsWhat();
        // FireArranger only registers a listener and returns; the configuration values arrive
        // later through callbacks.
        FireArranger();
        // Each RowTaker also only registers a child listener and returns at once. Rows fill later,
        // on the main thread, as Firebase delivers children.
        RowTaker1(); RowTaker2(); RowTaker3(); RowTaker4(); RowTaker5(); RowTaker6(); RowTaker7(); RowTakerOola();

    }

    /**
     * Creates the eight row lists and places one header entry at index 0 of each, so real entries
     * start at index 1. Calling it again replaces all eight lists with fresh ones holding only the
     * header.
     */
    void WhatIsWhat(){
        array_all_row_1 = new ArrayList<>();
        array_all_row_2 = new ArrayList<>();
        array_all_row_3 = new ArrayList<>();
        array_all_row_4 = new ArrayList<>();
        array_all_row_5 = new ArrayList<>();
        array_all_row_6 = new ArrayList<>();
        array_all_row_7= new ArrayList<>();
        array_all_row_oola= new ArrayList<>();

        // This single header instance is added to all eight lists, so a change made to it through
        // one list shows in every list.
        HolderDiscover holderDiscover = new HolderDiscover();
        holderDiscover.setHead(true);
        array_all_row_1.add(holderDiscover);
        array_all_row_2.add(holderDiscover);
        array_all_row_3.add(holderDiscover);
        array_all_row_4.add(holderDiscover);
        array_all_row_5.add(holderDiscover);
        array_all_row_6.add(holderDiscover);
        array_all_row_7.add(holderDiscover);
        array_all_row_oola.add(holderDiscover);
    }
    /**
     * Reads configuration under the APP node. Every value listener is registered inside
     * onChildAdded of one child listener on APP, and each callback checks and then sets its own
     * fireT flag before doing any work.
     */
    private void FireArranger() {
        //database işlemleri
        firebaseDatabase = FirebaseDatabase.getInstance();
        // Child events on APP only act as a trigger; the snapshot passed to onChildAdded is never
        // read. onChildAdded runs once for each existing child of APP and again for each child
        // added later, so the registration block below can run several times. The shared flags
        // keep the effect to one per node.
        mRef = firebaseDatabase.getReference("APP");
        //  *******************   listener
        mRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot dataSnapshot, String previousChildKey) {
                //fire için alt bilgi tespiti
                DatabaseReference mMessage = mRef.child("message");
                // whatToSay and showAlways feed the two message listeners further down in this
                // block. firstTime is handled immediately below.
                final DatabaseReference mWhatToSay = mMessage.child("whatToSay");
                DatabaseReference mShowAlways = mMessage.child("showAlways");

                // fireT0 is checked before registering, so the firstTime listener is attached only
                // during the first onChildAdded. The listener itself has no guard and runs again
                // each time firstTime changes on the server.
                if(!fireT0){
                    fireT0 = true;
                    DatabaseReference mFirstTime = mMessage.child("firstTime");
                    mFirstTime.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The value is stored only while Methods reports that the first-time
                            // text has not been taken. After that, later server edits are dropped.
                            // A missing node gives null from getValue, and that null is passed on.
                            if(!methods.GetFireFirstTimeTaken()){
                                String fireFirstTimeMessage = dataSnapshot.getValue(String.class);
                                methods.SetFireFirstTime(fireFirstTimeMessage);
                            }

                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) { }
                    });
                }


                //fire için güncelleme tespiti
                DatabaseReference mVersion = mRef.child("version");
                // v holds the current version text and changes holds the release notes; listeners
                // near the end of this block consume both.
                DatabaseReference mV = mVersion.child("v");
                DatabaseReference mChanges = mVersion.child("changes");
                //block fire için
                DatabaseReference mBlock = mRef.child("block");
                // blockAll, explain and version drive the three block listeners near the end of
                // this block.
                DatabaseReference mBlockAll = mBlock.child("blockAll");
                DatabaseReference mBlockExplain = mBlock.child("explain");
                DatabaseReference mBlockVersion = mBlock.child("version");
                // *********************** deal element
                DatabaseReference mAbout = mRef.child("about");
                DatabaseReference mAbout_text = mAbout.child("text");

                // d0 to d4 feed array_deal_numbers and d_exp_1 to d_exp_5 feed array_deal_exps,
                // each in callback order.
                DatabaseReference mDeals = mRef.child("deals");
                DatabaseReference mDeal = mDeals.child("d0");
                DatabaseReference mDeal_S = mDeals.child("d1");
                DatabaseReference mDeal_M = mDeals.child("d2");
                DatabaseReference mDeal_L = mDeals.child("d3");
                DatabaseReference mDeal_XL = mDeals.child("d4");
                DatabaseReference mDeal_Exp_1 = mDeals.child("d_exp_1");
                DatabaseReference mDeal_Exp_2 = mDeals.child("d_exp_2");
                DatabaseReference mDeal_Exp_3 = mDeals.child("d_exp_3");
                DatabaseReference mDeal_Exp_4 = mDeals.child("d_exp_4");
                DatabaseReference mDeal_Exp_5 = mDeals.child("d_exp_5");
                // ************************* servers

                DatabaseReference mServers = mRef.child("servers");
                // The inhy, inramu and minta nodes each have the same four children. The same
                // pattern repeats for each node: three listeners only append, and the next
                // listener appends and then saves the list.
                DatabaseReference mServers_inhy = mServers.child("inhy");
                DatabaseReference mServers_inhy_fullsize = mServers_inhy.child("fullsize");
                DatabaseReference mServers_inhy_fullSizeIndex = mServers_inhy.child("fullsizeIndex");
                DatabaseReference mServers_inhy_gridMain = mServers_inhy.child("gridMain");
                DatabaseReference mServers_inhy_next = mServers_inhy.child("next");

                // Sets a default popular-server option from the remote value unless the TinyDB
                // boolean stored under the defPopularServerChanged resource string is true.
                DatabaseReference mServers_def_popular = mServers.child("def_popular_server");
                mServers_def_popular.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT32){
                            fireT32 = true;
                            try {
                                if(!tinydb.getBoolean(getString(R.string.defPopularServerChanged))){
                                    // String.valueOf turns a missing node into "null". Only "one"
                                    // and "two" choose options 1 and 2, and every other value, a
                                    // missing one included, falls to option 3. For example, a
                                    // remote "two" leads to SetOptionPopularServer(2).
                                    if(String.valueOf(dataSnapshot.getValue()).equals("one")){
                                        Log.i("APP", "POP SERVER ONE SETTED");
                                        methods.SetOptionPopularServer(1);

                                    }else if(String.valueOf(dataSnapshot.getValue()).equals("two")){
                                        Log.i("APP", "POP SERVER TWO SETTED");
                                        methods.SetOptionPopularServer(2);
                                    }else{
                                        Log.i("APP", "POP SERVER THREE SETTED");
                                        methods.SetOptionPopularServer(3);
                                    }
                                }
                            }catch (Exception e){
                                Log.i("APP", "POP SERVER CATCH ERROR");
                            }


                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {}
                });

                // Appends the inhy fullsize value; this callback does not save the list.
                mServers_inhy_fullsize.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT20){
                            fireT20 = true;
                            try {
                                array_server_inhy.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mServers_inhy_fullSizeIndex.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT21){
                            fireT21 = true;
                            try {
                                array_server_inhy.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mServers_inhy_gridMain.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT22){
                            fireT22 = true;
                            try {
                                array_server_inhy.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // The next value is the last one appended for inhy, and this callback is the only
                // place that saves the inhy list. The saved list holds exactly the entries present
                // when this callback runs, in the order they were appended.
                mServers_inhy_next.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT23){
                            fireT23 = true;
                            try {
                                array_server_inhy.add(String.valueOf(dataSnapshot.getValue()));
                                // A fresh TinyDB on the base context replaces the field before the
                                // write. Any exception here is swallowed, and the list is then not
                                // saved in this run.
                                tinydb = new TinyDB(getBaseContext());
                                tinydb.putListString(dat_ser_ar_inhy, array_server_inhy);
                            } catch (Exception e) {  }
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // ************************************* inramu server
                DatabaseReference mServers_inramu = mServers.child("inramu");
                DatabaseReference mServers_inramu_fullsize = mServers_inramu.child("fullsize");
                DatabaseReference mServers_inramu_fullSizeIndex = mServers_inramu.child("fullsizeIndex");
                DatabaseReference mServers_inramu_gridMain = mServers_inramu.child("gridMain");
                DatabaseReference mServers_inramu_next = mServers_inramu.child("next");

                // Same scheme as inhy: fullsize, fullsizeIndex and gridMain only append, and next
                // appends and saves under dat_ser_ar_inramu.
                mServers_inramu_fullsize.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT24){
                            fireT24 = true;
                            try {
                                array_server_inramu.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mServers_inramu_fullSizeIndex.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT25){
                            fireT25 = true;
                            try {
                                array_server_inramu.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mServers_inramu_gridMain.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT26){
                            fireT26 = true;
                            try {
                                array_server_inramu.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // Last inramu entry; saves array_server_inramu with whatever the other three
                // inramu callbacks have added so far.
                mServers_inramu_next.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT27){
                            fireT27 = true;
                            try {
                                array_server_inramu.add(String.valueOf(dataSnapshot.getValue()));
                                tinydb = new TinyDB(getBaseContext());
                                tinydb.putListString(dat_ser_ar_inramu, array_server_inramu);
                            } catch (Exception e) {  }
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // ************************************* minta server
                DatabaseReference mServers_minta = mServers.child("minta");
                DatabaseReference mServers_minta_fullsize = mServers_minta.child("fullsize");
                DatabaseReference mServers_minta_fullSizeIndex = mServers_minta.child("fullsizeIndex");
                DatabaseReference mServers_minta_gridMain = mServers_minta.child("gridMain");
                DatabaseReference mServers_minta_next = mServers_minta.child("next");

                // Same scheme again for minta: three appends, then the next callback saves.
                mServers_minta_fullsize.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT28){
                            fireT28 = true;
                            try {
                                array_server_minta.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mServers_minta_fullSizeIndex.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT29){
                            fireT29 = true;
                            try {
                                array_server_minta.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mServers_minta_gridMain.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT30){
                            fireT30 = true;
                            try {
                                array_server_minta.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // Last minta entry; saves array_server_minta under dat_ser_ar_minta.
                mServers_minta_next.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT31){
                            fireT31 = true;
                            try {
                                array_server_minta.add(String.valueOf(dataSnapshot.getValue()));
                                tinydb = new TinyDB(getBaseContext());
                                tinydb.putListString(dat_ser_ar_minta, array_server_minta);
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                //firinfo ile ait iş
                DatabaseReference mWorkingOn = mRef.child("workingOn");
                // workingOn is passed on as text, so a missing node arrives as the string "null"
                // rather than a null reference.
                mWorkingOn.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT19){
                            fireT19 = true;
                            try {
                                methods.SetFireWorkingOn(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });
                // **************************************** deals

                mDeal.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // First deal value. Like d1 to d3, this callback only appends, and the d4
                        // callback saves the list.
                        if(!fireT9){
                            fireT9 = true;
                            try {
                                array_deal_numbers.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mDeal_S.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT10){
                            fireT10 = true;
                            try {
                                array_deal_numbers.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) { }
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mDeal_M.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT11){
                            fireT11 = true;
                            try {
                                array_deal_numbers.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) { }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mDeal_L.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT12){
                            fireT12 = true;
                            try {
                                array_deal_numbers.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) { }

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // d4 appends the final deal value and saves the whole list. If d0 to d3 have
                // already run, the stored list has five entries in the order their callbacks
                // fired.
                mDeal_XL.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT13){
                            fireT13 = true;
                            try {
                                array_deal_numbers.add(String.valueOf(dataSnapshot.getValue()));
                                tinydb = new TinyDB(getBaseContext());
                                tinydb.putListString(database_deal_numbers, array_deal_numbers);
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // First explanation value; d_exp_1 to d_exp_4 only append.
                mDeal_Exp_1.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT14){
                            fireT14 = true;
                            try {
                                array_deal_exps.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) { }

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mDeal_Exp_2.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT15){
                            fireT15 = true;
                            try {
                                array_deal_exps.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) { }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mDeal_Exp_3.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT16){
                            fireT16 = true;
                            try {
                                array_deal_exps.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) { }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mDeal_Exp_4.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT17){
                            fireT17 = true;
                            try {
                                array_deal_exps.add(String.valueOf(dataSnapshot.getValue()));
                            } catch (Exception e) { }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // d_exp_5 appends and then saves array_deal_exps under database_deal_exps.
                mDeal_Exp_5.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT18){
                            fireT18 = true;
                            try {
                                array_deal_exps.add(String.valueOf(dataSnapshot.getValue()));
                                tinydb = new TinyDB(getBaseContext());
                                tinydb.putListString(database_deal_exps, array_deal_exps);
                            } catch (Exception e) {  }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // mesajın dinlenmesi
                mWhatToSay.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Decides whether there is a new message. A value equal to the one Methods
                        // already holds, or the text "no", clears the message flag. Anything else
                        // sets the flag and stores the text. For example, stored "Hi" with remote
                        // "Hi" gives false, while remote "Sale" gives true and stores "Sale".
                        if(!fireT1){
                            fireT1 = true;
                            // getValue returns null for a missing node. The equals call below then
                            // throws, and the catch shows a toast.
                            fireMessage = dataSnapshot.getValue(String.class);
                            try {

                                if(!fireMessage.equals(methods.GetFireMessage())) {
                                    if(!fireMessage.equals("no")){
                                        isFireMessageShowed = true;
                                        methods.SetIsThereMessage(true);
                                        methods.SetFireMessageFromAppClass(fireMessage);
                                    }else{
                                        methods.SetIsThereMessage(false);
                                    }

                                }else{
                                    methods.SetIsThereMessage(false);
                                }

                            }catch (Exception e){ methods.ToastFunction("fire info error");}

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                //showAlways dinlenmesi
                mShowAlways.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // showAlways "yes" stores the current fireMessage again, even when it
                        // matches the message Methods already holds, unless whatToSay already
                        // stored a new one in this process. Any other value leaves the flag as
                        // whatToSay set it, and null ends in the catch and its toast.
                        if(!fireT2){
                            fireT2 = true;
                            String fire_showEveryTime = dataSnapshot.getValue(String.class);
                            try {
                                if(fire_showEveryTime.equals("yes") && !isFireMessageShowed) {
                                    methods.SetIsThereMessage(true);
                                    methods.SetFireMessageFromAppClass(fireMessage);
                                }
                            }catch (Exception e){ methods.ToastFunction("fire info error");}

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                //fire değişikliklerinin dinlenmesi
                mChanges.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT3){
                            fireT3 = true;
                            String from_fireChanges = dataSnapshot.getValue(String.class);
                            try {
                                // "|||" marks line breaks in the remote text. For example,
                                // "Faster|||New icons" becomes two lines joined by the platform
                                // line separator.
                                fireChanges = from_fireChanges.replace("|||", System.getProperty("line.separator"));
                                methods.SetUpdateChanges(fireChanges);
                            }catch (Exception e){ methods.ToastFunction("fire changes error");}

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                //m verisinin dinlenmesi
                mV.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT4){
                            fireT4 = true;
                            // A missing v node gives null here; contains then throws, the catch
                            // only toasts, and the update flag is left as it was.
                            String fireV = dataSnapshot.getValue(String.class);
                            try {
                                // Any remote value that does not contain appVersionForUpdate marks
                                // an update as available.
                                if(!fireV.contains(appVersionForUpdate)) {
                                    methods.SetIsThereUpdate(true);
                                }else{
                                    methods.SetIsThereUpdate(false);
                                }
                            }catch (Exception e){ methods.ToastFunction("fire info error");}

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                //**************************** block payı
                mBlockExplain.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT5){
                            fireT5 = true;
                            // Kept only in the field. The block listeners copy it into Methods
                            // when they find a block.
                            fireBlockExplain = dataSnapshot.getValue(String.class);

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // Blocks only versions listed in the remote text. The explanation copied below is
                // whatever fireBlockExplain holds at that moment.
                mBlockVersion.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT6){
                            fireT6 = true;
                            String thisBlockVersion = dataSnapshot.getValue(String.class);
                            // The null check means a missing version node simply clears the block
                            // flag. When this build's marker is found, the flag is set and the
                            // mode is stored as "update".
                            if(thisBlockVersion != null && thisBlockVersion.contains(appVersionForBlock)){
                                methods.SetFireBlock(true);
                                methods.SetFireBlockExplain(fireBlockExplain);
                                methods.SetFireBlockUpdateOrBlock("update");
                            }else{
                                methods.SetFireBlock(false);
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                mBlockAll.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT7){
                            fireT7 = true;
                            String blockAll = dataSnapshot.getValue(String.class);
                            // Only the exact string "yes" blocks every version, and any other
                            // value clears the flag. This listener has the same dependence on
                            // fireBlockExplain having arrived first as the version block. A
                            // missing node gives null here, which also clears the flag.
                            if("yes".equals(blockAll)){
                                methods.SetFireBlockAllVersions(true);
                                methods.SetFireBlockExplain(fireBlockExplain);
                                methods.SetFireBlockUpdateOrBlock("block");
                            }else{
                                methods.SetFireBlockAllVersions(false);
                            }

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });

                // **************************************** about text
                mAbout_text.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(!fireT8){
                            fireT8 = true;
                            String aboutText = dataSnapshot.getValue(String.class);
                            // The about text goes to Methods unchanged, as null when the node is
                            // missing.
                            methods.SetFireAbout(aboutText);

                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });


            }

            // Changes to APP children are not handled here. The value listeners registered in
            // onChildAdded do receive them, but their fireT guards ignore every value after the
            // first.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            // A cancelled APP listener is ignored, and no remote setting is written in that case.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Fills row 1 from the Most Followed node. For each child it creates one HolderDiscover,
     * starts reads on the child's Id, Image and Name, and appends the holder at once. The entry
     * therefore sits in the list with unset fields until those reads complete.
     */
    void RowTaker1(){
        final DatabaseReference mRef = FirebaseDatabase.getInstance().getReference("Most Followed");
        mRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                // DataSnapshot here is the parameter's name, not the type. getKey gives the
                // child's key, and the three paths are built under it.
                DatabaseReference dataRef = mRef.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                // One holder per child; the three callbacks below capture it and fill its fields
                // in whatever order their values arrive.
                final HolderDiscover holderDiscover = new HolderDiscover();

                // Id is read once, so later server edits to it do not reach this holder.
                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                // Image and Name stay subscribed, so server edits update this holder in place for
                // as long as the process runs.
                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                // The "no" marker and the append below happen synchronously, before any of the
                // three reads above has returned.
                holderDiscover.setSimilarWith("no");
                // Children are appended in the order Firebase delivers them, after the header
                // entry. Removed or changed children are not reflected, because onChildChanged and
                // onChildRemoved do nothing.
                array_all_row_1.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Works like RowTaker1, but Singers children go into array_all_row_4 rather than row 2.
     */
    void RowTaker2(){
        final DatabaseReference mRef2 = FirebaseDatabase.getInstance().getReference("Singers");
        mRef2.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                DatabaseReference dataRef = mRef2.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                final HolderDiscover holderDiscover = new HolderDiscover();

                // Id is read once and Image and Name stay subscribed, as in RowTaker1.
                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                holderDiscover.setSimilarWith("no");
                // Appended before its fields arrive, after the header at index 0 of row 4.
                array_all_row_4.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Actors children fill array_all_row_2, with the same one-time Id read and live Image and Name
     * updates.
     */
    void RowTaker3(){
        final DatabaseReference mRef3 = FirebaseDatabase.getInstance().getReference("Actors");
        mRef3.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                DatabaseReference dataRef = mRef3.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                final HolderDiscover holderDiscover = new HolderDiscover();

                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                holderDiscover.setSimilarWith("no");
                // Row 2 keeps Actors in delivery order after its header entry.
                array_all_row_2.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Athletes children fill array_all_row_5 using the same holder pattern.
     */
    void RowTaker4(){
        final DatabaseReference mRef4 = FirebaseDatabase.getInstance().getReference("Athletes");
        mRef4.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                DatabaseReference dataRef = mRef4.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                final HolderDiscover holderDiscover = new HolderDiscover();

                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                holderDiscover.setSimilarWith("no");
                // Row 5 keeps Athletes in delivery order; removals on the server are not mirrored
                // here.
                array_all_row_5.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * ShouldCheck children fill array_all_row_7 using the same holder pattern.
     */
    void RowTaker5(){
        final DatabaseReference mRef5 = FirebaseDatabase.getInstance().getReference("ShouldCheck");
        mRef5.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                DatabaseReference dataRef = mRef5.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                final HolderDiscover holderDiscover = new HolderDiscover();

                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                holderDiscover.setSimilarWith("no");
                // Row 7 gains one holder per ShouldCheck child, before its fields are set.
                array_all_row_7.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Actress children fill array_all_row_3 using the same holder pattern.
     */
    void RowTaker6(){
        final DatabaseReference mRef6 = FirebaseDatabase.getInstance().getReference("Actress");
        mRef6.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                DatabaseReference dataRef = mRef6.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                final HolderDiscover holderDiscover = new HolderDiscover();

                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                holderDiscover.setSimilarWith("no");
                // Row 3 keeps Actress entries in delivery order after its header entry.
                array_all_row_3.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Brands children fill array_all_row_6 using the same holder pattern.
     */
    void RowTaker7(){
        final DatabaseReference mRef7 = FirebaseDatabase.getInstance().getReference("Brands");
        mRef7.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                DatabaseReference dataRef = mRef7.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                final HolderDiscover holderDiscover = new HolderDiscover();

                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                holderDiscover.setSimilarWith("no");
                // Row 6 gains one holder per Brands child, before its fields are set.
                array_all_row_6.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Oola children fill array_all_row_oola. The local name mRef7 matches the one in RowTaker7,
     * but here it refers to the Oola node.
     */
    void RowTakerOola(){
        final DatabaseReference mRef7 = FirebaseDatabase.getInstance().getReference("Oola");
        mRef7.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot DataSnapshot, String previousChild) {
                DatabaseReference dataRef = mRef7.child(DataSnapshot.getKey());
                DatabaseReference dataRefId = dataRef.child("Id");
                DatabaseReference dataRefImage = dataRef.child("Image");
                DatabaseReference dataRefName = dataRef.child("Name");

                final HolderDiscover holderDiscover = new HolderDiscover();

                dataRefId.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String id = dataSnapshot.getValue(String.class);
                        holderDiscover.setId(id);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefImage.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String image = dataSnapshot.getValue(String.class);
                        holderDiscover.setProfileImage(image);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                dataRefName.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String name = dataSnapshot.getValue(String.class);
                        holderDiscover.setName(name);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                holderDiscover.setSimilarWith("no");
                // The oola list keeps its header at index 0 and Oola entries after it, in delivery
                // order.
                array_all_row_oola.add(holderDiscover);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


}
