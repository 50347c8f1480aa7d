/*
 * Click handler that closes the page's end-side drawer and then opens the profile.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DrawerClickListener implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View view) {
        // 8388613 is Gravity.END, so the drawer anchored at the end edge is the one closed.
        this.page.drawerLayout.closeDrawer(8388613);
        this.page.openProfile();
    }

    public DrawerClickListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}
