/*
 * Error handler for the video list fetch. It logs the error text, clears requestInFlight as the
 * success path also does, and passes the error to the shared logger. The progress layout is left
 * as it is.
 */
package app.landing;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class VideoBytesErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public VideoBytesErrorListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        final LandingPage landingPage = this.landingPage;
        timber.log.Timber.tag("popularVideoPl").i("fetchVideoBytes: error= %s", volleyError.toString());
        landingPage.requestInFlight = false;
        AppUtils.logVolleyError(volleyError);
    }
}
