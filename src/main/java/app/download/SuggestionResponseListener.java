/*
 * Rebuilds the page's suggestion list from the response's suggestion array. It then appends recent
 * searches that contain the query, refreshes the adapter and shows the list.
 */
package app.download;

import app.model.Keyword;

import com.android.volley.Response;

import com.dorvovik.dorvovik.activity.ChallengePage;

import timber.log.Timber;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestionResponseListener implements Response.Listener {
    public final ChallengePage page;
    public final String query;

    @Override
    public final void onResponse(Object str) {
        ChallengePage page = this.page;
        String str3 = this.query;
        Objects.requireNonNull(page);
        try {
            // Parsing comes before the clear, so a response without a suggestion array leaves the
            // old list in place.
            JSONArray jSONArray = new JSONObject((String) str).getJSONArray("suggestion");
            page.suggestions.clear();
             for (int i = 0; i < jSONArray.length(); i++) {
                Timber.tag("ChallengeAct").d("onResponse: %s", jSONArray.get(i));
                // Each entry becomes a Keyword with 0. String concatenation turns non-string
                // entries into text too.
                page.suggestions.add(new Keyword(jSONArray.get(i) + "", 0));
            }
            for (Keyword keyword : page.recentSearches) {
                // Only the stored word is lowercased and the query is used as passed in. So the
                // query dan matches a recent Dance, but the query Dan does not.
                if (keyword.word.toLowerCase().contains(str3)) {
                    page.suggestions.add(keyword);
                }
            }
            page.searchAdapter.notifyDataSetChanged();
            page.showSuggestions();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SuggestionResponseListener(ChallengePage page, String str) {
        this.page = page;
        this.query = str;
    }

}
