/*
 * Loads the category list from a Volley string response, adds the parsed entries to the page's
 * list, and refreshes the adapter.
 */
package app.listeners;

import android.view.View;
import app.util.FeedJsonParser;

import com.android.volley.Response;
import com.dorvovik.dorvovik.CategoryPage;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoriesResponseListener implements Response.Listener {
    public final CategoryPage page;

    public CategoriesResponseListener(CategoryPage categoryPage) {
        this.page = categoryPage;
    }

    @Override
    public final void onResponse(Object obj) {
        // If re-decoding fails, the original string is kept and parsing goes on with it.
        String response = (String) obj;
        try {
            // Re-decode the response text as UTF-8
            response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray array = new JSONArray(response);
            // The parser gets the page's language and current selection and returns the entries
            // that are appended here; items already in the list stay in place.
            page.categoryList.addAll(FeedJsonParser.parseCategories(array, page.languageCode, page.selectedCategories));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSON error, so the spinner always hides, and the list is just
        // left as it was.
        page.adapter.notifyDataSetChanged();
        page.progressBar.setVisibility(View.GONE);
    }
}
