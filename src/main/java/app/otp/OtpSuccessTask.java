/*
 * Runnable that starts OTP handling for an event, whose value is only logged. It posts
 * OtpHelperTask to the activity's UI thread to show the waiting status and start the timeout. When
 * READ_SMS is granted it reads the OTP from SMS. It then runs the submit, filler and resend
 * actions in that order.
 */
package app.otp;

import android.app.Activity;

import app.util.helpers.AppHelpers;
import easypay.utils.AssistLogs;

public class OtpSuccessTask implements Runnable {

    public final OtpFlow otpFlow;
    public final int eventValue;

    public OtpSuccessTask(OtpFlow otpFlow, int i) {
        this.otpFlow = otpFlow;
        this.eventValue = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            AssistLogs.printLog("insideSuccessEvent : Event value passed = " + this.eventValue, this);
            OtpFlow flow = this.otpFlow;
            // This inner try keeps a failure to post the helper from skipping the SMS read and the
            // actions below.
            try {
                Activity activity = flow.activity;
                if (activity != null) {
                    activity.runOnUiThread(new OtpHelperTask(flow));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                AssistLogs.printLog("EXCEPTION", e1);
            }
            // A result of 0 means the permission is granted. Without it no SMS reading is
            // attempted, but the three actions still run.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this.otpFlow.activity, "android.permission.READ_SMS") == 0) {
                // Without a READ_OTP action, the flow scans existing messages once, guarded by
                // messagesRead. With one, that action reads the current message instead.
                if (this.otpFlow.actions.get("READ_OTP") == null) {
                    AssistLogs.printLog("Reading existing messages.", this);
                    if (!this.otpFlow.messagesRead) {
                        this.otpFlow.readExistingMessages(this.otpFlow.activity);
                    }
                } else {
                    AssistLogs.printLog("Reading current message.", this);
                    this.otpFlow.performAction("READ_OTP");
                }
            }
            this.otpFlow.performAction("SUBMIT_BTN");
            this.otpFlow.performAction("FILLER_FROM_CODE");
            this.otpFlow.performAction("RESEND_BUTTON");
        } catch (Exception exception) {
            AssistLogs.printLog(AppHelpers.newBuilderWith("Any Exception in OTP Flow").append(exception.getMessage()).toString(), this);
            exception.printStackTrace();
            AssistLogs.printLog("EXCEPTION", exception);
        }
    }
}
