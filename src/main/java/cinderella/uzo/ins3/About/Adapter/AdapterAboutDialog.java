/*
 * Fills each row of a list with a pair of strings taken from two parallel lists at the same
 * position. Row views are recycled, with their two text views cached in a holder stored as the
 * view's tag. When the hosting activity has its dark or black theme flag set, both text views are
 * recoloured.
 */
package cinderella.uzo.ins3.About.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;

import java.util.ArrayList;

public class AdapterAboutDialog extends ArrayAdapter {

    private ArrayList<String> arrayVersion;
    private ArrayList<String> arrayChanges;

    private Context context;
    private LayoutInflater inflater;

    public AdapterAboutDialog(Context context, ArrayList<String> arrayVersion, ArrayList<String> arrayChanges) {
        // Only arrayVersion goes to the superclass, so its size sets the row count; arrayChanges
        // is read by position and may differ in length.
        super(context, R.layout.row_dialog_about, arrayVersion);

        this.context = context;
        this.arrayVersion = arrayVersion;
        this.arrayChanges = arrayChanges;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CelebHolder holder;

        // With no recycled row, the layout is inflated and both views are looked up once, then
        // kept in the tag for reuse.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_dialog_about, parent, false);

            holder = new CelebHolder();
            holder.row_changelog_version_textview = (TextView) convertView.findViewById(R.id.row_changelog_version_textview);
            holder.row_changelog_changes_textview = (TextView) convertView.findViewById(R.id.row_changelog_changes_textview);
            convertView.setTag(holder);
        } else {

            holder = (CelebHolder) convertView.getTag();
        }


        // If the position is past the end of a list, the exception is swallowed and the view keeps
        // any text it already had, which may come from a recycled row.
        try {
            holder.row_changelog_version_textview.setText(arrayVersion.get(position));
        } catch (Exception ignored) {
        }

        try {
            holder.row_changelog_changes_textview.setText(arrayChanges.get(position));
        } catch (Exception ignored) {
        }


        // The cast needs the context to be a MainActivity. Both themes apply the same two colours,
        // and with neither flag set the colours are left as they are.
        if (((MainActivity) context).darkTheme) {

            //Dark Theme
            holder.row_changelog_version_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
            holder.row_changelog_changes_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));

        } else if (((MainActivity) context).blackTheme) {

            //Black Theme
            holder.row_changelog_version_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
            holder.row_changelog_changes_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
        }

        return convertView;
    }

    class CelebHolder {
        TextView row_changelog_version_textview;
        TextView row_changelog_changes_textview;
    }
}
