/*
 * Appends a page of topics to a ParticularCategoryPage. The body is re-decoded as UTF-8 and each
 * entry of its topics array is parsed into a Video tied to the page's category. The batch is added
 * to the page's list and the adapter refreshed.
 */
package app.category;

import android.view.View;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;

import com.android.volley.Response;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryTopicsResponseListener implements Response.Listener {
    public final ParticularCategoryPage page;

    public CategoryTopicsResponseListener(ParticularCategoryPage page2) {
        this.page = page2;
    }

    @Override
    public final void onResponse(Object response) {
        ParticularCategoryPage page2 = this.page;
        String response2 = (String) response;
        Objects.requireNonNull(page2);
        try {
            // The body arrives decoded as ISO-8859-1; decode it again as UTF-8
            response2 = new String(response2.getBytes("ISO-8859-1"), "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // A body without a topics array throws here, so nothing is added, but the steps after
            // the catch still run.
            JSONArray topicsJson = new JSONObject(response2).getJSONArray("topics");
            ArrayList<Video> topicsList = new ArrayList<>();
            for (int i = 0; i < topicsJson.length(); i++) {
                topicsList.add(FeedJsonParser.parseVideo(topicsJson.getJSONObject(i), page2.category));
            }
            // The batch passes through AppUtils.interleaveByCategory before it is appended.
            page2.topics.addAll(AppUtils.interleaveByCategory(topicsList));
            page2.adapter.notifyDataSetChanged();
        } catch (JSONException ex2) {
            ex2.printStackTrace();
        }
        page2.progressGif.setVisibility(View.INVISIBLE);
        page2.progressBar.setVisibility(View.INVISIBLE);
        // The page number advances even when parsing failed; CategoryVideosRequest sends this
        // value as its page parameter.
        page2.pageNumber++;
        page2.loading = false;
    }
}
