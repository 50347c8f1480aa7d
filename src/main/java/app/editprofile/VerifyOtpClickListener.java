/*
 * Click handler that sends the entered OTP for verification. Codes shorter than six characters are
 * rejected with a toast. Otherwise the progress bar is shown and an OtpVerifyRequest is queued,
 * with VerifyOtpResponseListener for success and OtpVerifyErrorListener for failure.
 */
package app.editprofile;

import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

public final class VerifyOtpClickListener implements View.OnClickListener {
    public final EditPhoneNumPage page;

    @Override
    public final void onClick(View view) {
        EditPhoneNumPage editPhoneNumPage = this.page;
        if (editPhoneNumPage.otpValue.length() < 6) {
            Toast.makeText(editPhoneNumPage, "Please enter valid otp", Toast.LENGTH_SHORT).show();
            return;
        }
        String countryCode = editPhoneNumPage.countryCode;
        String mobileNo = editPhoneNumPage.newPhone;
        String otp = editPhoneNumPage.otpValue;
        editPhoneNumPage.progressBar.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = Volley.newRequestQueue(editPhoneNumPage.getApplicationContext());
        // Method 1 is POST in Volley's Request.Method.
        OtpVerifyRequest otpVerifyRequest = new OtpVerifyRequest(editPhoneNumPage, 1, "https://api.example/api/v1/verify_otp_and_update_profile_with_cc/", new VerifyOtpResponseListener(editPhoneNumPage, mobileNo, countryCode), new OtpVerifyErrorListener(editPhoneNumPage), mobileNo, countryCode, otp);
        // A 3000 ms timeout with zero retries sends a slow reply straight to the error listener.
        otpVerifyRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0f));
        requestQueue.add(otpVerifyRequest);
    }


    public VerifyOtpClickListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
