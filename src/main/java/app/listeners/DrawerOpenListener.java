/*
 * Click listener that opens the profile page's navigation drawer from the edge named by the
 * gravity value passed to openDrawer. Which view was clicked does not matter.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class DrawerOpenListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public DrawerOpenListener(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(View view) {
        this.page.drawerLayout.openDrawer(8388613);
    }
}
