/*
 * Handles a failed request for the hash fragment by clearing its loadingPopular flag, so the flag
 * does not stay set after the failure, and then logs the error.
 */
package app.discover;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HashErrorListener
        implements Response.ErrorListener {
    public final HashFragment fragment;

    public HashErrorListener(HashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        fragment.loadingPopular = false;
        AppUtils.logVolleyError(error);
    }
}
