/*
 * Volley error listener for the load-previous page request.
 */
package app.landing;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Failure of the load-previous request: resets the loading flag so the button can be tried again and hides the spinner.
 */
public final class LoadErrorListener2 implements Response.ErrorListener {
    public final LandingPage landingPage;

    public LoadErrorListener2(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LandingPage landingPage = this.landingPage;
        landingPage.commentsLoading = false;
        // The button is shown again so the user can retry, and the commentsLoading reset above
        // lets that retry through.
        landingPage.loadPreviousButton.setVisibility(View.VISIBLE);
        landingPage.commentProgress.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}
