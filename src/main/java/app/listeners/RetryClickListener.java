/*
 * Retries loading the current user's profile. Any exception from the reload is turned into a
 * toast.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class RetryClickListener implements View.OnClickListener {

    public final CurrentUserProfilePage page;
    @Override
    public final void onClick(View v) {
        try {
            // Both checked and unchecked exceptions are caught, so a failed retry never leaves
            // this click handler.
            page.reloadProfile();
        } catch (Exception je) {
            AppUtils.showLongToast(page, "Please Try Again");
        }
    }

    public RetryClickListener(CurrentUserProfilePage page) {
        this.page = page;
    }
}
