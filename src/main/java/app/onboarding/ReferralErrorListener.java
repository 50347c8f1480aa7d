/*
 * A Volley error listener for the referral request: it reports the failure to the splash page with
 * the original code and source, then logs the Volley error through the shared logger.
 */
package app.onboarding;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

public final class ReferralErrorListener implements Response.ErrorListener {
    public final SplashPage page;
    public final String referralCode;
    public final String referralSource;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        page.onReferralFailed(referralCode, referralSource);
        AppUtils.logVolleyError(volleyError);
    }

    public ReferralErrorListener(SplashPage page, String referralCode, String referralSource) {
        this.page = page;
        this.referralCode = referralCode;
        this.referralSource = referralSource;
    }
}
