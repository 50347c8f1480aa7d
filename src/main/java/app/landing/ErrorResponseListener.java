/*
 * Volley error callback that first calls hideSelectedComment on the page and then passes the error
 * to AppUtils.logVolleyError. It keeps no state besides the page reference.
 */
package app.landing;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

import app.util.AppUtils;

/**
 * Hides the selected comment and logs the request error.
 */
public final class ErrorResponseListener implements Response.ErrorListener {

    public final LandingPage page;

    public ErrorResponseListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        page.hideSelectedComment();
        AppUtils.logVolleyError(volleyError);
    }
}
