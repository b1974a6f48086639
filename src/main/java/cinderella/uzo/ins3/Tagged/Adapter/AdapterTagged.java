/*
 * Lists plain strings in a RecyclerView, one row_tagged row per string, writing each string into
 * the row's text view.
 */
package cinderella.uzo.ins3.Tagged.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cinderella.uzo.ins3.R;

import java.util.ArrayList;

public class AdapterTagged extends RecyclerView.Adapter<AdapterTagged.ViewHolder> {



    private ArrayList<String> recyclerHolders;


    /**
     * Holds the caller's list itself; its size is the row count.
     */
    public AdapterTagged(ArrayList<String> holder){
        recyclerHolders=holder;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tagged,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // Any exception while setting the text is swallowed, leaving the row's previous text in
        // place.
        try{
            holder.row_tagged_textview.setText(recyclerHolders.get(position));
        }catch (Exception ee){
        }



    }

    @Override
    public int getItemCount(){
        return recyclerHolders.size();
    }



    /**
     * Finds the text view and the row's root layout once at creation; the layout is looked up but
     * not used in binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView row_tagged_textview;
        RelativeLayout row_tagged_main_lay;


        public ViewHolder(View itemView){
            super(itemView);

            row_tagged_textview=(TextView)itemView.findViewById(R.id.row_tagged_textview);
            row_tagged_main_lay=(RelativeLayout) itemView.findViewById(R.id.row_tagged_main_lay);
        }
    }



}
