/*
 * Click handler shared by the dialog's close and No buttons.
 */
package app.landing;

import android.app.Dialog;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Close and "No" buttons of the edit-comment dialog: dismisses it and clears the selected comment.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public DismissDialogClickListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(View v) {
        // preparingDialog is null when no dialog was built; hideSelectedComment still runs in that
        // case.
        Dialog dialog = landingPage.preparingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        landingPage.hideSelectedComment();
    }
}
