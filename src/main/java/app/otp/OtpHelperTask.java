/*
 * Runnable that switches the assist panel into waiting-for-OTP mode and arms a ten-second timeout.
 * When the fragment is added, it shows a waiting status that includes the transaction bank name
 * and turns on the otpHelper flag. It then posts a delayed check that moves to the activity's UI
 * thread and calls onOtpNotDetected, unless the OTP was handled in the meantime.
 */
package app.otp;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import easypay.manager.PaytmAssist;

import com.dorvovik.dorvovik.R;
import easypay.utils.AssistLogs;

public class OtpHelperTask implements Runnable {

    public final OtpFlow otpFlow;

    public OtpHelperTask(OtpFlow otpFlow) {
        this.otpFlow = otpFlow;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            Fragment fragment = this.otpFlow.fragment;
            if (fragment != null && fragment.isAdded()) {
                AssistLogs.printLog("Activating otphelper", this);
                this.otpFlow.fragment.setStatusText(this.otpFlow.activity.getString(R.string.waiting_for_otp_label, PaytmAssist.getAssistInstance().geTxnBank()));
                this.otpFlow.fragment.setBooleanFlag(R.id.otpHelper, true);
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one, such as the UI thread where OtpSuccessTask posts this
                // task.
                new Handler().postDelayed(new Runnable() { // from class: app.otp.OtpHelperTask.1
                    @Override // java.lang.Runnable
                    public void run() {
                        Activity activity = OtpHelperTask.this.otpFlow.activity;
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() { // from class: app.otp.OtpHelperTask.1.1
                                @Override // java.lang.Runnable
                                public void run() {
                                    if (OtpHelperTask.this.otpFlow.activity != null) {
                                        AssistLogs.printLog("About to fire OTP not detcted ", this);
                                        // State is checked again when the delay ends because the
                                        // activity may be finishing or the fragment detached by
                                        // then, and otpHandled stops the not-detected path once
                                        // the OTP was dealt with.
                                        if (!OtpHelperTask.this.otpFlow.activity.isFinishing() && OtpHelperTask.this.otpFlow.fragment.isAdded() && !OtpHelperTask.this.otpFlow.otpHandled) {
                                            AssistLogs.printLog("OTP not detcted ", this);
                                            OtpHelperTask.this.otpFlow.onOtpNotDetected();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AssistLogs.printLog("EXCEPTION", e);
        }
    }
}
