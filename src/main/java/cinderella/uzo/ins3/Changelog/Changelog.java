/*
 * Shows a list of version titles with their change notes inside the main activity, and slides that
 * activity's toolbar container out of view or back as the user scrolls. onCreateView inflates the
 * layout and binds the list view. onActivityCreated then builds two parallel string arrays from
 * resources and hands them to the changelog adapter. It also registers this fragment for scroll
 * callbacks, snaps the toolbar back to fully shown and sets the title. Only the end of a touch
 * gesture moves the toolbar; the other two scroll callbacks do nothing.
 */
package cinderella.uzo.ins3.Changelog;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Changelog.Adapter.AdapterChangelog;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class Changelog extends BaseFragment implements ObservableScrollViewCallbacks {

    @BindView(R.id.recycler_changelog) ObservableRecyclerView recycler_changelog;

    /**
     * Cast from the host activity in onCreateView; onActivityCreated reads it afterwards, so the
     * host must be a MainActivity.
     */
    MainActivity mainActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = ((MainActivity) getActivity());
        View view = inflater.inflate(R.layout.f_changelog, container, false);
        // The binding must run before onActivityCreated, which uses recycler_changelog straight
        // away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Index 0 in both arrays is an empty string, and the entries run from version 17 down to
        // version 1. A title and its changes share an index, so a new version must be added at the
        // same spot in both arrays.
        String[] version_titles = {"" ,  mainActivity.getString(R.string.changelog_verison_17) , mainActivity.getString(R.string.changelog_verison_16), mainActivity.getString(R.string.changelog_verison_15),mainActivity.getString(R.string.changelog_verison_14),mainActivity.getString(R.string.changelog_verison_13),mainActivity.getString(R.string.changelog_verison_12),mainActivity.getString(R.string.changelog_verison_11),mainActivity.getString(R.string.changelog_verison_10),mainActivity.getString(R.string.changelog_verison_9),mainActivity.getString(R.string.changelog_verison_8),mainActivity.getString(R.string.changelog_verison_7),mainActivity.getString(R.string.changelog_verison_6),mainActivity.getString(R.string.changelog_verison_5),mainActivity.getString(R.string.changelog_verison_4),mainActivity.getString(R.string.changelog_verison_3),mainActivity.getString(R.string.changelog_verison_2),mainActivity.getString(R.string.changelog_verison_1)};
        String[] version_exps = {"" ,mainActivity.getString(R.string.changelog_changes_17),mainActivity.getString(R.string.changelog_changes_16),mainActivity.getString(R.string.changelog_changes_15),mainActivity.getString(R.string.changelog_changes_14),mainActivity.getString(R.string.changelog_changes_13),mainActivity.getString(R.string.changelog_changes_12),mainActivity.getString(R.string.changelog_changes_11),mainActivity.getString(R.string.changelog_changes_10),mainActivity.getString(R.string.changelog_changes_9),mainActivity.getString(R.string.changelog_changes_8),mainActivity.getString(R.string.changelog_changes_7),mainActivity.getString(R.string.changelog_changes_6),mainActivity.getString(R.string.changelog_changes_5),mainActivity.getString(R.string.changelog_changes_4),mainActivity.getString(R.string.changelog_changes_3),mainActivity.getString(R.string.changelog_changes_2),mainActivity.getString(R.string.changelog_changes_1)};


        // DECLARING LAYOUT MANAGER FOR RECYCLER VIEW
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // APPLYING LAYOUT MANAGER TO RECYCLER
        recycler_changelog.setLayoutManager(layoutManager);

        // DECLARING ADAPTER
        AdapterChangelog adapterChangelog = new AdapterChangelog(version_titles, version_exps);

        // APPLYING ADAPTER TO RECYCLER
        recycler_changelog.setAdapter(adapterChangelog);

        // This tells the RecyclerView that adapter changes never resize the view itself, so it can
        // skip a relayout of the whole view when items change.
        recycler_changelog.setHasFixedSize(true);
        // Registering this fragment is what routes gesture ends to onUpOrCancelMotionEvent below.
        recycler_changelog.setScrollViewCallbacks(this);

        // A zero-length animation to translationY 0 puts the toolbar back in place at once, in
        // case an earlier screen left it slid away.
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", 0);
        mover.setDuration(0);
        mover.start();

        mainActivity.updateToolbarTitle("Changelog");
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {


    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // When a gesture ends in the UP state, the toolbar slides 150 pixels upward over 200 ms.
        // In the DOWN state it returns to 0. Any other state leaves it where it is.
        if (scrollState == ScrollState.UP) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY", -150);
            mover.setDuration(200);
            mover.start();
        } else if (scrollState == ScrollState.DOWN) {
            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity) getActivity()).toolbar_container, "translationY",0);
            mover.setDuration(200);
            mover.start();
        }

    }
}
