/*
 * Parses the category-details response into the CategoryFragment it is bound to. It fills the view
 * count, video count, category and video list, then refreshes the adapter and progress views,
 * shows the empty-state layout when no videos came back, and clears the fragment's isLoading flag.
 */
package app.discover;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Video;

import app.util.FeedJsonParser;

import timber.log.Timber;

public final class CategoryDetailsResponseListener
implements Response.Listener {
    public final CategoryFragment state;

    @Override
    public final void onResponse(Object object) {
        CategoryFragment state = this.state;
        String response = (String) object;
        Timber.tag("CategoryFrag").d("fetch_category_details onResponse %s", response);
        // Re-decode the response body as UTF-8
        String body = new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // If any parse or lookup below throws, only the stack trace is printed and none of the
        // later steps run. That includes the isLoading reset.
        try {
            JSONObject json = new JSONObject(body);
            try {
                // getString throws when the key is absent, so "all_seen" serves as the fallback
                // source for the view count.
                state.views = json.getString("current_language_view");
            } catch (Exception exception) {
                state.views = json.getString("all_seen");
            }
            state.videoCount = json.getString("video_count");
            // The category is parsed first because each video below is linked to it.
            state.category = FeedJsonParser.parseCategory(json.getJSONObject("category_details"), state.lang);
            // The "topics" value is a JSON array stored as a string, so it is read as text and
            // parsed a second time.
            JSONArray topics = new JSONArray(json.getJSONObject("category_details").getString("topics"));
            for (int i = 0; i < topics.length(); i++) {
                Video video = FeedJsonParser.parseVideo(topics.getJSONObject(i), state.category);
                // Videos are appended and not replaced, so a caller reloading the category must
                // clear videoList first, as CategoryRefreshListener does.
                state.videoList.add(video);
            }
            RecyclerView.Adapter videoAdapter = state.categoryVideosAdapter;
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
            // The view updates are wrapped separately so that a missing view does not stop the
            // empty-state check and showDetails from running.
            try {
                state.progressBar.setVisibility(View.INVISIBLE);
                state.loadingProgress.setVisibility(View.INVISIBLE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                ArrayList<Video> videos = state.videoList;
                // The empty layout is shown only when the list exists and the response added
                // nothing to it.
                if (videos != null && videos.size() == 0) {
                    LinearLayout emptyLayout = state.createVideoLayout;
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            state.showDetails();
            state.isLoading = false;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public CategoryDetailsResponseListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}
