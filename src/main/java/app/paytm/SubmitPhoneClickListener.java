/*
 * Reads the typed number when submit is clicked and chooses a path. An invalid number gets a toast
 * along with the field error that isValidNumber sets. The unchanged savedPhone is saved directly,
 * and any other valid number goes to updateMobileNo for an OTP.
 */
package app.paytm;

import android.view.View;
import android.widget.Toast;

public final class SubmitPhoneClickListener implements View.OnClickListener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onClick(View view) {
        PaytmNumberDialog paytmDialog = dialog;

        try {
            String phone = paytmDialog.phoneInput.getText().toString();
            if (paytmDialog.isValidNumber(phone)) {
                if (phone.equals(paytmDialog.savedPhone)) {
                    paytmDialog.savePaytmWithoutOTP();
                } else if (paytmDialog.isValidNumber(phone)) {
                    paytmDialog.updateMobileNo(phone);
                } else {
                    Toast.makeText(paytmDialog.context, "Please enter a valid phone number.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(paytmDialog.context, "Please enter a valid phone number.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            timber.log.Timber.Tree logger = timber.log.Timber.tag("PatymNumDialog");
            logger.d("onClick: %s", e.toString());
        }
    }

    public SubmitPhoneClickListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}
