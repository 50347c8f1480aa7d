package app.onboarding;

import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import timber.log.Timber;

import org.json.JSONObject;

/**
 * Receives the referral SDK's session-initialisation result and logs the returned parameters JSON
 * under the MainActivity tag; nothing is routed or stored.
 */
public final class BranchReferralInitListener implements Branch.BranchReferralInitListener {
    public final SplashPage page;

    @Override
    public final void onInitFinished(JSONObject jsonObject, BranchError error) {
        Timber.tag("MainActivity").i("BranchReferralInitListener %s", jsonObject);
    }

    public BranchReferralInitListener(SplashPage page) {
        this.page = page;
    }
}
