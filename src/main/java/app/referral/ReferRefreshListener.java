/*
 * Pull-to-refresh handler that restarts the referral list from page 1.
 */
package app.referral;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvovik.dorvovik.refer_sign_up.ReferSignUpPage;

public final class ReferRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ReferSignUpPage page;

    @Override
    public final void onRefresh() {
        ReferSignUpPage page = this.page;
        // The counter is reset and the list cleared and notified before loadReferrals, so the
        // reload fills an empty list from the first page.
        page.page = 1;
        page.swipeRefresh.setRefreshing(false);
        page.referrals.clear();
        page.adapter.notifyDataSetChanged();
        page.loadReferrals();
    }

    public ReferRefreshListener(ReferSignUpPage page) {
        this.page = page;
    }
}
