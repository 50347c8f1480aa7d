/*
 * Click handler that dismisses the page's share dialog when one exists and then calls
 * hideSelectedComment on the page.
 */
package app.landing;

import android.app.Dialog;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Dismisses the dialog and hides the selected comment.
 */
public final class DialogDismissClickListener implements View.OnClickListener {

    public final LandingPage page;

    public DialogDismissClickListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = page.shareDialog;
        // shareDialog is null when no dialog was opened; the hide step still runs.
        if (dialog != null) {
            dialog.dismiss();
        }
        page.hideSelectedComment();
    }
}
