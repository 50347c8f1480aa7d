/*
 * Click handler that opens TrendingFollowingPage from the profile page. If no internet connection
 * is available, it shows a toast instead.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class OpenTrendingClickListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    @Override
    public final void onClick(View v) {
        // With no connection, a long toast is shown and the method returns, so no activity is
        // started.
        if (!page.isInternetAvailable()) {
            AppUtils.showLongToast(page, page.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
            return;
        }

        Intent intent = new Intent(page, TrendingFollowingPage.class);
        // CLEAR_TASK with NEW_TASK clears the existing task, so TrendingFollowingPage becomes the
        // root. Back then leaves it rather than returning to the profile.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        page.startActivity(intent);
    }

    public OpenTrendingClickListener(CurrentUserProfilePage page) {
        this.page = page;
    }
}
