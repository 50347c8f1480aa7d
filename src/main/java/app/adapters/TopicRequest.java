package app.adapters;

import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

public class TopicRequest extends b.d.d.y.m_2 {
    public final String topicId;
    public final VideoGridAdapter.VideoViewHolder holder;
    /**
     * i and str are passed straight to the superclass. The headers are built from the adapter's
     * context.
     */
    public TopicRequest(VideoGridAdapter.VideoViewHolder videoViewHolder, int i, String str, b.d.d.q_2.b_2 responseListener, b.d.d.q_2.a errorListener, String topicId) {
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
        // The body holds only the topic id.
        hashMap.put("topic_id", topicId);
        return hashMap;
    }
}
