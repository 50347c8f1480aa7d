package app.listeners;

import android.view.Gravity;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Click handler that closes the profile page's drawer on the end side.
 */
public final class CurrentUserDrawerOpenListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public CurrentUserDrawerOpenListener(final CurrentUserProfilePage currentUserProfilePage) {
page = currentUserProfilePage;
    }
    @Override
    public void onClick(View view) {
        page.drawerLayout.closeDrawer(Gravity.END);
    }
}
