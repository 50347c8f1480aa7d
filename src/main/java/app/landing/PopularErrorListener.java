/*
 * Volley error listener for a comment page request.
 */
package app.landing;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Failure of a comment page request: hides the spinner.
 */
public final class PopularErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public PopularErrorListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LandingPage landingPage = this.landingPage;
        // Only the spinner is hidden here; commentsLoading is left as it is, unlike in
        // LoadErrorListener2.
        landingPage.commentProgress.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}
