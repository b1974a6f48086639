/*
 * Shows story media in a RecyclerView, where any entry whose head flag is set becomes a header row
 * from head_stories and every other entry a row from row_stories_detail. The view type is decided
 * per position from the entry itself, and binding fills only non-header rows: it loads a thumbnail
 * through Glide and picks a play or image badge by the entry's video flag.
 */
package cinderella.uzo.ins3.Stories.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Stories.Holder.HolderStoriesDetail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;

public class AdapterStoriesDetail extends RecyclerView.Adapter<AdapterStoriesDetail.ViewHolder> {

    private ArrayList<HolderStoriesDetail> recyclerHolders;
    BaseFragment.FragmentNavigation mFragmentNavigation;

    private static final int TYPE_HEADER=0;
    private static final int TYPE_ITEM=1;
    private static final int TYPE_FOOTER=2;


    private ObservableRecyclerView head_search_searched_keys_recyclerview,head_search_viewed_recyclerview;


    public AdapterStoriesDetail(BaseFragment.FragmentNavigation fragmentNavigation, ArrayList<HolderStoriesDetail> holder){
        recyclerHolders=holder;
        mFragmentNavigation=fragmentNavigation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v;
        ViewHolder viewHolder=null;
        // Only TYPE_HEADER inflates the header layout; TYPE_ITEM and TYPE_FOOTER both fall through
        // to the detail row.
        if(viewType==TYPE_HEADER){
            v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.head_stories,parent,false);
            viewHolder=new ViewHolder(v);

        }else{
        v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_stories_detail,parent,false);
            viewHolder=new ViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        Context context=holder.itemView.getContext();

        // Header rows are skipped entirely, so their layout keeps whatever it was inflated with.
        if(!recyclerHolders.get(position).getHead()) {

            try {
                // Thumbnails are decoded at 270 by 480 pixels, a 9:16 portrait shape, then centre
                // cropped into the view.
                RequestOptions requestOptions=new RequestOptions().override(270,480).centerCrop();
                Glide.with(context).load(recyclerHolders.get(position).getUrl()).apply(requestOptions).into(holder.row_stories_detail_imageview);
            } catch (Exception ee) {
            }

            if(recyclerHolders.get(position).getIsVideo()){
                holder.row_stories_detail_what_imageview.setImageResource(R.drawable.story_play_all);
            }else{
                holder.row_stories_detail_what_imageview.setImageResource(R.drawable.story_image_all);
            }
        }
    }

    @Override
    public int getItemViewType(int position){
        // Header status comes from the entry, not the index: an entry with getHead true at
        // position 7 is still a header.
        if(isPositionHeader(position)){
            return TYPE_HEADER;
        }else if(isPositionFooter(position)){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    private boolean isPositionHeader(int position){
        return recyclerHolders.get(position).getHead();
    }


    /**
     * Positions above 4000 count as footers, so position 4001 returns TYPE_FOOTER when it is not a
     * header; 4000 and below are items.
     */
    private boolean isPositionFooter(int position){
        return position>4000;
    }


    @Override
    public int getItemCount(){
        return recyclerHolders.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_stories_detail_imageview;
        ImageView row_stories_detail_what_imageview;

        /**
         * Header rows reuse this holder too, and onBindViewHolder never touches its image views
         * for them.
         */
        public ViewHolder(View itemView){
            super(itemView);


            row_stories_detail_imageview=(ImageView)itemView.findViewById(R.id.row_stories_detail_imageview);
            row_stories_detail_what_imageview=(ImageView)itemView.findViewById(R.id.row_stories_detail_what_imageview);

        }
    }



}
