/*
 * Runnable that shows an OTP the flow has already captured. It sets the detected status text,
 * marks the flow as detected, puts the flow's stored otpValue into the OTP field and reports the
 * autofill, then shows the flow's pending text.
 */
package app.otp;

import android.widget.EditText;

import easypay.actions.GAEventManager;

import com.dorvovik.dorvovik.R;
import easypay.utils.AssistLogs;

public class OtpDetectedTask implements Runnable {

    public final OtpFlow otpFlow;

    public OtpDetectedTask(OtpFlow otpFlow) {
        this.otpFlow = otpFlow;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.otpFlow.fragment.setStatusText(this.otpFlow.activity.getString(R.string.otp_detected));
            // The flag is set before the field is filled, so it stays true even if a later step
            // throws into the catch below.
            this.otpFlow.otpDetected = true;
            EditText editText = this.otpFlow.fragment.otpEditText;
            if (editText != null) {
                editText.setText(this.otpFlow.otpValue);
                GAEventManager eventManager = this.otpFlow.eventManager;
                // The autofill event is reported only when the OTP field exists and an event
                // manager is present.
                if (eventManager != null) {
                    eventManager.otpAutoFilled(true);
                }
            }
            this.otpFlow.fragment.setPendingText(this.otpFlow.pendingText);
        } catch (Exception e) {
            e.printStackTrace();
            AssistLogs.printLog("EXCEPTION", e);
        }
    }
}
