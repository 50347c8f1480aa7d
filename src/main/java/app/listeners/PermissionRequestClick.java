/*
 * Closes the drawer on the current user's profile page and then opens the picture-select dialog.
 */
package app.listeners;

import android.view.View;

import app.ui.dialog.DialogUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class PermissionRequestClick implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public PermissionRequestClick(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(View view) {
        page.closeDrawer();
        // The page is passed as both context and callback owner, and 1008 is the request code the
        // page receives back.
        DialogUtils.showPictureSelectDialog(page, page, 1008);
    }
}
