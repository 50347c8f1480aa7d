package app.kyc;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;

/**
 * Shared stateless click handler for a document-page dialog button; the click itself does nothing
 * else.
 */
public final class DocumentDialogDismissListener implements DialogInterface.OnClickListener {
    public static final DocumentDialogDismissListener instance = new DocumentDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the page's static field; nothing else happens on click.
        int selection = DocumentSubmissionPage.NO_SELECTION;
    }
}
