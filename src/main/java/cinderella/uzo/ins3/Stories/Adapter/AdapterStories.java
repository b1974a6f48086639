/*
 * Binds a list of story entries to circular avatar rows in a RecyclerView, one row per entry. Each
 * bind writes the entry's id as the label, recolours the row for the host activity's dark or black
 * theme, and loads the profile image through Glide at a fixed 80 by 80 size. Errors from text or
 * image loading are caught and ignored, so a bad entry leaves that part of the row as it was.
 */
package cinderella.uzo.ins3.Stories.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Stories.Holder.HolderStories;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterStories extends RecyclerView.Adapter<AdapterStories.ViewHolder> {

    private ArrayList<HolderStories> recyclerHolders;
    private BaseFragment.FragmentNavigation mFragmentNavigation;

    /**
     * Target size handed to Glide's override, so each avatar is decoded at 80 by 80 pixels before
     * centre cropping.
     */
    int width=80;
    int height=80;


    /**
     * Keeps the caller's list itself, so the caller must notify the adapter after changing it.
     */
    public AdapterStories(BaseFragment.FragmentNavigation fragmentNavigation, ArrayList<HolderStories> holder){
        recyclerHolders=holder;
        mFragmentNavigation=fragmentNavigation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_stories,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // The context is cast to MainActivity to read its theme flags, so this adapter must be
        // shown inside that activity.
        Context context=holder.itemView.getContext();

        try{
            holder.row_stories_textview.setText(recyclerHolders.get(position).getId());
        }catch (Exception ee){
        }

        // With neither flag set, the colours from the row layout are left as they are.
        if(((MainActivity)context).darkTheme){
            holder.row_stories_textview.setTextColor(ContextCompat.getColor(context,R.color.darkTheme_semi_white));
            holder.row_stories_back_circle.setImageResource(R.color.darkTheme_background);
            holder.row_stories_imageview.setBorderColor(ContextCompat.getColor(context,R.color.darkTheme_background));
        }else if(((MainActivity)context).blackTheme){
            holder.row_stories_textview.setTextColor(ContextCompat.getColor(context,R.color.blackTheme_semi_white));
            holder.row_stories_back_circle.setImageResource(R.color.blackTheme_background);
            holder.row_stories_imageview.setBorderColor(ContextCompat.getColor(context,R.color.blackTheme_background));
        }


        try{
            RequestOptions requestOptions=new RequestOptions().centerCrop().override(width,height);
            Glide.with(context).load(recyclerHolders.get(position).getProfileImage()).apply(requestOptions).into(holder.row_stories_imageview);
        }catch (Exception ee){
        }



    }

    @Override
    public int getItemCount(){
        return recyclerHolders.size();
    }



    /**
     * Looks up the label, avatar and backing circle once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView row_stories_imageview,row_stories_back_circle;
        TextView row_stories_textview;


        public ViewHolder(View itemView){
            super(itemView);
            row_stories_textview=(TextView)itemView.findViewById(R.id.row_stories_textview);
            row_stories_imageview=(CircleImageView)itemView.findViewById(R.id.row_stories_imageview);
            row_stories_back_circle=(CircleImageView)itemView.findViewById(R.id.row_stories_back_circle);

        }
    }


}
