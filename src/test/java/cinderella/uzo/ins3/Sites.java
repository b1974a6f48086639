package cinderella.uzo.ins3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.Utils.TinyDB;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.SiteStandIn;

/** What the tests share: the sites' stand-in, waiting for the app's requests, stored followings. */
public class Sites {

    public static void start() throws Exception {
        SiteStandIn.start();
    }

    /** Runs the main looper while the app's requests come back, until done or ten seconds pass. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The fragment that the current tab shows. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Starts the app and taps a row of the About tab. */
    public static MainActivity about(int row) throws Exception {
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottom_navigation).findViewById(4).performClick();
        idle();
        activity.findViewById(row).performClick();
        idle();
        return activity;
    }

    /** Lets the main looper run what is posted for a short while. */
    public static void idle() throws Exception {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Stores the followings as a profile's follow does: names, ids, pictures and id numbers. */
    public static void follow(Context context, String... users) {
        TinyDB tinyDB = new TinyDB(context);
        ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>(), images = new ArrayList<>(), numbers = new ArrayList<>();
        for (String user : users) {
            SiteStandIn.User data = SiteStandIn.USERS.get(user);
            ids.add(user);
            names.add(data == null ? user : data.fullName);
            images.add(data == null ? "" : data.picture());
            numbers.add(data == null ? "0" : data.id);
        }
        tinyDB.putListString("DBFID2", ids);
        tinyDB.putListString("DBFN2", names);
        tinyDB.putListString("DBFI2", images);
        tinyDB.putListString("user_urls_key_for_feed", numbers);
    }

    /** Stores a list as FragListMaker does: its name and id, and one entry per member. */
    public static void makeList(Context context, String name, String... users) {
        TinyDB tinyDB = new TinyDB(context);
        ArrayList<String> names = tinyDB.getListString("database_list_names"), ids = tinyDB.getListString("database_list_ids");
        names.add(name);
        ids.add(name.replace(" ", "_"));
        List<HolderLists> entries = new ArrayList<>();
        for (String user : users) {
            SiteStandIn.User data = SiteStandIn.USERS.get(user);
            HolderLists entry = new HolderLists();
            entry.setList_id(name.replace(" ", "_"));
            entry.setList_name(name);
            entry.setList_content(user + "%%%%%" + data.fullName + "%%%%%" + data.picture() + "%%%%%" + data.id + "%%%%%");
            entries.add(entry);
        }
        tinyDB.putList(name.replace(" ", "_"), entries);
        tinyDB.putListString("database_list_names", names);
        tinyDB.putListString("database_list_ids", ids);
    }

    /** The row at a position of a list, scrolled into view and bound once the list has it. */
    public static View row(RecyclerView list, int position) throws Exception {
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 50 && holder == null; i++) {
            list.scrollToPosition(position);
            if (list.getHeight() == 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 400);
            }
            idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** A finger's tap, or long press, on a list's row, as the lists that listen for touches read it. */
    public static void tap(RecyclerView list, int position, boolean longPress) throws Exception {
        View row = row(list, position);
        long now = android.os.SystemClock.uptimeMillis();
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(now, longPress ? now + 800 : now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger put on a list and lifted, which closes a preview that a long press opened. */
    public static void release(View list) {
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static NetworkInfo network;

    /** Takes the phone off its network, or puts it back. */
    public static void offline(boolean offline) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (offline) network = manager.getActiveNetworkInfo();
        Shadows.shadowOf(manager).setActiveNetworkInfo(offline ? null : network);
    }

    /** Presses a button of the dialog on screen. */
    public static void press(int button) throws Exception {
        alert().getButton(button).performClick();
        idle();
    }

    /** The dialog on screen now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static AlertDialog alert() {
        return (AlertDialog) dialog();
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
