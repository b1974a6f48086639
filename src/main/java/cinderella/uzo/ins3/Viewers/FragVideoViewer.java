/*
 * Inflates the f_video_viewer layout without attaching it to the container and returns it. The
 * fragment reads no arguments and sets no listeners.
 */
package cinderella.uzo.ins3.Viewers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cinderella.uzo.ins3.R;

public class FragVideoViewer extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_video_viewer, container , false); return view;
    }
}
