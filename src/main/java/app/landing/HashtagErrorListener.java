/*
 * Volley error listener for the suggestion searches, which clears the shared flag and logs the
 * error.
 */
package app.landing;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Failure of a hashtag or mention suggestion request: frees the request flag shared with the other searches.
 */
public final class HashtagErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public HashtagErrorListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LandingPage landingPage = this.landingPage;
        // Without this reset the flag would stay set after a failure. ResetLoadingErrorListener
        // clears the same flag for the feed requests.
        landingPage.requestInFlight = false;
        AppUtils.logVolleyError(volleyError);
    }
}
