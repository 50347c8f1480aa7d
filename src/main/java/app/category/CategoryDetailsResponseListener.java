/*
 * Applies a successful category-details response to a ParticularCategoryPage. The body is
 * re-decoded as UTF-8 and parsed as one JSON object. From it the listener fills the header (title,
 * video count, view text, image) and marks whether the category is among the followed ids kept in
 * Paper storage. It then appends the parsed topics to the page's list and refreshes the adapter.
 */
package app.category;

import android.view.View;

import app.util.json.JsonUtils;
import app.model.Video;
import app.util.FeedJsonParser;

import com.android.volley.Response;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;
import com.bumptech.glide.Glide;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class CategoryDetailsResponseListener implements Response.Listener {
    public final ParticularCategoryPage page;

    public CategoryDetailsResponseListener(ParticularCategoryPage page2) {
        this.page = page2;
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray manyTopics;
        String response2;
        ParticularCategoryPage page2 = this.page;
        String response3 = (String) response;
        Objects.requireNonNull(page2);
        try {
            // Turns each character back into its ISO-8859-1 byte and decodes those bytes as UTF-8,
            // so a UTF-8 'é' read as two Latin-1 characters becomes one 'é' again; if decoding
            // fails the original string is kept.
            response3 = new String(response3.getBytes("ISO-8859-1"), "UTF-8");
            Timber.tag("ParticCatAct").d("onResponse: %s", response3);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            JSONObject data = new JSONObject(response3);
            try {
                // The view text comes from current_language_view, falling back to all_seen; with
                // neither present the method returns before touching the page.
                response2 = data.getString("current_language_view");
            } catch (Exception e) {
                try {
                    response2 = data.getString("all_seen");
                } catch (JSONException ex2) {
                    ex2.printStackTrace();
                    return;
                }
            }
            // A missing video_count or category_details throws here and jumps to the outer catch,
            // so no header field is set.
            String videoCount = data.getString("video_count");
            page2.category = FeedJsonParser.parseCategory(data.getJSONObject("category_details"), page2.languageHelper.getLanguage(page2));
            String followed = (String) Paper.book().read("categories");
            if (!(followed == null || followed.isEmpty())) {
                // Followed ids are stored as one comma-separated string, so "3,7,12" becomes
                // ["3","7","12"]; when nothing is stored the page's existing list is used as it
                // is.
                page2.followedIds = new ArrayList<>(Arrays.asList(followed.split(",")));
            }
            Timber.tag("ParticCatAct").d("onResponse: Categories followed: " + page2.followedIds + ", this cat = " + page2.categoryId);
            // Stops at the first id equal to this category's id; this loop only ever sets
            // following to true, never back to false.
            Iterator<String> it = page2.followedIds.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (page2.category.categoryId.equals(it.next())) {
                    page2.following = true;
                    break;
                }
            }
            page2.updateFollowButton(page2.following);
            page2.categoryName.setText(page2.category.title);
            page2.categoryVideoCount.setText(videoCount);
            page2.categoryViews.setText(response2);
            page2.categoryHeader.setVisibility(View.VISIBLE);
            try {
                // In dark mode the plain image is hidden and the tint view shows the
                // parentCategory image instead; image errors are caught so the topics below still
                // load.
                if (!JsonUtils.isDarkModeEnabled(page2)) {
                    Glide.with(page2).load(page2.category.image).into(page2.categoryImage);
                } else {
                    page2.categoryImage.setVisibility(View.GONE);
                    page2.categoryImageTint.setVisibility(View.VISIBLE);
                    Glide.with(page2).load(page2.category.parentCategory).into(page2.categoryImageTint);
                }
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            try {
                ArrayList<Video> topics = new ArrayList<>();
                // The topics value is a string holding a JSON array, so it is parsed a second
                // time.
                manyTopics = new JSONArray(data.getJSONObject("category_details").getString("topics"));
                for (int i = 0; i < manyTopics.length(); i++) {
                    Video video = FeedJsonParser.parseVideo(manyTopics.getJSONObject(i), page2.category);
                    page2.topics.add(video);
                }
                page2.adapter.notifyDataSetChanged();
                page2.progressGif.setVisibility(View.INVISIBLE);
                page2.progressBar.setVisibility(View.INVISIBLE);
                page2.loading = false;
            } catch (JSONException ex4) {
                ex4.printStackTrace();
            }
        } catch (JSONException ex5) {
            ex5.printStackTrace();
        }
    }
}
