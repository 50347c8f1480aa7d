package app.paytm;

/**
 * Records the OTP on the dialog so the verify click can read it later.
 */
public final class OtpCompletedListener implements com.mukesh.OnOtpCompletionListener {

    public final PaytmNumberDialog dialog;

    /** Called with the entered OTP once the input is complete. */
    @Override
    public final void onOtpCompleted(String otp) {
        // The verify click reads this field, so an OTP that was never completed leaves it at its
        // earlier value.
        this.dialog.otp = otp;
        timber.log.Timber.tag("PatymNumDialog").d("onOtpCompleted");
    }

    public OtpCompletedListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}
