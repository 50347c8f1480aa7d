/*
 * Closes the page's end-side drawer, then opens the current user's profile.
 */
package app.feed;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class OpenDrawerClickListener2 implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public OpenDrawerClickListener2(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.drawerLayout.closeDrawer(GravityCompat.END);
        page.openCurrentUserProfile();
    }
}
