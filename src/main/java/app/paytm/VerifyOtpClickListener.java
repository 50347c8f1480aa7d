/*
 * When the verify button is clicked, checks that the OTP stored by OtpCompletedListener has at
 * least six characters. It then posts that OTP with the current number through OtpVerifyRequest on
 * a new request queue.
 */
package app.paytm;

import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class VerifyOtpClickListener implements View.OnClickListener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onClick(View view) {
        PaytmNumberDialog paytmDialog = this.dialog;
        // otp is null until the OTP view reports completion, so this length read relies on that
        // callback having run.
        int i = paytmDialog.otp.length();
        if (i < 6) {
            Toast.makeText(paytmDialog.context, "Please enter valid otp", Toast.LENGTH_SHORT).show();
        } else {
            String phone = paytmDialog.phoneInput.getText().toString();
            String otp = paytmDialog.otp;
            String url = "https://www.service.example/api/v1/verify_otp_and_update_paytm_number/";
            timber.log.Timber.Tree logger = timber.log.Timber.tag("PatymNumDialog");
            logger.i("verify_otp %s", url);
            RequestQueue requestQueue = Volley.newRequestQueue(paytmDialog.context.getApplicationContext());
            // Method 1 is Volley's POST; the number is read from the input at click time, not from
            // savedPhone.
            requestQueue.add(new OtpVerifyRequest(paytmDialog, 1, url, new VerifyOtpSuccessListener(paytmDialog), new VerifyOtpErrorListener(paytmDialog), phone, otp));
        }
    }

    public VerifyOtpClickListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}
