/*
 * Appends one page of video search results to the search fragment's list and updates its paging
 * state. Each item is built by the fragment's language store from the JSON object plus the
 * fragment's user ids, language ids, context and user id. After parsing, success or not, the
 * spinner is hidden, the results view shown and the empty card toggled.
 */
package app.match.search;

import android.view.View;
import com.android.volley.Response;
import app.util.json.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoResponseListener implements Response.Listener {
    public final SearchFragment fragment;

    @Override
    public final void onResponse(Object obj) {
        SearchFragment searchFragment = this.fragment;
        String str = (String) obj;
        Objects.requireNonNull(searchFragment);
        // Re-decode the body as UTF-8
        String str2 = new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            JSONObject jSONObject = new JSONObject(str2);
            JSONArray jSONArray = jSONObject.getJSONArray("results");
            String jsonString = JsonUtils.getJsonString(jSONObject, "next_page_number");
            // An empty next_page_number marks the last page; otherwise it becomes page, for
            // example "4" sets page to 4.
            if (jsonString.isEmpty()) {
                searchFragment.isLastPage = true;
            } else {
                searchFragment.page = Integer.parseInt(jsonString);
            }
            Timber.tag("SearchVBFrag").i("onResponse: %s", searchFragment.page);
            // An empty results array also marks the last page.
            if (jSONArray.length() == 0) {
                searchFragment.isLastPage = true;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                // A JSONException from any item ends the loop; rows added before it stay.
                searchFragment.searchResults.add(
                        searchFragment.languageStore.parseVideoFull(jSONObject2, searchFragment.userIds,
                                searchFragment.languageIds, searchFragment.context, searchFragment.userId));
                searchFragment.adapter.notifyItemInserted(searchFragment.searchResults.size() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // itemCount rises once per response, even when parsing failed.
        searchFragment.itemCount++;
        searchFragment.progressBar.setVisibility(View.GONE);
        searchFragment.resultsView.setVisibility(View.VISIBLE);
        // noUserCard serves as the empty-results card for videos here.
        if (searchFragment.searchResults.size() == 0) {
            searchFragment.noUserCard.setVisibility(View.VISIBLE);
        } else {
            searchFragment.noUserCard.setVisibility(View.GONE);
        }
    }

    public VideoResponseListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }
}
