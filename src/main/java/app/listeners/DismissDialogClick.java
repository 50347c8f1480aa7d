/*
 * Dialog button listener that closes the alert dialog stored on the current user's profile page.
 */
package app.listeners;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class DismissDialogClick implements DialogInterface.OnClickListener {
    public final CurrentUserProfilePage page;

    public DismissDialogClick(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is taken from the page field, not from the dialogInterface argument, so that
        // field must hold the dialog being shown.
        this.page.alertDialog.dismiss();
    }
}
