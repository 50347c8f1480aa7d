/*
 * When a suggestion search fails, clears the pending flag so the next keystroke can search again,
 * then logs the error.
 */
package app.picker;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HashtagErrorListener implements Response.ErrorListener {

    public final HashtagBottomFrag owner;

    public HashtagErrorListener(HashtagBottomFrag host) {
        this.owner = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.requestPending = false;
        AppUtils.logVolleyError(error);
    }
}
