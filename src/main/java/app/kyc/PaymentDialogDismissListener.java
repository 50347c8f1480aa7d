package app.kyc;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

/**
 * Shared stateless click handler for a payment-page dialog button.
 */
public final class PaymentDialogDismissListener implements DialogInterface.OnClickListener {
    public static final PaymentDialogDismissListener instance = new PaymentDialogDismissListener();

    /**
     * The click has no visible effect; the dialog closes through the platform's default button
     * handling.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the page's static field; nothing else happens on click.
        int choice = PaymentMethodPage.DEFAULT_CODE;
    }
}
