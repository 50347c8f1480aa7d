/*
 * Volley listener for a single video fetch. It reads the topic object, parses it into a Video,
 * puts it at the head of page.items, points the adapter at it, and then always loads the popular
 * feed.
 */
package app.landing;

import android.view.View;

import app.model.Category;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;

import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video a notification named: it is put first and made current, as a video handed in through
 * the intent is, and the popular videos are loaded after it.
 */
public final class TopicResponseListener implements Response.Listener {
    public final LandingPage landingPage;

    public TopicResponseListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onResponse(Object response) {
        LandingPage page = this.landingPage;
        timber.log.Timber.tag("popularVideoPl").d("getParticularTopic: onResponse %s", response);
        try {
            // A body without a topic object throws here. The catch skips the insert, but the steps
            // after the try still run.
            JSONObject topicJson = new JSONObject(AppUtils.fixUtf8((String) response)).getJSONObject("topic");
            Video topic = FeedJsonParser.parseVideo(topicJson, new Category());
            if (topic != null) {
                page.items.add(0, topic);
                // The id goes into seenTopicIds, and currentIndex 0 matches the insert at index 0.
                // setCurrentPosition receives getItemId for the same video.
                page.seenTopicIds.add(topic.id);
                page.currentIndex = 0;
                page.currentItem = topic;
                page.adapter.setCurrentPosition(page.getItemId(topic));
                page.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These calls sit outside the try, so the overlay hides and the popular videos load
        // whether or not the video was parsed.
        page.progressLayout.setVisibility(View.GONE);
        page.loadPopularVideos();
    }
}
