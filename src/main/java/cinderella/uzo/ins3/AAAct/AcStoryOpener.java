/*
 * Shows a single story item full-screen, either as a looping, auto-playing video or as a zoomable
 * image, chosen by the kind string stored alongside the story address. onCreate reads the address
 * and kind through Methods, then picks one of four branches. The first plays the address directly.
 * Two fetch a JSON document with Ion and play the video_url found under graphql.shortcode_media.
 * Any other kind loads the address as an image with Glide. The shared progress bar stays visible
 * until the video player reports it has started, the image is ready, or a load fails.
 */
package cinderella.uzo.ins3.AAAct;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.R;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class AcStoryOpener extends AppCompatActivity implements EasyVideoCallback {

    /**
     * Story address read in onCreate; in the landscape-feed branch it is only the post code placed
     * inside a fixed address, not a full address.
     */
    String url;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Set to "video" or "image" in the direct-video and image branches; the two fetched-video
     * branches leave it unassigned.
     */
    public String whichToPermission;
    ProgressBar  story_opener_progressbar;

    /**
     * True on API 21 and above; it gates sizing the status-bar spacer after the layout is
     * inflated.
     */
    boolean atLeastL;
    View vi_statusbar_view_under;
    Toolbar vi_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out behind the status bar, which is why a spacer view is later sized to the
        // status bar height.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            atLeastL = true;
        }

        // Must run before any findViewById below, since those views exist only after the layout is
        // inflated.
        setContentView(R.layout.a_story_opener);

        if(atLeastL){
            int statusBarHeight = getStatusBarHeight();
            // A height of 0 means the platform dimension was not found, so the spacer keeps its
            // layout-defined height.
            if(statusBarHeight != 0) {
                vi_statusbar_view_under = findViewById(R.id.vi_statusbar_view_under);
                // Changed in onCreate, before the first layout pass, so the new height is used
                // when the spacer is first measured.
                vi_statusbar_view_under.getLayoutParams().height = statusBarHeight;
            }
        }

        vi_toolbar = (Toolbar) findViewById(R.id.vi_toolbar);

        Drawable d = getResources().getDrawable(R.drawable.vector_back_arrow);
        vi_toolbar.setNavigationIcon(d);

        // The toolbar's back arrow does the same as the system back button.
        vi_toolbar.setNavigationOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final GestureImageView story_opener_imageview = (GestureImageView)findViewById(R.id.story_opener_imageview);
        final EasyVideoPlayer story_opener_videoview = (EasyVideoPlayer)findViewById(R.id.story_opener_videoview);

        story_opener_progressbar = (ProgressBar)findViewById(R.id.story_opener_progressbar);

        // Routes player events to this activity; only onStarted acts on them, hiding the progress
        // bar.
        story_opener_videoview.setCallback(this);

        Methods methods = new Methods(getBaseContext());

        url = methods.GetStoryUrl();
        String what = methods.GetStoryWhat();

        // GetStoryWhat must not return null, because equals is called on its result.
        if(what.equals("video")){

            whichToPermission="video";
            story_opener_imageview.setVisibility(View.GONE);
            story_opener_videoview.setSource(Uri.parse(url));
            // Loop plus auto-play start the video as soon as it is prepared, which fires onStarted
            // and hides the spinner.
            story_opener_videoview.setLoop(true);
            story_opener_videoview.setAutoPlay(true);

        }else if(what.equals("video_feed_landscape")){

            // The stored value is a post code, so a code "abc" produces the address
            // .../p/abc/?__a=1.
            Ion.with(getApplicationContext())
                    .load("https://www.instagram.com/p/"+url+"/?__a=1")
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {

                            // Only a non-null body is parsed; when the request fails, a message is
                            // shown and the progress bar is hidden.
                            if(result != null){
                                try  {

                                    // Expects graphql, then shortcode_media, then video_url; any
                                    // missing key throws a JSONException, which lands in the catch
                                    // below.
                                    JSONObject jsonObject    = new JSONObject(result);
                                    JSONObject all_object    = jsonObject.getJSONObject("graphql");

                                    JSONObject _object    = all_object.getJSONObject("shortcode_media");

                                    final String photofull = _object.getString("video_url");


                                    // The image view is hidden only after a video URL has been
                                    // found.
                                    story_opener_imageview.setVisibility(View.GONE);
                                    story_opener_videoview.setSource(Uri.parse(photofull));
                                    story_opener_videoview.setLoop(true);
                                    story_opener_videoview.setAutoPlay(true);

                                }catch (Exception es){
                                    Toast.makeText(getBaseContext(),"Error happen",Toast.LENGTH_SHORT).show();
                                }


                            }else{
                                Toast.makeText(getBaseContext(),"Error happen",Toast.LENGTH_SHORT).show();
                                story_opener_progressbar.setVisibility(View.GONE);
                            }}
                    });


        }else if(what.equals("video_tag")){

            // Unlike the landscape branch, the stored value is loaded here as a complete address,
            // but the same JSON shape is expected.
            Ion.with(getApplicationContext())
                    .load(url)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {

                            if(result != null){
                                try  {

                                    JSONObject jsonObject    = new JSONObject(result);
                                    JSONObject all_object    = jsonObject.getJSONObject("graphql");

                                    JSONObject _object    = all_object.getJSONObject("shortcode_media");
                                    // A response without an owner object throws here and goes to
                                    // the catch.
                                    JSONObject owner             = _object.getJSONObject("owner");

                                    final String photofull = _object.getString("video_url");



                                    story_opener_imageview.setVisibility(View.GONE);
                                    story_opener_videoview.setSource(Uri.parse(photofull));
                                    story_opener_videoview.setLoop(true);
                                    story_opener_videoview.setAutoPlay(true);

                                }catch (Exception es){
                                    Toast.makeText(getBaseContext(),"Error happen",Toast.LENGTH_SHORT).show();
                                }


                            }else{
                                Toast.makeText(getBaseContext(),"Error happen",Toast.LENGTH_SHORT).show();
                                story_opener_progressbar.setVisibility(View.GONE);
                            }}
                    });


        }else{
            // Reached for any kind other than the three video kinds.
            whichToPermission="image";
            story_opener_videoview.setVisibility(View.GONE);


            try {

                // SIZE_ORIGINAL makes Glide decode at the source's own resolution rather than the
                // view's size, keeping detail when the gesture view zooms in.
                RequestOptions myOptions = new RequestOptions()
                        .override(Target.SIZE_ORIGINAL);

                Glide.with(getBaseContext())
                        .load(url)
                        .apply(myOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResourceReady) {
                                Toast.makeText(getBaseContext(),"Error happen",Toast.LENGTH_SHORT).show();
                                story_opener_progressbar.setVisibility(View.GONE);
                                // Returning false lets Glide carry on with its default failure
                                // handling for the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResourceReady) {
                                story_opener_progressbar.setVisibility(View.GONE);
                                // Returning false lets Glide set the loaded drawable into the
                                // image view as usual.
                                return false;
                            }
                        })
                        .into(story_opener_imageview);

            }catch (Exception ef){

            }

        }


    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name; getIdentifier returns 0 when
     * it is absent, so the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels for the current screen
            // density.
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        // First point where the video is actually playing, so the loading spinner is removed here.
        story_opener_progressbar.setVisibility(View.GONE);
    }

    /**
     * The remaining callbacks are required by EasyVideoCallback and do nothing here.
     */
    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }
}
