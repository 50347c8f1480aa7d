package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Closes the side drawer on the end edge.
 */
public final class DrawerClick implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public DrawerClick(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(View view) {
        // 8388613 is Gravity.END
        this.page.drawerLayout.closeDrawer(8388613);
    }
}
