/*
 * Volley string request that carries one topic id as a form parameter, with headers taken from
 * JsonUtils for the holder's adapter context. Volley calls getHeaders and getParams while it sends
 * the request, so the headers are built from the context at send time, not at construction.
 */
package app.adapters;

import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

public class TopicRequest extends com.android.volley.toolbox.StringRequest {
    public final String topicId;
    public final VideoGridAdapter.VideoViewHolder holder;
    public TopicRequest(VideoGridAdapter.VideoViewHolder videoViewHolder, int i, String str, com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener, String topicId) {
        super(i, str, responseListener, errorListener);
        this.holder = videoViewHolder;
        this.topicId = topicId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return JsonUtils.getHeaders(this.holder.adapter.context);
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("topic_id", topicId);
        return hashMap;
    }
}
