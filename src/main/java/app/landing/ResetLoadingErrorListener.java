/*
 * Volley error listener for feed requests.
 */
package app.landing;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Failure of the popular-videos or a category feed request: frees the request flag so scrolling can ask again, and hides the loading overlay.
 */
public final class ResetLoadingErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public ResetLoadingErrorListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LandingPage landingPage = this.landingPage;
        // The suggestion searches use the same requestInFlight flag, and HashtagErrorListener
        // clears it on their failures, so clearing it here frees either kind of request.
        landingPage.requestInFlight = false;
        landingPage.progressLayout.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}
