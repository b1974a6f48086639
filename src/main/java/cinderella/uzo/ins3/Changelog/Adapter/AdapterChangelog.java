/*
 * Feeds a RecyclerView one changelog header followed by version rows, reading titles and
 * explanations from two parallel arrays indexed by adapter position. Position 0 inflates the
 * header layout and binds nothing. Every later position inflates the row layout and shows the
 * title and explanation at that same index, so index 0 of both arrays is never displayed.
 */
package cinderella.uzo.ins3.Changelog.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cinderella.uzo.ins3.R;

public class AdapterChangelog extends RecyclerView.Adapter<AdapterChangelog.ViewHolder>{

    private String[] version_exps;
    private String[] version_titles;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView row_changelog_title_textview;
        TextView row_changelog_exp_textview;

        public ViewHolder(View itemView) {
            super(itemView);
            row_changelog_title_textview = (TextView) itemView.findViewById(R.id.row_changelog_title_textview);
            row_changelog_exp_textview = (TextView) itemView.findViewById(R.id.row_changelog_exp_textview);
        }
    }

    public AdapterChangelog(String[] versions_title, String[] version_exp) {
        this.version_titles = versions_title;
        this.version_exps = version_exp;
    }

    @Override
    public AdapterChangelog.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_changelog, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_changelog, parent, false);
            vh = new ViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final AdapterChangelog.ViewHolder holder, final int position) {
        // Position 0 is the header, which has no bound fields, so the array entries at index 0 are
        // skipped.
        if (position != 0) {
            try {
                holder.row_changelog_title_textview.setText(version_titles[position]);
            } catch (Exception k) {}
            try {
                // The "|||" marker becomes a line break, so "Fixes|||Speed" shows as two lines. If
                // this array is shorter than the title array, the index error is swallowed and the
                // view keeps whatever text it already had.
                holder.row_changelog_exp_textview.setText(version_exps[position].replace("|||", System.getProperty("line.separator")));
            } catch (Exception k) {}
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The count follows the title array only, so the explanation array must be at least as
        // long to fill every row.
        return version_titles.length;
    }
}
