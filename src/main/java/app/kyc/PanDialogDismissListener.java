package app.kyc;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;

/**
 * Shared stateless click handler for a PAN-page dialog button; the click itself does nothing else.
 */
public final class PanDialogDismissListener implements DialogInterface.OnClickListener {
    public static final PanDialogDismissListener instance = new PanDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the page's static field; nothing else happens on click.
        int choice = PANCardSubmissionPage.DEFAULT_CODE;
    }
}
