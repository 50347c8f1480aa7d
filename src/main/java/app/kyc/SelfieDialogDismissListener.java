package app.kyc;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.KYC.TakeSelfiePage;

/**
 * Shared stateless click handler for a selfie-page dialog button; the click itself does nothing
 * else.
 */
public final class SelfieDialogDismissListener implements DialogInterface.OnClickListener {
    public static final SelfieDialogDismissListener instance = new SelfieDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the page's static field; nothing else happens on click.
        int choice = TakeSelfiePage.DEFAULT_CODE;
    }
}
