package app.onboarding;

import com.dorvovik.dorvovik.splash_screen.SplashPage;

import timber.log.Timber;

import org.json.JSONObject;

/**
 * Link init callback that only logs the payload. The error argument is not used here.
 */
public final class BranchReferralInitListener implements v.b.a.c.c_2 {
    public final SplashPage page;

    public final void a(JSONObject jsonObject, v.b.a.f error) {
        Timber.tag("MainActivity").i("BranchReferralInitListener %s", jsonObject);
    }

    public BranchReferralInitListener(SplashPage page) {
        this.page = page;
    }
}
