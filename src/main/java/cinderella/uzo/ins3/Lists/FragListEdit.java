/*
 * Lets the user rename a saved list. newInstance stores the list's id and current name in the
 * fragment arguments. onCreateView inflates the layout, binds the views and sets the toolbar
 * title, and onViewCreated then reads the arguments back and wires the click handlers. Tapping the
 * opener view brings up the text field with the keyboard. Tapping done swaps the old name for the
 * new one in the stored list of names and goes back.
 */
package cinderella.uzo.ins3.Lists;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Utils.TinyDB;

import com.pepperonas.materialdialog.MaterialDialog;

import java.util.ArrayList;

public class FragListEdit extends Fragment {
    /**
     * Bundle keys shared by newInstance and onViewCreated; both must use the same strings or the
     * values read back come out null.
     */
    private static final String ARGS_ID = "ARGS_ID";
    private static final String ARGS_NAME = "ARGS_NAME";

    @BindView(R.id.list_edit_edittext) EditText list_edit_edittext;
    @BindView(R.id.list_edit_edittext_opener_view) View list_edit_edittext_opener_view;
    @BindView(R.id.list_edit_done_lay) RelativeLayout list_edit_done_lay;

    MainActivity mainActivity;
    ArrayList<String> lists_names;
    ArrayList<String> lists_ids;
    TinyDB tinyDB;
    String args_list_id;
    String args_list_name;

    public static FragListEdit newInstance(String list_id, String list_name){
        Bundle args = new Bundle();
        args.putString(ARGS_ID, list_id);
        args.putString(ARGS_NAME, list_name);
        FragListEdit fragment = new FragListEdit();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_list_edit, container, false);
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        mainActivity.updateToolbarTitle("Edit list");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments args_list_name stays null, so the lookup on done normally finds no
        // match and nothing is saved.
        Bundle args = getArguments();
        if (args != null) {
            try{
                args_list_id = args.getString(ARGS_ID);
                args_list_name = args.getString(ARGS_NAME);
            }catch (Exception ex){}
        }

        // TinyDB is built from mainActivity, which onCreateView assigns, so this step relies on
        // onCreateView having run first.
        tinyDB = new TinyDB(mainActivity);
        Onclicks();
    }

    private void showInputMethod(EditText view) {
        try {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than only opening it; any
            // exception is ignored, leaving just the focus change.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }catch (Exception ex){}
    }
    void Onclicks(){
        list_edit_edittext_opener_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes and hides the video panel, then hides the opener itself, so this handler
                // runs at most once until the view is recreated.
                mainActivity.draggable_view_video.closeToRight();
                mainActivity.draggable_view_video.setVisibility(View.GONE);
                list_edit_edittext_opener_view.setVisibility(View.GONE);
                showInputMethod(list_edit_edittext);
            }
        });

        list_edit_done_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String new_list_name = list_edit_edittext.getText().toString();
                    // Names of length 0 or 1, and names made only of whitespace, get the dialog in
                    // the else branch.
                    if (new_list_name.length() > 1 && new_list_name.trim().length() > 0) {
                        if (new_list_name.equals("  ")){

                        }else {
                            try {
                                // A missing or unreadable names list becomes an empty one, so the
                                // lookup below then finds nothing.
                                lists_names = tinyDB.getListString(getString(R.string.database_list_names));
                                if (lists_names == null) {
                                    lists_names = new ArrayList<String>();
                                }
                            } catch (Exception ex) {
                                lists_names = new ArrayList<String>();
                            }
                            // replace the old name in place to keep the list order
                            int index = lists_names.indexOf(args_list_name);
                            // Example: with names [Work, Family, Gym], old name Family and new
                            // name Friends, index is 1 and the result is [Work, Friends, Gym]. If
                            // a name repeats, only its first match is replaced. If the old name is
                            // absent, indexOf gives -1, remove throws, the outer catch swallows
                            // it, and nothing is saved or closed.
                            lists_names.remove(index);
                            lists_names.add(index, new_list_name);
                            // Only the names list is rewritten; the ids list under its own key
                            // keeps its old entries.
                            tinyDB.putListString(getString(R.string.database_list_names), lists_names);
                            // Goes back only after the new names list has been written.
                            mainActivity.onBackPressed();
                        }
                    }else{
                        MaterialDialog ms = new MaterialDialog(new MaterialDialog.Builder(mainActivity).message("Need at least two character").positiveText("Ok"));
                        ms.show();
                    }

                }catch (Exception ex){}
            }
        });


    }


}
