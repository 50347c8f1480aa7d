/*
 * Handles a failed OTP verification request: it logs the Volley error through AppUtils under the
 * dialog's tag, shows a generic failure toast and closes the main dialog, so retrying means
 * opening it again.
 */
package app.paytm;

import android.content.Context;
import android.widget.Toast;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.bolo.R;

public final class VerifyOtpErrorListener implements Response.ErrorListener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        timber.log.Timber.Tree logger = timber.log.Timber.tag("PatymNumDialog");
        logger.e("verify_otp onErrorResponse %s", volleyError.toString());
        AppUtils.logVolleyResponse(volleyError, "PatymNumDialog");
        Context context = dialog.context;
        Toast.makeText(context, context.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
        dialog.dialog.dismiss();
    }

    public VerifyOtpErrorListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}
