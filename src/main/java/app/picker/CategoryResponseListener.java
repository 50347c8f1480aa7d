/*
 * Fills the category sheet from a successful response. It clears the old list, re-decodes the body
 * text, and parses it as a JSON array of English categories, passing the owner's sub-category list
 * to the parser. The result goes to the adapter and the message view is hidden.
 */
package app.picker;

import android.view.View;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.FeedJsonParser;

import com.android.volley.Response;

public final class CategoryResponseListener implements Response.Listener<String> {

    public final CategoryBottomSheet owner;

    public CategoryResponseListener(CategoryBottomSheet frag) {
        owner = frag;
    }

    @Override
    public final void onResponse(String response) {
        timber.log.Timber.tag("CategBottomFrag").d("onResponse: %s", response);

        try {
            // Clearing first makes a refresh replace the list, not append to it; a failure here is
            // only printed.
            owner.categories.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Turns the text back into its ISO-8859-1 bytes and reads them as UTF-8. If the body
            // was decoded as Latin-1, this makes multi-byte characters come out right.
            response = new String(response.getBytes("ISO-8859-1"),
                    "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            timber.log.Timber.tag("CategBottomFrag").d("onResponse: 1");
            // On a JSONException the adapter is not updated and the message view stays visible.
            owner.categories.addAll(
                    FeedJsonParser.parseCategories(new JSONArray(response), "English", owner.subCategories));
            owner.categoryAdapter.categories = owner.categories;
            owner.categoryAdapter.notifyDataSetChanged();
            owner.messageView.setVisibility(View.INVISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
