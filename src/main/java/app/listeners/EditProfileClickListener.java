/*
 * Click listener on the current user's profile that opens EditProfileNewPage for a result, but
 * only when hasGoodConnection() says so. Otherwise it shows a long toast asking the user to wait
 * and retry.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class EditProfileClickListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public EditProfileClickListener(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage currentUserProfilePage = this.page;
        if (currentUserProfilePage.hasGoodConnection()) {
            // When the user is already loaded, it is passed as the "current_user" extra. Otherwise
            // the editor opens with no extra.
            if (currentUserProfilePage.currentUser != null) {
                // 352 is the request code the page's onActivityResult receives when the editor
                // returns.
                currentUserProfilePage.startActivityForResult(new Intent(currentUserProfilePage, EditProfileNewPage.class).putExtra("current_user", currentUserProfilePage.currentUser), 352);
            } else {
                currentUserProfilePage.startActivityForResult(new Intent(currentUserProfilePage, EditProfileNewPage.class), 352);
            }
        } else {
            AppUtils.showLongToast(currentUserProfilePage, currentUserProfilePage.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
        }
    }
}
