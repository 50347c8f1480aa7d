/*
 * Volley error handler for the OTP verification request that VerifyOtpClickListener sends. It logs
 * the error, hides the OTP entry and the progress bar, and shows a generic error toast whatever
 * the error body says.
 */
package app.editprofile;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

import java.util.Objects;

public final class OtpVerifyErrorListener implements Response.ErrorListener {
    public final EditPhoneNumPage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        EditPhoneNumPage editPhoneNumPage = this.page;
        Objects.requireNonNull(editPhoneNumPage);
        AppUtils.logVolleyResponse(volleyError, "EditPhoneNumAct");
        editPhoneNumPage.otpLayout.setVisibility(View.INVISIBLE);
        editPhoneNumPage.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(editPhoneNumPage, editPhoneNumPage.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    public OtpVerifyErrorListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
