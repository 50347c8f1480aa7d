package app.listeners;

import android.view.Gravity;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Click handler that closes the profile page's drawer on the end side.
 */
public final class CurrentUserDrawerToggleListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public CurrentUserDrawerToggleListener(final CurrentUserProfilePage currentUserProfilePage) {
page = currentUserProfilePage;
    }

    @Override
    public void onClick(View view) {
        page.drawerLayout.closeDrawer(Gravity.END);
    }
}
