/*
 * Issues an authenticated GET for the user's profile through Volley. The response goes to
 * FeedResponseListener, and errors go to the shared EmptyErrorListener instance.
 */
package app.listeners;

import android.content.Context;

import app.util.helpers.AppHelpers;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import timber.log.Timber;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class ProfileApi {
    public String tag;
    /**
     * The queue is created on the first fetchProfile call and reused by later calls on the same
     * instance.
     */
    public RequestQueue requestQueue;
    public ProfileApi() {
        tag=ProfileApi.class.getSimpleName();
        Timber.tag(tag).d("ProfileApi");
    }


    public void fetchProfile(Context context){
        // The context is used only when the queue is first created. Later calls reuse that queue
        // whatever context they pass.
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        Timber.tag(tag).d("getProfile: called");
        String url = "https://www.dorvovik.com/api/v1/get_profile/";
        Timber.tag(tag).i("url = %s", url);
        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new FeedResponseListener(this),
                EmptyErrorListener.instance
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read from Paper each time headers are built, so a token saved after
                // the request was queued is still used.
                String tempToken = Paper.book().read("access_token");
                // Only whether a token exists is logged, never its value.
                Timber.tag(tag).i("getHeaders: token present = %s", tempToken != null);
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                // A null or empty token gives an empty header map, so the request goes out without
                // Authorization.
                if (tempToken == null || tempToken.isEmpty())
                    return stringStringHashMap;
                // The "Bearer " prefix, the token and the "Authorization" key are handed to
                // AppHelpers.putConcatenated, which fills the map.
                AppHelpers.putConcatenated("Bearer ", tempToken, stringStringHashMap, "Authorization");
                return stringStringHashMap;
            }
        };
        requestQueue.add(request);
    }
}
