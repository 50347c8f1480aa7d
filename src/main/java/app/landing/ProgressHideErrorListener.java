/*
 * Error handler that logs a failed request through the shared Volley error logger and then hides
 * the page's progress layout, so it does not stay visible after the failure.
 */
package app.landing;

import android.view.View;
import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class ProgressHideErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public ProgressHideErrorListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        final LandingPage landingPage = this.landingPage;
        AppUtils.logVolleyError(volleyError);
        landingPage.progressLayout.setVisibility(View.GONE);
    }
}
