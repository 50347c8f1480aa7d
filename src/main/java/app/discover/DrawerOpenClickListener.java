/*
 * Closes the discover page's drawer and then opens the profile screen when the drawer's profile
 * entry is tapped.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DrawerOpenClickListener
implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View view) {
        this.page.drawerLayout.closeDrawer(8388613);
        this.page.openProfile();
    }

    public DrawerOpenClickListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}
