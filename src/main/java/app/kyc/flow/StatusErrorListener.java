/*
 * Error handler for the KYC status request. It hands status 0, the failure code the response
 * parser also uses, to the checker's callback and logs the error.
 */
package app.kyc.flow;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class StatusErrorListener implements Response.ErrorListener {
    public final KycStatusChecker owner;

    public StatusErrorListener(KycStatusChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        KycStatusChecker.StatusCallback callback = owner.callback;
        // The callback is optional; without one the error is only printed and logged.
        if (callback != null) {
            callback.onStatusReceived(0);
        }
        AppUtils.logVolleyResponse(error, "KYC_CheckStatus");
    }
}
