/*
 * Displays the popular posts list in a RecyclerView. Entries flagged as head inflate head_popular;
 * all others inflate row_popular2 and are filled with the author name, an optional time, post
 * text, like and message counts, and profile and post images loaded with Glide. Binding also
 * installs the row's taps: a profile viewer through the shared FragmentNavigation, a long-press
 * preview through the owning FragPopular, a full-size profile picture handed to AcStoryOpener
 * through default SharedPreferences, and a preview through ProfileLong. Internet access is checked
 * through Methods before the two profile-strip actions, and theme colours come from flags on
 * MainActivity.
 */
package cinderella.uzo.ins3.Popular.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cinderella.uzo.ins3.AAAct.AcStoryOpener;
import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Popular.FragPopular;
import cinderella.uzo.ins3.Popular.Holder.HolderPopular;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;
import cinderella.uzo.ins3.Viewers.FragProfileViewer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class AdapterPopular extends RecyclerView.Adapter<AdapterPopular.ViewHolder>
{

    // VARIABLES
    BaseFragment.FragmentNavigation mFragmentNavigation;
    /**
     * Kept by reference from the caller; every bind and count reads it directly.
     */
    private ArrayList<HolderPopular> recyclerHolders;
    /**
     * The owning fragment, used only for the long-press profile preview.
     */
    private FragPopular fragPopular;




    private ObservableRecyclerView head_search_searched_keys_recyclerview, head_search_viewed_recyclerview;





    public AdapterPopular(BaseFragment.FragmentNavigation mFragmentNavigation,FragPopular fragPopular, ArrayList<HolderPopular> recyclerHolders)
    {
        this.recyclerHolders=recyclerHolders;
        this.fragPopular=fragPopular;
        this.mFragmentNavigation=mFragmentNavigation;

    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {

        // HOME
        CircleImageView row_popular_profile_imageview;
        ImageView row_popular_imageview;
        ImageView row_popular_video_imageview;
        TextView row_popular_id_textview;
        TextView row_popular_time_textview;
        TextView row_popular_post_textview;
        TextView row_popular_likes_textview;
        TextView row_popular_messages_textview;
        LinearLayout row_popular_main_lay;
        LinearLayout row_popular_clickToProfile_lay;
        ImageView row_feed_likes_imageview;
        ImageView row_feed_messages_imageview;

        // PREVIEWER
        ImageView previewer_imageview;
        RelativeLayout previewer_lay;




        /**
         * One holder class serves both the header and the row layouts; its fields are only read
         * when binding non-head entries.
         */
        public ViewHolder(View itemView)
        {
            super ( itemView );


            row_popular_profile_imageview=(CircleImageView)itemView.findViewById ( R.id.row_popular_profile_imageview );
            row_popular_imageview=(ImageView)itemView.findViewById ( R.id.row_popular_imageview );
            row_popular_video_imageview=(ImageView)itemView.findViewById ( R.id.row_popular_video_imageview );
            row_popular_id_textview=(TextView)itemView.findViewById ( R.id.row_popular_id_textview );
            row_popular_time_textview=(TextView)itemView.findViewById ( R.id.row_popular_time_textview );
            row_popular_post_textview=(TextView)itemView.findViewById ( R.id.row_popular_post_textview );
            row_popular_likes_textview=(TextView)itemView.findViewById ( R.id.row_popular_likes_textview );
            row_popular_messages_textview=(TextView)itemView.findViewById ( R.id.row_popular_messages_textview );
            row_popular_main_lay=(LinearLayout) itemView.findViewById ( R.id.row_popular_main_lay );
            row_popular_clickToProfile_lay=(LinearLayout) itemView.findViewById ( R.id.row_popular_clickToProfile_lay );
            row_feed_likes_imageview=(ImageView)itemView.findViewById ( R.id.row_feed_likes_imageview );
            row_feed_messages_imageview=(ImageView)itemView.findViewById ( R.id.row_feed_messages_imageview );


            previewer_imageview=(ImageView)itemView.findViewById ( R.id.previewer_imageview );
            previewer_lay=(RelativeLayout)itemView.findViewById ( R.id.previewer_lay );
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        ViewHolder viewHolder = null;

        // Only TYPE_HEADER gets head_popular; item and footer types both get row_popular2. Views
        // are inflated against the parent without being attached, so their layout params come from
        // the parent.
        if ( i==TYPE_HEADER)
        {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.head_popular, viewGroup, false);
            viewHolder=new ViewHolder ( view );
        }

        else
        {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.row_popular2, viewGroup, false);
            viewHolder = new ViewHolder(view);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {

        // Head entries receive no binding at all.
        if ((!recyclerHolders.get(i).getHead()))
        {



            // LOGIC
            final Context context = viewHolder.itemView.getContext();

            // Each setter is wrapped on its own, so one failing field does not stop the others
            // from being set.
            try {
                viewHolder.row_popular_id_textview.setText( recyclerHolders.get(i).getName() );
            }catch (Exception e){}

            // if single serving do not show time
            if ( recyclerHolders.get(i).getServerOne() )
            {
                // Rows are recycled, so visibility is set in both branches; otherwise a reused row
                // could keep the other state.
                try {
                    viewHolder.row_popular_time_textview.setVisibility( View.GONE );
                }catch (Exception e){}
            }

            else
            {
                try {
                    viewHolder.row_popular_time_textview.setVisibility( View.VISIBLE );
                    viewHolder.row_popular_time_textview.setText( recyclerHolders.get(i).getTime() );
                }catch (Exception e){}
            }

            try {
                viewHolder.row_popular_post_textview.setText( recyclerHolders.get(i).getPost() );
            }catch (Exception e){}
            try {
                viewHolder.row_popular_likes_textview.setText( recyclerHolders.get(i).getLikes() );
            }catch (Exception e){}
            try {
                viewHolder.row_popular_messages_textview.setText( recyclerHolders.get(i).getMessages() );
            }catch (Exception e){}


            // POST PROFILE IMAGE
            try {
                // The profile picture is cropped to fill and requested at 60 by 60 pixels.
                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .override(60, 60);
                Glide.with(context).load ( recyclerHolders.get(i).getProfileImage() ).apply ( myOptions ).into ( viewHolder.row_popular_profile_imageview );

            }catch (Exception e){}


            // FEED IMAGE
            try {
                    // SIZE_ORIGINAL asks Glide to load the image at its own size rather than the
                    // view's size.
                    RequestOptions myOptions = new RequestOptions()
                            .override( Target.SIZE_ORIGINAL);
                    Glide.with(context).load ( recyclerHolders.get(i).getPostImage() )
                            .apply ( myOptions ).into ( viewHolder.row_popular_imageview );

            }catch (Exception e){}





            // CLICK ON MAIN LAY - NO ACTION
            viewHolder.row_popular_main_lay.setOnClickListener ( new View.OnClickListener ()
            {
                // An empty listener makes the main layout clickable with no action, so taps on it
                // stop there.
                @Override
                public void onClick(View view)
                {
                }
            });



            // VIDEO OR NOT IS CHECKED
            if ( recyclerHolders.get(i).getIsVideo()==true )
            {
                // Video rows show the video icon and drop any click listener that a recycled
                // holder may still carry from an image row, so tapping the image does nothing.
                viewHolder.row_popular_video_imageview.setVisibility( View.VISIBLE );
                viewHolder.row_popular_imageview.setOnClickListener( null );
            }
            // NOT VIDEO
            else
            {
                // Image rows hide the icon, and a tap opens the author's profile viewer by name
                // and id, without the online check used by the profile strip.
                viewHolder.row_popular_video_imageview.setVisibility( View.GONE );

                viewHolder.row_popular_imageview.setOnClickListener ( new View.OnClickListener ()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // i is the position captured when the row was bound.
                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance( recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId() ));
                    }
                });
            }





            viewHolder.row_popular_clickToProfile_lay.setOnClickListener ( new View.OnClickListener ()
            {
                @Override
                public void onClick(View view)
                {
                    // Check Internet
                    Methods methods=new Methods ( context );
                    // Profile viewing needs a connection; when offline, a short warning toast is
                    // shown and nothing is pushed.
                    if ( methods.isOnline () )
                    {

                        if ( mFragmentNavigation!=null )
                            mFragmentNavigation.pushFragment(FragProfileViewer.newInstance( recyclerHolders.get(i).getName(), recyclerHolders.get(i).getId() ));
                    }
                    else
                    { Toasty.warning( context, context.getString(R.string.con_need_profile),Toast.LENGTH_SHORT, true).show();}



                }
            });

            // LONG PRESS
            viewHolder.row_popular_clickToProfile_lay.setOnLongClickListener ( new View.OnLongClickListener ()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    // Check Internet
                    Methods methods=new Methods ( context );
                    if ( methods.isOnline () )
                    {

                        // Hands the profile image and id to the owning fragment.
                        fragPopular.LongClickProfileViewer( recyclerHolders.get(i).getProfileImage(), recyclerHolders.get(i).getId() );
                    }
                    else
                    { Toasty.warning( context, context.getString(R.string.con_need_profile_long),Toast.LENGTH_SHORT, true).show();}


                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });


            viewHolder.row_popular_profile_imageview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    String ProfileImage=recyclerHolders.get(i).getProfileImage();
                    // Rewrites the picture address to ask for a larger copy: every vp/ is removed
                    // and s150x150 becomes s720x720. For example, a/vp/s150x150/p.jpg turns into
                    // a/s720x720/p.jpg, and an address with neither piece passes through
                    // unchanged.
                    if ( ProfileImage.contains("vp/") )
                        ProfileImage=ProfileImage.replace("vp/","");
                    if ( ProfileImage.contains("s150x150") )
                        ProfileImage=ProfileImage.replace("s150x150","s720x720");

                    // Save to be Used in Viewing
                    SharedPreferences prePostUserIdsave = PreferenceManager.getDefaultSharedPreferences( (MainActivity)context );
                    SharedPreferences.Editor prePostUserIdsaveEditor = prePostUserIdsave.edit();
                    // The address and the kind image go into default preferences. apply updates
                    // the in-memory values at once and writes to disk later, so the values can
                    // already be read when the activity below starts.
                    prePostUserIdsaveEditor.putString( "StoryUrl", ProfileImage );
                    prePostUserIdsaveEditor.putString( "StoryWhat", "image" );
                    prePostUserIdsaveEditor.apply();

                    // The context is cast to MainActivity, so this adapter must be hosted by it.
                    // No extras are attached; only the saved preferences carry the picture.
                    Intent intent=new Intent ((MainActivity)context, AcStoryOpener.class );
                    context.startActivity ( intent );
                }
            });



            // PREVIEWER
            viewHolder.previewer_lay.setOnClickListener ( new View.OnClickListener ()
            {
                @Override
                public void onClick(View view)
                {
                    // The preview button opens ProfileLong directly with the profile image and id,
                    // with no connection check.
                    ProfileLong profileLong=new ProfileLong ( (MainActivity)context );
                    profileLong.ProfileLongClickViewer( recyclerHolders.get(i).getProfileImage(),recyclerHolders.get(i).getId() );
                }
            });



            // THEME
            // dark theme
            if ( ((MainActivity)context).darkTheme )
            {
                // Dark is tested first, so it wins if both flags are set; with neither flag the
                // layout's own colours and icons stay. Any exception here quietly ends the theming
                // for this row.
                try {

                    viewHolder.row_popular_id_textview.setTextColor( ContextCompat.getColor(context,R.color.darkTheme_full_white) );
                    viewHolder.row_popular_likes_textview.setTextColor( ContextCompat.getColor(context,R.color.darkTheme_semi_white) );
                    viewHolder.row_popular_messages_textview.setTextColor( ContextCompat.getColor(context,R.color.darkTheme_semi_white) );
                    viewHolder.row_popular_post_textview.setTextColor( ContextCompat.getColor(context,R.color.darkTheme_semi_white) );
                    viewHolder.row_feed_likes_imageview.setImageResource( R.drawable.feed_like_w  );
                    viewHolder.row_feed_messages_imageview.setImageResource( R.drawable.feed_comments_w  );
                    viewHolder.previewer_imageview.setImageResource( R.drawable.click_preview_white  );

                }catch (Exception e){}
            }

            // black theme
            else if ( ((MainActivity)context).blackTheme )
            {
                // Uses the same white icons as the dark theme, with the black palette for the
                // text.
                try {

                    viewHolder.row_popular_id_textview.setTextColor( ContextCompat.getColor(context,R.color.blackTheme_full_white) );
                    viewHolder.row_popular_likes_textview.setTextColor( ContextCompat.getColor(context,R.color.blackTheme_semi_white) );
                    viewHolder.row_popular_messages_textview.setTextColor( ContextCompat.getColor(context,R.color.blackTheme_semi_white) );
                    viewHolder.row_popular_post_textview.setTextColor( ContextCompat.getColor(context,R.color.blackTheme_semi_white) );
                    viewHolder.row_feed_likes_imageview.setImageResource( R.drawable.feed_like_w  );
                    viewHolder.row_feed_messages_imageview.setImageResource( R.drawable.feed_comments_w  );
                    viewHolder.previewer_imageview.setImageResource( R.drawable.click_preview_white  );

                }catch (Exception e){}
            }






        }// end head

    }  // End Bind



    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;


    @Override
    public int getItemViewType(int position)
    {
        // The header is decided by the entry's head flag, not by its position.
        if (isPositionHeader(position))
            return TYPE_HEADER;


            if (isPositionFooter(position))
                return TYPE_FOOTER;


        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position)
    {
        return recyclerHolders.get(position).getHead();
    }


    private boolean isPositionFooter(int position)
    {
        // Only positions above 4000 report TYPE_FOOTER, and those are built like ordinary rows.
        if ( position>4000)
        { return true; }
        else return false ;
    }

    @Override
    public int getItemCount()
    {
        // The count includes head entries.
        return recyclerHolders.size();
    }

}
