/*
 * Feeds a RecyclerView with the options list. The entry flagged as head is shown with a header
 * view supplied by the caller, and every other entry gets an inflated row_options layout holding
 * one title text. getItemViewType chooses the type from the head flag, and onCreateViewHolder
 * chooses the view from that type. onBindViewHolder fills in the title, tap handling and theme
 * colour for non-head entries only. Row taps push a FragOptionDetail through the shared
 * FragmentNavigation.
 */
package cinderella.uzo.ins3.Options.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.FragOptionDetail;
import cinderella.uzo.ins3.Options.Holder.HolderOptions;
import cinderella.uzo.ins3.R;

import java.util.ArrayList;

public class AdapterOptions extends RecyclerView.Adapter<AdapterOptions.ViewHolder>
{

    // VARIABLES
    BaseFragment.FragmentNavigation mFragmentNavigation;
    /**
     * The list is kept by reference from the caller and read on every bind and count, so later
     * edits only show once the adapter is notified.
     */
    private ArrayList<HolderOptions> recyclerHolders;

    // HEADERS
    View viewHead;

    public AdapterOptions( BaseFragment.FragmentNavigation mFragmentNavigation,View viewHead, ArrayList<HolderOptions> recyclerHolders)
    {
        this.recyclerHolders=recyclerHolders;
        this.mFragmentNavigation=mFragmentNavigation;
        this.viewHead =viewHead;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView row_options_textview;


        public ViewHolder(View itemView)
        {
            super ( itemView );

            // The header view is wrapped by this same holder class, so this field is only used
            // when binding non-head entries.
            row_options_textview=(TextView)itemView.findViewById( R.id.row_options_textview );
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        ViewHolder viewHolder = null;

        // TYPE_HEADER reuses the supplied header view instead of inflating; TYPE_ITEM and
        // TYPE_FOOTER both fall to the else branch and get a fresh row_options view.
        if ( i==TYPE_HEADER)
        {
            viewHolder = new ViewHolder( viewHead );
        }

        else
        {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.row_options, viewGroup, false);
            viewHolder = new ViewHolder(view);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {

        // Head entries are skipped entirely, leaving the header view as its owner set it up.
        if ((!recyclerHolders.get(i).getHead()))
        {
            final Context context = viewHolder.itemView.getContext();
            try {
                // Any failure while setting the title is swallowed, and the listener and colour
                // below are still applied.
                viewHolder.row_options_textview.setText( recyclerHolders.get(i).getOptionTitle() );
            }catch (Exception e){}

            viewHolder.row_options_textview.setOnClickListener ( new View.OnClickListener ()
            {
                @Override
                public void onClick(View view)
                {
                    // i is the position captured at bind time. Position 0 holds the header, so
                    // positions 1 to 6 map to detail index position minus one; for example,
                    // tapping position 3 pushes FragOptionDetail.newInstance(2). Other positions
                    // do nothing.
                    if ( i==1)
                    {
                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance( 0 ));
                    }
                    else if ( i==2)
                    {
                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance( 1 ));
                    }
                    else if ( i==3)
                    {
                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance( 2 ));
                    }
                    else if ( i==4)
                    {
                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance( 3 ));
                    }
                    else if ( i==5)
                    {
                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance( 4 ));
                    }
                    else if ( i==6)
                    {
                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragOptionDetail.newInstance( 5 ));
                    }
                }
            });



                // dark theme
                if ( ((MainActivity)context).darkTheme )
                {

                    // The context is cast to MainActivity, so the list must be hosted by that
                    // activity. Dark is tested first and wins if both flags are set; with neither
                    // flag the layout's own text colour stays.
                    viewHolder.row_options_textview.setTextColor( ContextCompat.getColor(context,R.color.darkTheme_full_white) );
                }

            // black theme
            else if ( ((MainActivity)context).blackTheme )
            {

                viewHolder.row_options_textview.setTextColor( ContextCompat.getColor(context,R.color.blackTheme_full_white) );
            }





        }// end head

    }  // End Bind

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;


    @Override
    public int getItemViewType(int position)
    {
        if (isPositionHeader(position))
            return TYPE_HEADER;


            if (isPositionFooter(position))
                return TYPE_FOOTER;


        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position)
    {
        // An entry counts as the header whenever its head flag is set, whatever its position.
        return recyclerHolders.get(position).getHead();
    }


    private boolean isPositionFooter(int position)
    {
        // Only positions above 4000 are typed as footer, and onCreateViewHolder builds those like
        // ordinary rows.
        if ( position>4000)
        { return true; }
        else return false ;
    }

    @Override
    public int getItemCount()
    {
        // The count includes the head entry.
        return recyclerHolders.size();
    }

}
