/*
 * Receives the category list from a network request, rebuilds the activity's shared category list
 * from the JSON array and hands that list to the category sheet.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import app.util.FeedJsonParser;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryResponseListener2 implements com.android.volley.Response.Listener {
    public final UploadNewPage activity;

    public CategoryResponseListener2(UploadNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        UploadNewPage activity = this.activity;
        String response = (String) obj;
        timber.log.Timber.tag("UploadNewAct").d("onResponse: category %s", response);
        try {
            // The list is cleared first, so a later parse failure leaves it empty rather than
            // mixing old and new entries.
            activity.categoryList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // re-decode the body as UTF-8
            response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray array = new JSONArray(response);
            // The parser also receives the activity's language and its saved categories along with
            // the array.
            activity.categoryList.addAll(FeedJsonParser.parseCategories(array, activity.language, activity.savedCategories));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON stops here, so the sheet keeps whatever list it had before.
            return;
        }
        try {
            activity.categorySheet.setCategoryList(activity.categoryList);
        } catch (Exception e) {
            timber.log.Timber.tag("UploadNewAct").d("onResponse: %s", e.toString());
        }
    }
}
