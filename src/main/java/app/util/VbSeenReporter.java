/*
 * Reports that a video was seen by posting its id to the server through the shared Volley request
 * queue.
 */
package app.util;

import android.content.Context;

import app.util.json.JsonUtils;
import app.model.Video;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class VbSeenReporter {
    public static final String TAG = "r0";

    public static void reportVbSeen(final Context context, final Video video) {
        try {
            // One request queue is shared by all reports.
            AppUtils.getSharedRequestQueue(context).add(new StringRequest(1, "https://api.shortvideo.example/api/v1/vb_seen/", VbSeenLogListener.INSTANCE, AppUtils::logVolleyError) {
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("topic_id", video.id);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return JsonUtils.getHeaders(context);
                }
            });
        } catch (OutOfMemoryError | Exception e) {
            // A failure while building or queueing the request, including OutOfMemoryError, only
            // prints a stack trace.
            e.printStackTrace();
        }
    }
}
