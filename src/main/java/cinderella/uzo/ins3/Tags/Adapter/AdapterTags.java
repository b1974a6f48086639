/*
 * Shows hashtag rows in a RecyclerView, with entries whose head flag is set rendered by a header
 * view supplied by the caller. Each other row shows the tag and its media text, is recoloured for
 * the host activity's dark or black theme, and on tap pushes a FragTagViewer for that tag through
 * the fragment navigation callback. The view type is chosen from each entry's head flag, and
 * positions above 4000 are reported as footers but built like ordinary rows.
 */
package cinderella.uzo.ins3.Tags.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Tags.Holder.HolderTags;
import cinderella.uzo.ins3.Viewers.FragTagViewer;

import java.util.ArrayList;

public class AdapterTags extends RecyclerView.Adapter<AdapterTags.ViewHolder> {


    private ArrayList<HolderTags> recyclerHolders;
    private BaseFragment.FragmentNavigation mFragmentNavigation;
    private View viewHead;

    private static final int TYPE_HEADER=0;
    private static final int TYPE_ITEM=1;
    private static final int TYPE_FOOTER=2;


    /**
     * view is the ready-made header that header positions wrap instead of inflating a layout.
     */
    public AdapterTags(View view,BaseFragment.FragmentNavigation fragmentNavigation, ArrayList<HolderTags> holder){
        recyclerHolders=holder;
        mFragmentNavigation=fragmentNavigation;
        viewHead=view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v=null;
        ViewHolder viewHolder=null;

        // Every TYPE_HEADER holder wraps that same view instance; TYPE_ITEM and TYPE_FOOTER both
        // inflate row_tags.
        if(viewType==TYPE_HEADER){
            viewHolder=new ViewHolder(viewHead);
        }else{
            v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_tags,parent,false);
            viewHolder=new ViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        Context context=holder.itemView.getContext();

        // Header entries are left as the caller built them; only tag rows are filled.
        if(!recyclerHolders.get(position).getHead()) {
            try {
                holder.row_tags_tag_textview.setText(recyclerHolders.get(position).getTag());
            } catch (Exception ee) {
            }

            // getTagMedia is set in its own try so a failure on the tag text still lets the media
            // text through.
            try {
                holder.row_tags_media_textview.setText(recyclerHolders.get(position).getTagMedia());
            } catch (Exception ee) {
            }


            //if dark theme or blackTheme
            if (((MainActivity) context).darkTheme) {
                holder.row_tags_tag_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_full_white));
                holder.row_tags_media_textview.setTextColor(ContextCompat.getColor(context, R.color.darkTheme_semi_white));
            } else if (((MainActivity) context).blackTheme) {
                holder.row_tags_tag_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_full_white));
                holder.row_tags_media_textview.setTextColor(ContextCompat.getColor(context, R.color.blackTheme_semi_white));
            }



            // A fresh listener is set on every bind, replacing the one from the row's previous
            // item, and it reads the tag at the bound position when tapped.
            holder.row_tags_main_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a navigation callback the tap does nothing.
                    if (mFragmentNavigation != null) {
                        mFragmentNavigation.pushFragment(FragTagViewer.newInstance(recyclerHolders.get(position).getTag()));
                    }

                }
            });
        }

    }


    @Override
    public int getItemViewType(int position){
        if(isPositionHeader(position)){
            return TYPE_HEADER;
        }else if(isPositionFooter(position)){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    /**
     * Header status comes from the entry's own flag rather than from the index.
     */
    private boolean isPositionHeader(int position){
        return recyclerHolders.get(position).getHead();
    }


    private boolean isPositionFooter(int position){
        return position>4000;
    }


    @Override
    public int getItemCount(){
        return recyclerHolders.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row_tags_main_lay;
        TextView row_tags_tag_textview,row_tags_media_textview;


        public ViewHolder(View itemView){
            super(itemView);

            row_tags_main_lay=(LinearLayout) itemView.findViewById(R.id.row_tags_main_lay);
            row_tags_tag_textview=(TextView)itemView.findViewById(R.id.row_tags_tag_textview);
            row_tags_media_textview=(TextView)itemView.findViewById(R.id.row_tags_media_textview);

        }
    }



}
