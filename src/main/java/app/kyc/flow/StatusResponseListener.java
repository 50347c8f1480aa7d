/*
 * Parses the KYC status response, fills KycStatusChecker's static completedSteps with one flag per
 * KYC page, and hands an int status to the owner's callback. The array is replaced with an
 * all-false one before parsing. So after a JSON error, or when KYC is accepted or completed, every
 * step reads as incomplete, and the callback gets 0, 1 or 2.
 */
package app.kyc.flow;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponseListener implements Response.Listener<String> {
    public final KycStatusChecker owner;

    public StatusResponseListener(KycStatusChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(String response) {
        // Resetting first means no flag from an earlier fetch survives; startNextPendingStep and
        // isStepComplete then see only this response.
        KycStatusChecker.completedSteps = new boolean[5];
        // 0: failed, 1: accepted, 2: completed, otherwise a code for the first pending step
        int status = 0;
        try {
            JSONObject userKyc = new JSONObject(response).getJSONObject("user_kyc");
            if (userKyc.getBoolean("is_kyc_accepted")) {
                status = 1;
            } else {
                boolean kycCompleted = userKyc.getBoolean("is_kyc_completed");
                // panSubmitted is updated whenever KYC is not accepted, even when it is completed.
                // For accepted users it keeps whatever value it held before.
                KycStatusChecker.panSubmitted = userKyc.getBoolean("kyc_pan_info_submitted");
                if (!kycCompleted) {
                    boolean basicInfoSubmitted = userKyc.getBoolean("kyc_basic_info_submitted");
                    boolean documentInfoSubmitted = userKyc.getBoolean("kyc_document_info_submitted");
                    boolean selfieInfoSubmitted = userKyc.getBoolean("kyc_selfie_info_submitted");
                    // The additional-info value is unused, but a missing key still throws
                    // JSONException, leaving status at 0 and every step false.
                    userKyc.getBoolean("kyc_additional_info_submitted");
                    boolean bankDetailsSubmitted = userKyc.getBoolean("kyc_bank_details_submitted");
                    boolean[] steps = KycStatusChecker.completedSteps;
                    steps[0] = basicInfoSubmitted;
                    steps[1] = documentInfoSubmitted;
                    // Index 2 (PAN page) follows the PAN info flag.
                    steps[2] = KycStatusChecker.panSubmitted;
                    steps[3] = selfieInfoSubmitted;
                    steps[4] = bankDetailsSubmitted;
                    // The status names the first missing step in page order and never checks PAN.
                    // For example, basic and document info submitted but no selfie gives 6, even
                    // if bank details are also missing. All four submitted gives 2 even though
                    // is_kyc_completed was false.
                    if (!basicInfoSubmitted) {
                        status = 3;
                    } else if (!documentInfoSubmitted) {
                        status = 4;
                    } else if (!selfieInfoSubmitted) {
                        status = 6;
                    } else if (!bankDetailsSubmitted) {
                        status = 8;
                    } else {
                        status = 2;
                    }
                } else {
                    status = 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KycStatusChecker.StatusCallback callback = owner.callback;
        if (callback != null) {
            callback.onStatusReceived(status);
        }
    }
}
