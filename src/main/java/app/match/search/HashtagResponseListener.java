/*
 * Parses one page of hashtag search results into Tag rows appended to the fragment's list. The
 * next page number is stored in page. isLoading is set to true when there is no next page or the
 * page is empty. Each row's description is chosen by the device language. Afterwards the spinner
 * is hidden, the list shown and the no-hashtags card toggled. Any exception hides the spinner and
 * keeps the rows added so far.
 */
package app.match.search;

import android.view.View;
import app.model.Tag;
import com.android.volley.Response;
import app.util.json.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HashtagResponseListener implements Response.Listener {
    public final SearchHashtagFragment fragment;

    @Override
    public final void onResponse(Object obj) {
        SearchHashtagFragment searchHashtagFragment = this.fragment;
        String str = (String) obj;
        Objects.requireNonNull(searchHashtagFragment);
        // Re-decode the body as UTF-8
        String str2 = new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            JSONObject jSONObject = new JSONObject(str2);
            JSONArray jSONArray = jSONObject.getJSONArray("results");
            // A null or absent key is treated like an empty one, so paging ends.
            String string = jSONObject.isNull("next_page_number") ? "" : jSONObject.getString("next_page_number");
            if (string.isEmpty()) {
                searchHashtagFragment.isLoading = true;
            } else {
                // For example "3" sets page to 3; a non-numeric value throws
                // NumberFormatException, which the catch below handles.
                searchHashtagFragment.page = Integer.parseInt(string);
            }
            // An empty page also ends paging, even when a next number was given.
            if (jSONArray.length() == 0) {
                searchHashtagFragment.isLoading = true;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                Timber.tag("SearchHashtagFrag").d("hashObject %s", jSONObject2);
                Tag tag = new Tag();
                // Fields are filled from these keys as written: slug takes total_views, color
                // takes total_videos_count, createdAt takes picture and imageUrl the description.
                tag.text = JsonUtils.getJsonString(jSONObject2, "hash_tag");
                tag.slug = JsonUtils.getJsonString(jSONObject2, "total_views");
                tag.color = JsonUtils.getJsonString(jSONObject2, "total_videos_count");
                tag.createdAt = JsonUtils.getJsonString(jSONObject2, "picture");
                // Looked up again for every row; the language picks which description key is read.
                String languageName = JsonUtils.getLanguageName(searchHashtagFragment.context);
                String jsonString = JsonUtils.getJsonString(jSONObject2,
                        JsonUtils.getDescriptionKey(languageName));
                // Bengali and Kannada fall back to the English description when theirs is empty
                if (languageName.equals("Bengali")) {
                    jsonString = JsonUtils.getJsonString(jSONObject2, "bn_descpription").isEmpty() ?
                            JsonUtils.getJsonString(jSONObject2, "en_descpription") : JsonUtils.getJsonString(jSONObject2, "bn_descpription");
                } else if (languageName.equals("Kannada")) {
                    jsonString = JsonUtils.getJsonString(jSONObject2, "kn_descpription").isEmpty() ?
                            JsonUtils.getJsonString(jSONObject2, "en_descpription") : JsonUtils.getJsonString(jSONObject2, "kn_descpription");
                }
                tag.imageUrl = jsonString;
                searchHashtagFragment.hashtagItems.add(tag);
                searchHashtagFragment.hashtagAdapter.notifyItemInserted(searchHashtagFragment.hashtagItems.size() - 1);
            }
            searchHashtagFragment.progressBar.setVisibility(View.GONE);
            searchHashtagFragment.hashtagRecycler.setVisibility(View.VISIBLE);
            // Toggled both ways, so a card left over from an earlier empty result is hidden once
            // rows exist.
            if (searchHashtagFragment.hashtagItems.size() == 0) {
                searchHashtagFragment.noHashtagCard.setVisibility(View.VISIBLE);
            } else {
                searchHashtagFragment.noHashtagCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure lands here, including a missing results key or a bad page number; the
            // recycler's visibility is left unchanged.
            e.printStackTrace();
            searchHashtagFragment.progressBar.setVisibility(View.GONE);
            if (searchHashtagFragment.hashtagItems.size() == 0) {
                searchHashtagFragment.noHashtagCard.setVisibility(View.VISIBLE);
            }
        }
    }

    public HashtagResponseListener(SearchHashtagFragment searchHashtagFragment) {
        this.fragment = searchHashtagFragment;
    }
}
