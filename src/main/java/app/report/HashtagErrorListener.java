/*
 * When a suggestion request fails, this clears the sheet's loading flag so the next text change
 * can send a new request, and it logs the Volley error.
 */
package app.report;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HashtagErrorListener implements Response.ErrorListener {

    public final HashtagBottomSheet sheet;

    public HashtagErrorListener(HashtagBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.sheet.loading = false;
        AppUtils.logVolleyError(error);
    }
}
