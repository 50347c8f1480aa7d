/*
 * Splits a combined search reply into video, user and hashtag arrays and hands each to the
 * fragment. It then shows either the results layout or the no-results card, and hides the progress
 * bar whatever happened.
 */
package app.match.search;

import android.view.View;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchAllResponseListener implements Response.Listener {
    public final SearchAllFragment fragment;

    @Override
    public final void onResponse(Object obj) {
        SearchAllFragment searchAllFragment = this.fragment;
        String str = (String) obj;
        Objects.requireNonNull(searchAllFragment);
        // Re-decode the body as UTF-8
        String str2 = new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            JSONObject jSONObject = new JSONObject(str2);
            // All three keys are read before any add, so one missing key throws JSONException and
            // nothing is added.
            JSONArray jSONArray = jSONObject.getJSONArray("top_vb");
            JSONArray jSONArray2 = jSONObject.getJSONArray("top_user");
            JSONArray jSONArray3 = jSONObject.getJSONArray("top_hash_tag");
            // Added in the order users, hashtags, videos.
            searchAllFragment.addUserResults(jSONArray2);
            searchAllFragment.addHashtagResults(jSONArray3);
            searchAllFragment.addVbResults(jSONArray);
            // The card appears only when all three lists are empty; one non-empty list is enough
            // to show the results layout.
            if (searchAllFragment.hashtagItems.isEmpty() && searchAllFragment.userItems.isEmpty() && searchAllFragment.vbItems.isEmpty()) {
                Timber.tag("SearchAllFragment").i("onResponse: all is empty");
                searchAllFragment.noResultsCard.setVisibility(View.VISIBLE);
            } else {
                searchAllFragment.searchResultsLayout.setVisibility(View.VISIBLE);
                searchAllFragment.noResultsCard.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            // On a parse failure neither the card nor the layout changes visibility; only the
            // progress bar below is hidden.
            e.printStackTrace();
        }
        searchAllFragment.progressBar.setVisibility(View.INVISIBLE);
    }

    public SearchAllResponseListener(SearchAllFragment searchAllFragment) {
        this.fragment = searchAllFragment;
    }
}
