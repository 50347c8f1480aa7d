/*
 * Handles one page of a category's topics. It drops the loading row for later pages, appends each
 * parsed video with a per-item insert notification, and marks the list complete when a page comes
 * back empty. It then advances pageNumber and clears the loading state.
 */
package app.discover;

import android.view.View;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Video;

import app.util.FeedJsonParser;

public final class TopicsResponseListener
implements Response.Listener {
    public final CategoryFragment state;

    @Override
    public final void onResponse(Object object) {
        CategoryFragment state = this.state;
        String response = (String) object;
        // Re-decode the response body as UTF-8
        String body = new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // Only pages after the first have a loading row at the end to remove.
        if (state.pageNumber > 1) {
            state.categoryVideosAdapter.removeLoadingItem();
        }
        try {
            JSONArray topics = new JSONObject(body).getJSONArray("topics");
            // An empty topics array sets allLoaded, so the fragment can stop requesting further
            // pages.
            if (topics.length() == 0) {
                state.allLoaded = true;
            }
            for (int i2 = 0; i2 < topics.length(); ++i2) {
                Video video = FeedJsonParser.parseVideo(topics.getJSONObject(i2), state.category);
                // Entries the parser returns as null are skipped and not inserted.
                if (video == null) continue;
                state.videoList.add(video);
                state.categoryVideosAdapter.notifyItemInserted(state.videoList.size() - 1);
            }
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        // pageNumber advances and the loading state clears even when the JSON fails to parse. The
        // next request therefore asks for the following page.
        state.pageNumber++;
        state.progressBar.setVisibility(View.INVISIBLE);
        state.loadingProgress.setVisibility(View.INVISIBLE);
        state.isLoading = false;
    }

    public TopicsResponseListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}
