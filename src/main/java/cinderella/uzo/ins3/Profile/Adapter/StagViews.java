/*
 * Holds the views of one profile grid row for a RecyclerView: the video badge, and the footer part
 * with its text and deals link, each looked up once when the holder is created.
 */
package cinderella.uzo.ins3.Profile.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.R;

import com.facebook.drawee.view.SimpleDraweeView;

class StagViews extends RecyclerView.ViewHolder {
    SimpleDraweeView row_profile_simpleDraweeView;

    ImageView row_profile_video_imageview;


    LinearLayout row_profile_footer_lay;
    TextView row_profile_footer_textview;
    TextView row_profile_footer_deals_textview;

    /**
     * Each findViewById call returns null when the row layout lacks that id.
     */
    public StagViews(View itemView) {
        super(itemView);
        row_profile_video_imageview = (ImageView) itemView.findViewById(R.id.row_profile_video_imageview);
        row_profile_footer_textview = (TextView) itemView.findViewById(R.id.row_profile_footer_textview);
        row_profile_footer_deals_textview = (TextView) itemView.findViewById(R.id.row_profile_footer_deals_textview);
        row_profile_footer_lay = (LinearLayout) itemView.findViewById(R.id.row_profile_footer_lay);


    }
}
