package app.onboarding;

import com.dorvovik.dorvovik.splash_screen.SplashPage;

import d0.a.a;

import org.json.JSONObject;

/**
 * Link init callback that only logs the payload. The error argument is not used here.
 */
public final class BranchReferralInitListener implements v.b.a.c.c_2 {
    public final SplashPage page;

    public final void a(JSONObject jsonObject, v.b.a.f error) {
        a.a("MainActivity").d("BranchReferralInitListener %s", jsonObject);
    }

    public BranchReferralInitListener(SplashPage page) {
        this.page = page;
    }
}
