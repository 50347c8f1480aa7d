/*
 * Closes the page's campaign dialog when the attached view is clicked.
 */
package app.feed;

import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class DismissClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public DismissClickListener(TrendingFollowingPage trendingfollowingpage) {
        this.page = trendingfollowingpage;
    }

    @Override
    public final void onClick(View view) {
        // No null check is made, so campaignDialog must exist before this listener fires.
        page.campaignDialog.dismiss();
    }
}
