/*
 * Shows the options screen: a RecyclerView whose first row is a header holding a disable-stories
 * switch, followed by six option titles that open detail screens. onCreateView inflates the header
 * separately and binds the annotated fields to it, then returns the main layout. onViewCreated
 * builds the entry list and attaches an AdapterOptions that receives both the header view and the
 * list. It then applies the active theme and wires the switch to the stored setting. The header
 * must exist before onViewCreated runs, because the adapter and the theme code both use it.
 */
package cinderella.uzo.ins3.Options;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Options.Adapter.AdapterOptions;
import cinderella.uzo.ins3.Options.Holder.HolderOptions;
import cinderella.uzo.ins3.R;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;

public class FragOptions extends BaseFragment
{

    // VARIABLES
    ObservableRecyclerView recycler_view_options;
    /**
     * Created in onViewCreated, holding the entry list and the header view.
     */
    AdapterOptions adapterOptions;
    /**
     * Rebuilt from scratch on each onViewCreated, with the head entry at index 0 and the option
     * titles at 1 to 6.
     */
    public ArrayList<HolderOptions> array_options_all;
    /**
     * These three views are bound against the header view, not against the fragment's main layout.
     */
    @BindView(R.id.option_disable_stories_switch) SwitchCompat option_disable_stories_switch;
    @BindView(R.id.head_options_main_lay) LinearLayout head_options_main_lay;
    @BindView(R.id.option_disable_stories_info) TextView option_disable_stories_info;

    // VIEWS
    View viewHead;


    // INITIALIZE
    public static FragOptions newInstance(){ return  new FragOptions();}



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment

        viewHead= inflater.inflate ( R.layout.head_options, container, false );
        // Binds the annotated fields to the header, so they can be styled here while the adapter
        // shows the header as its first row.
        ButterKnife.bind ( this,viewHead );

        // This is the view handed back to the system; the recycler inside it is looked up later,
        // in onViewCreated.
        View view=inflater.inflate ( R.layout.f_options, container, false );



        ((MainActivity)getActivity()).updateToolbarTitle ( getString ( R.string.t8 ) );



        return view;

    }


    /**
     * Order matters: the head entry goes first and options_title_0 to options_title_5 fill
     * positions 1 to 6. AdapterOptions relies on this layout to map a tapped position to a detail
     * index.
     */
    void ArrayArranger()
    {
        array_options_all=new ArrayList<HolderOptions> (  );
        HolderOptions recyclerModel=new HolderOptions (  );
        // Only this entry is flagged as head, so the adapter uses the header view for this one
        // position alone.
        recyclerModel.setHead( true );
        array_options_all.add ( recyclerModel );

        HolderOptions recyclerModel1=new HolderOptions (  );
        recyclerModel1.setHead( false );
        recyclerModel1.setOptionTitle( getString(R.string.options_title_0) );


        HolderOptions recyclerModel2=new HolderOptions (  );
        recyclerModel2.setHead( false );
        recyclerModel2.setOptionTitle( getString(R.string.options_title_1) );

        HolderOptions recyclerModel3=new HolderOptions (  );
        recyclerModel3.setHead( false );
        recyclerModel3.setOptionTitle( getString(R.string.options_title_2) );


        HolderOptions recyclerModel4=new HolderOptions (  );
        recyclerModel4.setHead( false );
        recyclerModel4.setOptionTitle( getString(R.string.options_title_3) );

        HolderOptions recyclerModel5=new HolderOptions (  );
        recyclerModel5.setHead( false );
        recyclerModel5.setOptionTitle( getString(R.string.options_title_4) );

        HolderOptions recyclerModel6=new HolderOptions (  );
        recyclerModel6.setHead( false );
        recyclerModel6.setOptionTitle( getString(R.string.options_title_5) );


        // Added after the head entry, in title order.
        array_options_all.add ( recyclerModel1 );
        array_options_all.add ( recyclerModel2 );
        array_options_all.add ( recyclerModel3 );
        array_options_all.add ( recyclerModel4 );
        array_options_all.add ( recyclerModel5 );
        array_options_all.add ( recyclerModel6 );

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // reset toolbar position so it is fully shown
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY", 0f);
        // A zero duration makes the animator jump straight to a translation of 0, so the toolbar
        // is shown in full at once even if it had been scrolled away.
        mover.setDuration(0);
        mover.start();

        // Must run before the adapter is created, because the adapter keeps this list.
        ArrayArranger();




        // RECYCLER VIEW
        recycler_view_options = (ObservableRecyclerView)getActivity().findViewById( R.id.recycler_view_options );
        // Fixed size lets the recycler skip re-measuring itself on item changes; the list does not
        // change after creation.
        recycler_view_options.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_options.setLayoutManager(layoutManager);

        // OPTIONS ADAPTER
        adapterOptions = new AdapterOptions( mFragmentNavigation, viewHead,array_options_all );
        // AdapterOptions ignores taps while the navigation it was given is null.
        recycler_view_options.setAdapter(adapterOptions);

        // dark theme
        if ( ((MainActivity)getActivity()).darkTheme )
        {
            // The header and the surrounding frame get the same background so they match. Dark is
            // tested first, so it wins if both flags are set; with neither flag nothing is
            // recoloured.
            head_options_main_lay.setBackgroundColor( ContextCompat.getColor(getActivity(),R.color.darkTheme_background) );
            FrameLayout options_main_lay=(FrameLayout)getActivity().findViewById ( R.id.options_main_lay );
            options_main_lay.setBackgroundColor( ContextCompat.getColor(getActivity(),R.color.darkTheme_background) );
            option_disable_stories_info.setTextColor( ContextCompat.getColor(getActivity(),R.color.darkTheme_semi_white) );
        }

        // black theme
        else if ( ((MainActivity)getActivity()).blackTheme )
        {
            head_options_main_lay.setBackgroundColor( ContextCompat.getColor(getActivity(),R.color.blackTheme_background) );
            FrameLayout options_main_lay=(FrameLayout)getActivity().findViewById ( R.id.options_main_lay );
            options_main_lay.setBackgroundColor( ContextCompat.getColor(getActivity(),R.color.blackTheme_background) );
            option_disable_stories_info.setTextColor( ContextCompat.getColor(getActivity(),R.color.darkTheme_semi_white) );
        }




        // GET SAVED OPTIONS
        final Methods methods=new Methods ( getActivity() );



        // The switch is set before its listener is attached, so restoring the saved state does not
        // write the value back.
        if ( methods.GetDisableStoriesText() )
            option_disable_stories_switch.setChecked( true );

        else
            option_disable_stories_switch.setChecked( false );


        // From here on, each toggle stores the new state through Methods at once.
        option_disable_stories_switch.setOnCheckedChangeListener ( new CompoundButton.OnCheckedChangeListener ()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if ( b ==true)
                    methods.SetDisableStoriesText( true );
                else
                    methods.SetDisableStoriesText( false );
            }
        });

    }

}
