/*
 * Shows the comments of one post. newInstance stores a shortcode in the arguments, onCreateView
 * reads it back and inflates the layout, and onActivityCreated, on its first run, seeds the list
 * with one head item, binds the RecyclerView and sends a GET request for up to 500 comments.
 * ResponseJsonArrnager parses the reply on a worker thread and posts the new rows and the
 * progress-bar change to the UI thread. list_comments and isFirstTime live on the fragment
 * instance, so a later onActivityCreated on the same instance only rebinds the existing list.
 * LongClickProfileViewer opens a quick-view dialog that the next finger lift on the list closes,
 * and the scroll direction slides the toolbar.
 */
package cinderella.uzo.ins3.Viewers;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import cinderella.uzo.ins3.AAFrag.BaseFragment;
import cinderella.uzo.ins3.Comments.Adapter.AdapterComments;
import cinderella.uzo.ins3.Comments.Holder.HolderComments;
import cinderella.uzo.ins3.Helpers.Req;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.Profile.ProfileLong;
import cinderella.uzo.ins3.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class FragCommentsViewer extends BaseFragment implements ObservableScrollViewCallbacks {
    /**
     * Backing list handed to the adapter. After a load it holds the parsed comments in reverse
     * response order, followed by one head item.
     */
    ArrayList<HolderComments> list_comments;
    public static final String ARGS_COM_KEY = "ARGS_COM_KEY";
    String bundle_comments_key;

    /**
     * Instance state, so it survives view re-creation on the same fragment object: the else branch
     * in onActivityCreated then reuses list_comments instead of sending a new request.
     */
    boolean isFirstTime = true;
    MainActivity mainActivity;
    ObservableRecyclerView recyclerview_comments;
    AdapterComments adapterComments;
    Dialog builder;

    /**
     * Set by LongClickProfileViewer and cleared by hideQuickView; the list's touch listener reads
     * it to decide whether a finger lift should close the dialog.
     */
    boolean isLongClicked;
    String requestUrl = "";

    /**
     * end_cursor, commentCount and has_next_page are overwritten from edge_media_to_comment and
     * page_info each time a response is parsed.
     */
    String end_cursor = "";
    int commentCount = 0;
    boolean has_next_page = false;
    /**
     * Used twice: as the "first" variable in the request URL and as the upper bound on how many
     * edges the parser reads.
     */
    int limitGetCommentFirstTime = 500;
    ProgressBar progressbar_comments;
    /**
     * The string is stored under ARGS_COM_KEY and later spliced into the request URL as the
     * shortcode.
     */
    public static FragCommentsViewer newInstance(String string) {
        Bundle args = new Bundle();
        args.putString(ARGS_COM_KEY, string);
        FragCommentsViewer fragment = new FragCommentsViewer();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments, bundle_comments_key stays null, and string concatenation in
        // RequestSender then writes the text "null" into the URL.
        if (args != null) {
            bundle_comments_key = args.getString(ARGS_COM_KEY);
        }
        return inflater.inflate(R.layout.f_comments, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // The progress bar and, later, the recycler are looked up on the activity rather than on
        // the inflated fragment view, so both ids must be present in the activity's current view
        // tree.
        progressbar_comments = mainActivity.findViewById(R.id.progressbar_comments);


        //Toolbar show
        ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY", 0);
        // A zero-length animation sets translationY to 0 at once, bringing back a toolbar that
        // onUpOrCancelMotionEvent may have slid away.
        mover.setDuration(0);
        mover.start();
        //set title
        mainActivity.updateToolbarTitle("Comments");


        if (isFirstTime) {
            isFirstTime = false;
            list_comments = new ArrayList<HolderComments>();
            // This head placeholder must sit at index 0: the UI-thread block in
            // ResponseJsonArrnager removes index 0 before reversing, so without it the first real
            // comment would be removed instead.
            HolderComments progressModel = new HolderComments();
            progressModel.setHead(true);
            list_comments.add(progressModel);
            initRecycler();
            RequestSender();
        } else {
            // The progress bar is hidden without any check of whether the earlier load succeeded;
            // the list is shown as it stands.
            progressbar_comments.setVisibility(View.GONE);
            initRecycler();
        }
    }

    void initRecycler() {
        // Any exception here, such as a failed cast or a missing view, is swallowed, and the list
        // is left without an adapter.
        try {
            recyclerview_comments = (ObservableRecyclerView) mainActivity.findViewById(R.id.recyclerview_comments);
            // The third argument turns on reverse layout, so position 0 is drawn at the bottom and
            // the last item, the head row, appears at the top.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
            recyclerview_comments.setLayoutManager(layoutManager);
            recyclerview_comments.setHasFixedSize(true);
            // The adapter is given list_comments itself, so the later edits on the UI thread show
            // up once notifyDataSetChanged is called.
            adapterComments = new AdapterComments(list_comments, FragCommentsViewer.this);
            recyclerview_comments.setAdapter(adapterComments);
            recyclerview_comments.setScrollViewCallbacks(this);

            recyclerview_comments.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Returning false lets every event through to scrolling and child views; the
                    // listener only watches for a finger lift while a quick view is open.
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        if (isLongClicked == true) {
                            hideQuickView();
                        }

                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });


        } catch (Exception e) {

        }

    }


    void RequestSender() {
        // The shortcode and limitGetCommentFirstTime go into the JSON "variables" parameter, and
        // "after":null asks for the first page, for example
        // {"shortcode":"abc","first":500,"after":null}.
        requestUrl = "https://www.instagram.com/graphql/query/?query_id=17852405266163336&variables={\"shortcode\":\"" + this.bundle_comments_key + "\",\"first\":" + limitGetCommentFirstTime + ",\"after\":null}";


        try {
            JsonObjectRequest jsonObjectRequest;
            jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, requestUrl, null, new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                String responseBottom = response.toString();
                                // Only a reply longer than 20 characters is handed to the parser;
                                // a shorter one shows a warning, and the progress bar stays
                                // visible.
                                if (responseBottom.length() > 20) {
                                    ResponseJsonArrnager(responseBottom);
                                } else {
                                    Toasty.warning(getContext(), "Error happen. Try again GC12", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                            }
                        }


                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error, the bar is hidden and a toast is shown;
                            // list_comments keeps only its head item.
                            Log.e(TAG, "Response from url: ERROR");
                            progressbar_comments.setVisibility(View.GONE);
                            Toasty.error(mainActivity, "Error happen. Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    ) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("authority", "www.instagram.com");
                            params.put("method", "GET");
                            params.put("scheme", "https");
                            params.put("cookie", "csrftoken=CSRF_TOKEN_PLACEHOLDER; mid=MID_PLACEHOLDER; ig_pr=1; ig_or=landscape-primary; rur=FTW; ig_vw=1356; ig_vh=645; urlgen=\"{\\\"time\\\": 1523088717\\054 \\\"203.0.113.10\\\": 9121\\054 \\\"203.0.113.65\\\": 9121}:URLGEN_SIGNATURE_PLACEHOLDER\"");
                            params.put("upgrade-insecure-requests", "1");
                            params.put("user-agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu Chromium/64.0.3282.167 Chrome/64.0.3282.167 Safari/537.36");

                            return params;
                        }
                    };

            // Volley runs the request through the queue held by Req and delivers onResponse and
            // onErrorResponse on the main thread.
            Req.getmInstance(getContext()).addToRequestque(jsonObjectRequest);

        } catch (Exception e) {
            // Reached only if building or queueing the request throws; response failures go to the
            // error listener instead.
            Toasty.error(getContext(), "error", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Fetches requestUrl with Ion and tries again at most twice, starting each new try only after
     * the previous one ends with a null result, then shows an error toast. requestUrl is set only
     * in RequestSender, so that call must come first, or the URL is empty.
     */
    void RequestSender2() {
        ((Builders.Any.B) Ion.with(getActivity())
                .load(requestUrl))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result != null) {
                            ResponseJsonArrnager(result);
                        } else {
                            ((Builders.Any.B) Ion.with(getActivity())
                                    .load(requestUrl))
                                    .asString()
                                    .setCallback(new FutureCallback<String>() {
                                        @Override
                                        public void onCompleted(Exception e, String result) {
                                            if (result != null) {
                                                ResponseJsonArrnager(result);
                                            } else {
                                                ((Builders.Any.B) Ion.with(getActivity())
                                                        .load(requestUrl))
                                                        .asString()
                                                        .setCallback(new FutureCallback<String>() {
                                                            @Override
                                                            public void onCompleted(Exception e, String result) {
                                                                if (result != null) {
                                                                    ResponseJsonArrnager(result);
                                                                } else {
                                                                    Toasty.error(mainActivity, "Error happen GCR 1", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Parses one page on a worker thread, then fills list_comments and refreshes the views on the UI
     * thread. If a key is missing before the loop, the parse stops: the list stays as it was and
     * the progress bar stays visible.
     */
    void ResponseJsonArrnager(final String response) {

        // This Thread object is used only as a Runnable: the new Thread started at the end of the
        // method runs its run().
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject shortcode_media = data.getJSONObject("shortcode_media");
                    JSONObject edge_media_to_comment = shortcode_media.getJSONObject("edge_media_to_comment");
                    JSONObject page_info = edge_media_to_comment.getJSONObject("page_info");

                    // These fields are written on the worker thread, while other fragment code
                    // runs on the UI thread.
                    commentCount = edge_media_to_comment.getInt("count");
                    has_next_page = page_info.getBoolean("has_next_page");
                    end_cursor = page_info.getString("end_cursor");

                    JSONArray edges = edge_media_to_comment.getJSONArray("edges");
                    int lim = 0;
                    // lim = min(count, 500): a count of 730 reads 500 edges, and a count of 12
                    // reads 12.
                    if (commentCount > limitGetCommentFirstTime) {
                        lim = limitGetCommentFirstTime;
                    } else {
                        lim = commentCount;
                    }
                    final ArrayList<HolderComments> parsed = new ArrayList<HolderComments>();
                    for (int i = 0; i < lim; i++) {
                        // A per-item catch: a node missing a key, or an index past the end of
                        // edges (count can exceed the edges returned), skips only that comment.
                        try {
                            JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                            HolderComments holderComments = new HolderComments();
                            holderComments.setCommentsId(node.getString("id"));
                            holderComments.setCommentsText(node.getString("text"));

                            JSONObject owner = node.getJSONObject("owner");
                            holderComments.setCommentsUserId(owner.getString("id"));
                            holderComments.setCommentsUsername(owner.getString("username"));
                            holderComments.setCommentsUserImage(owner.getString("profile_pic_url"));

                            holderComments.setHead(false);
                            parsed.add(holderComments);
                        } catch (Exception e) {

                        }
                    }
                    // List edits, view visibility and adapter notifications have to happen on the
                    // UI thread.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list_comments.addAll(parsed);
                            // drop the leading head item, reverse, then append the head item again
                            list_comments.remove(0);
                            Collections.reverse(list_comments);

                            // Trace for three comments a, b and c: [H] becomes [H,a,b,c] after
                            // addAll, [a,b,c] after remove(0), [c,b,a] after the reverse and
                            // [c,b,a,H] here.
                            HolderComments holderComments2 = new HolderComments();
                            holderComments2.setHead(true);
                            list_comments.add(holderComments2);

                            progressbar_comments.setVisibility(View.GONE);
                            adapterComments.notifyDataSetChanged();
                        }
                    });


                } catch (Exception e) {
                    // Reached when a key before the loop is missing or the reply is not JSON;
                    // nothing is posted to the UI thread.
                    Log.i("Response JsonArranger", "Catch 1");
                }


            }
        };


        new Thread(thread).start();
    }


    /**
     * Sets the flag before opening the dialog, so the next ACTION_UP on the list dismisses it; the
     * dialog is kept in builder for hideQuickView.
     */
    public void LongClickProfileViewer(String image_path, String title) {
        isLongClicked = true;
        ProfileLong profileLong = new ProfileLong(((MainActivity) getActivity()));
        builder = profileLong.ProfileLongClickViewer(image_path, title);
    }

    /**
     * Can be called when no dialog was ever opened, because builder is checked for null before
     * dismiss.
     */
    public void hideQuickView() {
        isLongClicked = false;
        if (builder != null) {
            builder.dismiss();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP slides the toolbar 300 pixels up over 200 ms, and DOWN brings it back to 0; any other
        // state leaves it where it is.
        if (scrollState == ScrollState.UP) {

            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY", -300);
            mover.setDuration(200);
            mover.start();

        } else if (scrollState == ScrollState.DOWN) {

            ObjectAnimator mover = ObjectAnimator.ofFloat(((MainActivity)getActivity()).toolbar_container, "translationY", 0);
            mover.setDuration(200);
            mover.start();

        }

    }
}
