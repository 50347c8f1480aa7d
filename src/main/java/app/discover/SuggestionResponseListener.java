/*
 * Fills the discover page's search suggestions for one query. Server suggestions come first,
 * followed by the user's earlier search terms that contain the query. It then refreshes the list
 * and shows the results.
 */
package app.discover;

import com.dorvovik.dorvovik.discover.DiscoverPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Keyword;
import com.android.volley.Response;

public final class SuggestionResponseListener
        implements Response.Listener {
    public final DiscoverPage page;

    public final String query;

    public SuggestionResponseListener(DiscoverPage page, String query) {
        this.page = page;
        this.query = query;
    }

    @Override
    public final void onResponse(Object object) {
        String response = (String) object;
        try {
            JSONArray suggestions = new JSONObject(response).getJSONArray("suggestion");
            // The list is cleared only after the suggestion array parses, so a malformed response
            // leaves the previous suggestions in place.
            page.suggestions.clear();
            for (int i = 0; i < suggestions.length(); i++) {
                // Each entry is turned into a string, whatever its JSON type, and paired with 0 as
                // its second value.
                page.suggestions.add(new Keyword("" + suggestions.get(i), 0));
            }
            for (Keyword keyword : page.searchedTerms) {
                // Only the stored word is lowercased, so a query of "cat" matches "Catwalk" while
                // "Cat" does not.
                if (keyword.word.toLowerCase().contains(query)) {
                    page.suggestions.add(keyword);
                }
            }
            page.suggestionAdapter.notifyDataSetChanged();
            page.showSearchResults();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
