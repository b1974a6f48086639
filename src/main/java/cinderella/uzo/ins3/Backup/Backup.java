/*
 * Copies a fixed set of TinyDB string lists, plus the member list stored under every list id, into
 * one JSON file in the app's external files directory, and reads that file back. The Save and
 * Restore buttons built in onCreateView call Save and Restore. Both find the file through file()
 * and share the Saved shape, which Gson turns into JSON and back. Restore overwrites each key
 * found in the file, then sets a changed flag for each restored list and one for the followings.
 */
package cinderella.uzo.ins3.Backup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Lists.Holder.HolderLists;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import es.dmoral.toasty.Toasty;

/**
 * Saves the followings and the lists to one file on the phone's storage and restores them from it.
 */
public class Backup extends BaseFragment {

    /**
     * The name is fixed, so each Save replaces the previous backup and Restore only ever reads
     * that one file.
     */
    static final String FILE_NAME = "backup.json";

    /** The saved data: each string list by its TinyDB key, and each list's members by list id. */
    static class Saved {
        /**
         * Maps are LinkedHashMaps, so the written JSON lists keys in the order Save put them in,
         * which is the order of keys().
         */
        Map<String, ArrayList<String>> values = new LinkedHashMap<>();
        /**
         * Holds only list ids whose getList result was non-null, so an id present in the saved ids
         * list may have no entry here.
         */
        Map<String, List<HolderLists>> lists = new LinkedHashMap<>();
    }

    public static Backup newInstance() {
        return new Backup();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).updateToolbarTitle("Backup");
        View view = inflater.inflate(R.layout.f_backup, container, false);
        final TextView info = view.findViewById(R.id.backup_info_textview);
        // Shows the same path that Save writes and Restore reads.
        info.setText(file().getPath());
        view.findViewById(R.id.backup_save_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from Save ends here as one generic error toast and is not
                // rethrown.
                try {
                    Save();
                    Toasty.success(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toasty.error(getActivity(), "Error happen", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.backup_restore_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Restore();
                    Toasty.success(getActivity(), "Restored", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Every failure in Restore, whether a missing file, unparsable JSON or any
                    // later exception, is reported with this same text.
                    Toasty.error(getActivity(), "No backup to restore", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Builds the path anew on each call from the hosting activity, so it must only be called while
     * the fragment is attached.
     */
    File file() {
        return new File(getActivity().getExternalFilesDir(null), FILE_NAME);
    }

    /**
     * Six keys: the first four are fields inherited from BaseFragment and the last two come from
     * string resources. The list-ids key is also the one Save reads again to find each list's
     * members.
     */
    private String[] keys() {
        return new String[]{databaseFollowingNames, databaseFollowingIds, databaseFollowingImages, user_urls_key_for_feed,
                getString(R.string.database_list_names), getString(R.string.database_list_ids)};
    }

    void Save() throws Exception {
        TinyDB tinyDB = new TinyDB(getActivity());
        Saved saved = new Saved();
        // Stores whatever getListString returns for every key, so Restore puts each key back to
        // exactly that state.
        for (String key : keys()) saved.values.put(key, tinyDB.getListString(key));
        // Member lists are stored under their own list ids, so the ids list is read a second time
        // to reach them.
        for (String listId : tinyDB.getListString(getString(R.string.database_list_ids))) {
            List<HolderLists> members = tinyDB.getList(listId);
            if (members != null) saved.lists.put(listId, members);
        }
        // The mkdirs result is ignored, so a failure to create the directory only shows up as an
        // exception from the write below.
        file().getParentFile().mkdirs();
        // Files.write with no options creates or truncates the file, replacing any previous
        // backup. java.nio.file needs Android API level 26 or higher.
        Files.write(file().toPath(), new Gson().toJson(saved).getBytes(StandardCharsets.UTF_8));
    }

    void Restore() throws Exception {
        // A missing or unreadable file throws here, before TinyDB is opened, so a failed read
        // leaves stored data unchanged.
        Saved saved = new Gson().fromJson(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8),
                new TypeToken<Saved>() {}.getType());
        TinyDB tinyDB = new TinyDB(getActivity());
        // Keys come from the file rather than from keys(), so a file holding other keys restores
        // those keys too.
        for (Map.Entry<String, ArrayList<String>> value : saved.values.entrySet()) {
            tinyDB.putListString(value.getKey(), value.getValue());
        }
        for (Map.Entry<String, List<HolderLists>> list : saved.lists.entrySet()) {
            tinyDB.putList(list.getKey(), list.getValue());
            // The flag key is the list id with "changed" appended; list id 42, for example, gives
            // the key 42changed.
            tinyDB.putBoolean(list.getKey() + "changed", true);
        }
        // Set once after all writes, even when the file held no lists.
        tinyDB.putBoolean(getString(R.string.database_followings_changed), true);
    }
}
