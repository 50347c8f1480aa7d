/*
 * Volley error callback for the referral list request that stops the progress bar and logs the
 * error.
 */
package app.referral;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.refer_sign_up.ReferSignUpPage;

public final class ReferErrorListener implements Response.ErrorListener {
    public final ReferSignUpPage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ReferSignUpPage page = this.page;
        // The error view is shown only when the first page fails, so rows already loaded stay
        // visible when a later page fails.
        if (page.page == 1) {
            page.errorView.setVisibility(View.VISIBLE);
        }
        page.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }

    public ReferErrorListener(ReferSignUpPage page) {
        this.page = page;
    }
}
