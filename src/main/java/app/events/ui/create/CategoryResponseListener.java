/*
 * Volley success handler for the category request. It empties the page's two category lists and
 * re-decodes the response text. It then parses the text as a JSON array and refills mediaItems
 * with Category objects and categories with their titles, using the page's language and saved
 * categories. Last, it refreshes the drop-down adapter. A response that is not a JSON array leaves
 * both lists empty.
 */
package app.events.ui.create;

import app.util.FeedJsonParser;

import com.android.volley.Response;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryResponseListener implements Response.Listener {
    public final CreateNewEventPage page;

    public CategoryResponseListener(CreateNewEventPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object result) {
        CreateNewEventPage page = this.page;
        String text = (String) result;
        Objects.requireNonNull(page);
        timber.log.Timber.tag(CreateNewEventPage.TAG).d("onResponse: category %s", text);
        try {
            page.mediaItems.clear();
            page.categories.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-read the ISO-8859-1 decoded text as UTF-8.
        String response = new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

        try {
            JSONArray jsonArray = new JSONArray(response);
            page.mediaItems.addAll(FeedJsonParser.parseCategories(jsonArray,
                    page.util.getLanguage(page), page.util.getSavedCategories(page)));
            page.categories.addAll(FeedJsonParser.parseCategoryTitles(jsonArray,
                    page.util.getLanguage(page),
                    page
                    .util
                    .getSavedCategories(page)));
            page.categoryAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
