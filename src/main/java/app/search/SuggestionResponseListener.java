/*
 * Turns a suggestion response into the page's displayed list: it replaces the list with the
 * server's "suggestion" entries, appends saved history words containing the query, refreshes the
 * adapter and shows the list. The query is the one the request was sent for.
 */
package app.search;

import android.view.View;
import app.model.Keyword;

import com.android.volley.Response;

import com.dorvovik.dorvovik.search.SearchResultsPage;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestionResponseListener implements Response.Listener {
    public final SearchResultsPage page;
    public final String query;

    @Override
    public final void onResponse(Object response) {
        final SearchResultsPage page = this.page;
        final String query = this.query;
        final String body = (String) response;
        try {
            // A missing "suggestion" key throws before the list is cleared, so the previous items
            // stay.
            JSONArray suggestions = new JSONObject(body).getJSONArray("suggestion");
            page.displayedItems.clear();
            ArrayList items = page.displayedItems;
            int i;
            for (i = 0; i < suggestions.length(); ++i) {
                timber.log.Timber.tag("SearchResultsActivity").d("onResponse: %s", new Object[]{suggestions.get(i)});
                // Each entry is stringified with "" +, so a number 42 becomes "42"; server items
                // get 0 as the second argument.
                Keyword keyword = new Keyword("" + suggestions.get(i), 0);
                items.add(keyword);
            }

            Iterator historyIterator = page.searchHistory.iterator();
            while (historyIterator.hasNext()) {
                Object historyItem = historyIterator.next();
                // Matching ignores case: query "Cat" matches history word "catalog".
                if (((Keyword) historyItem).word.toLowerCase().contains(query.toLowerCase())) {
                    items.add(((Keyword) historyItem));
                }
            }

            page.searchResultsAdapter.notifyDataSetChanged();
            page.searchedTextRecycler.setVisibility(View.VISIBLE);
            // Hidden with INVISIBLE, so the progress bar still keeps its space in the layout.
            page.progressBar.setVisibility(View.INVISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            page.displayedItems.clear();
            page.searchResultsAdapter.notifyDataSetChanged();
        }
    }

    public SuggestionResponseListener(SearchResultsPage page, String query) {
        super();
        this.page = page;
        this.query = query;
    }
}
