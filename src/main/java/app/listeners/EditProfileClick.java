/*
 * Opens the profile editor for a result, or shows a slow-connection toast when the page reports no
 * connection.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class EditProfileClick implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public EditProfileClick(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(View view) {
        // Nothing starts while offline, so the editor never opens without a network.
        if (page.isConnected()) {
            if (page.currentUser != null) {
                // The current user is passed as the "current_user" extra only when it is loaded,
                // and both branches use request code 352, so the page handles the result the same
                // way.
                page.startActivityForResult(new Intent(page, EditProfileNewPage.class).putExtra("current_user", page.currentUser), 352);
            } else {
                page.startActivityForResult(new Intent(page, EditProfileNewPage.class), 352);
            }
        } else {
            AppUtils.showShortToast(page,
                    page.getResources()
                    .getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
        }
    }
}
