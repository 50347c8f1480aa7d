/*
 * Runnable that collapses the OTP assist panel by hiding the flow fragment's root layout. It acts
 * only while that fragment is resumed, so running it after the fragment pauses or detaches does
 * nothing.
 */
package app.otp;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import easypay.utils.AssistLogs;

public class MinimizeHideTask implements Runnable {

    public final OtpFlow otpFlow;
    public final String reason;

    public MinimizeHideTask(OtpFlow otpFlow, String str) {
        this.otpFlow = otpFlow;
        this.reason = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        Fragment fragment = this.otpFlow.fragment;
        if (fragment != null && fragment.isResumed()) {
            // The reason string is used only in this log line.
            AssistLogs.printLog("Show Log Called :Minimizing Assist:Reason = " + this.reason, this);
            RelativeLayout relativeLayout = this.otpFlow.fragment.rootLayout;
            if (relativeLayout != null) {
                // Hidden with GONE, so the layout also stops taking space.
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }
}
