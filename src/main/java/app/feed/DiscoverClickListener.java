/*
 * Opens the discover page, closing the add menu first when it is open.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class DiscoverClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public DiscoverClickListener(TrendingFollowingPage trendingfollowingpage) {
        this.page = trendingfollowingpage;
    }

    @Override
    public final void onClick(View view) {
        if (page.addMenuOpen) {
            // Closing the menu first keeps it from staying open behind the new page.
            page.toggleAddMenu(true);
        }
        Intent intent = new Intent(page, DiscoverPage.class);
        intent.setFlags(131072);
        // Launched with startActivityIfNeeded and request code 0, using the flag value set above.
        page.startActivityIfNeeded(intent, 0);
    }
}
