/*
 * On tap, closes the page's drawer at gravity 8388613 and then opens the profile, so the drawer is
 * dismissed before moving on.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DrawerOpenClickListener2 implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View v) {
        this.page.drawerLayout.closeDrawer(8388613);
        this.page.openProfile();
    }

    public DrawerOpenClickListener2(DiscoverPage page) {
        this.page = page;
    }
}
