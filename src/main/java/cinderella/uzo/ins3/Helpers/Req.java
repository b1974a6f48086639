/*
 * Lazily builds one Volley RequestQueue and shares it. getmInstance creates the holder on the
 * first call under the class lock, and addToRequestque hands any request to that queue.
 */
package cinderella.uzo.ins3.Helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class Req {

    private static Req mInstance;
    private final RequestQueue requestQueue;

    private Req(Context context) {
        // Uses the application context, so the shared queue does not keep hold of the context
        // passed on the first call.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized Req getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Req(context);
        }
        return mInstance;
    }

    public <T> void addToRequestque(Request<T> request) {
        requestQueue.add(request);
    }
}
