/*
 * Error handler for a comment load. It clears commentsLoading so the next load click is accepted,
 * hides the comment progress view and passes the error to the shared logger. It does not show the
 * load-previous button again.
 */
package app.landing;

import android.view.View;
import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class LoadErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public LoadErrorListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        final LandingPage landingPage = this.landingPage;
        landingPage.commentsLoading = false;
        landingPage.commentProgress.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}
