package app.feed;

import android.view.Gravity;
import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

// Listener that acts on the side drawer at Gravity.END and then opens the profile.
public final class DrawerToggleClick implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public DrawerToggleClick(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Acts on the drawer at the END edge before the profile opens.
        page.drawerLayout.closeDrawer(Gravity.END);
        // Runs after the drawer call on every click.
        page.openCurrentUserProfile();
    }
}
