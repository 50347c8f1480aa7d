package app.landing;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Failure of the popular-videos request: frees the request flag so scrolling can ask again, and hides the loading overlay.
 */
public final class FollowingErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public FollowingErrorListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LandingPage landingPage = this.landingPage;
        landingPage.requestInFlight = false;
        landingPage.progressLayout.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}
