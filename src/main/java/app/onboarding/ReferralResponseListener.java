/*
 * Handles the referral server's reply. If the message equals the invalid-code text, it reports a
 * failure to the splash page. In every parseable case it then continues with afterReferral using
 * the stored user id. Unparseable JSON reports a failure instead and skips afterReferral.
 */
package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class ReferralResponseListener implements Response.Listener<String> {
    public final SplashPage page;
    public final String referralCode;
    public final String referralSource;

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // The has() check means a reply without a message is treated as success.
            if (object.has("message")
                    && JsonUtils.getJsonString(object, "message").equals("Invalid referral code! Please try again.")) {
                page.onReferralFailed(referralCode, referralSource);
            }
            page.afterReferral(JsonUtils.getUserId(page.getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
            page.onReferralFailed(referralCode, referralSource);
        }
    }

    public ReferralResponseListener(SplashPage page, String referralCode, String referralSource) {
        this.page = page;
        this.referralCode = referralCode;
        this.referralSource = referralSource;
    }
}
