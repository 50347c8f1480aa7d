/*
 * On tap, opens the page's drawer on the side given by gravity value 8388613, the same side that
 * DrawerOpenClickListener2 closes.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class DrawerCloseClickListener implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View v) {
        this.page.drawerLayout.openDrawer(8388613);
    }

    public DrawerCloseClickListener(DiscoverPage page) {
        this.page = page;
    }
}
