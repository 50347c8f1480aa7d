/*
 * Runs the resend-OTP countdown for a VerifyOtpFragment. On each tick it writes the remaining time
 * into the tv_resend label as "Resend (mm:ss)" in grey. When the countdown ends it shows plain
 * "Resend" in blue, adds 30 seconds to the fragment's resendTimeoutSeconds and sets
 * resendRequested. Both callbacks reach the label through requireView(), so an exception, such as
 * one thrown because the view is gone, is caught and printed instead of crashing.
 */
package app.wallet.passcode2

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvovik.bolo.R
import java.util.concurrent.TimeUnit

class ResendTimer(
        val fragment: VerifyOtpFragment,
        millisInFuture: Long,
        countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        try {

            fragment.resendTimeoutSeconds += 30L
            val str = "Resend";
            fragment.requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_resend).apply {
                text = str
            }
            fragment.requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_resend).let {
                it.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.blue, fragment.context?.theme));
            }
            fragment.resendRequested = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        try {

            val min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            // Seconds are taken modulo 60 so they sit beside the whole minutes; e.g. 95000 ms
            // gives min 1 and sec 35, shown as "01:35".
            val sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
            val str = String.format("%02d:%02d", min, sec);
            val str2 = "Resend ($str)";
            fragment.requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_resend).apply {
                text = str2;
            }
            fragment.requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_resend).let {
                it.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.grey_text, fragment.context?.theme));
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
