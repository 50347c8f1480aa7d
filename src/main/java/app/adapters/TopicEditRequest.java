/*
 * Volley string request that sends a topic id and a new title. Headers come from JsonUtils for the
 * holder's adapter context when Volley asks for them. The two values go into the form-encoded body
 * that Volley builds from getParams for POST and PUT requests.
 */
package app.adapters;

import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

public class TopicEditRequest extends com.android.volley.toolbox.StringRequest {
    public final String title;
    public final String topicId;
    public final VideoGridAdapter.VideoViewHolder holder;
    public TopicEditRequest(VideoGridAdapter.VideoViewHolder videoViewHolder, int i, String str, com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener, String topicId1, String title1) {
        super(i, str, responseListener, errorListener);
        this.holder = videoViewHolder;
        this.topicId = topicId1;
        this.title = title1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return JsonUtils.getHeaders(this.holder.adapter.context);
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on every call, holding exactly the two keys topic_id and title.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("topic_id", topicId);
        hashMap.put("title", title);
        return hashMap;
    }
}
