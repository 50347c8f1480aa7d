/*
 * Retry handler on the referral page that hides the error view and calls loadReferrals again,
 * leaving the page counter as it is.
 */
package app.referral;

import android.view.View;

import com.dorvovik.dorvovik.refer_sign_up.ReferSignUpPage;

public final class ReferBannerClickListener implements View.OnClickListener {
    public final ReferSignUpPage page;

    @Override
    public final void onClick(View view) {
        ReferSignUpPage page = this.page;
        // The error view is hidden before the reload starts.
        page.errorView.setVisibility(View.GONE);
        page.loadReferrals();
    }

    public ReferBannerClickListener(ReferSignUpPage page) {
        this.page = page;
    }
}
