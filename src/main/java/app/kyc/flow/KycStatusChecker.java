package app.kyc.flow;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.KYC.BasicInfoPage;
import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;
import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;
import com.dorvovik.dorvovik.KYC.PaymentMethodPage;
import com.dorvovik.dorvovik.KYC.TakeSelfiePage;

import app.util.AppUtils;
import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches from the server if KYC for the logged in user is completed and which parts of KYC's steps
 * are completed.
 */
public class KycStatusChecker {

    /**
     * Used only to create the Volley queue in fetchKycStatus.
     */
    public final Context context;
    public StatusCallback callback;
    /**
     * Static and shared, and written by StatusResponseListener on each parsed response.
     */
    public static boolean panSubmitted;
    /**
     * Indexes 0-4 match the cases in startNextPendingStep: basic info, documents, PAN, selfie,
     * payment method.
     */
    public static boolean[] completedSteps;

    public KycStatusChecker(Context context) {
        this.context = context;
    }

    /**
     * Start the next pending step of KYC after the given step
     *
     * @param lastCompletedStep index of the step that was last completed. Pass in -1 if all the
     *                          steps are to be looked.
     * @param context           context to launch the activity
     * @return true if any activity was launched
     */
    public static boolean startNextPendingStep(int lastCompletedStep, Context context) {
        // Before any status fetch every step counts as pending, so the search starts from basic
        // info.
        if (completedSteps == null) completedSteps = new boolean[5];
        // Passing 4 or more skips the loop and returns false; passing -1 checks from step 0.
        for (int i = lastCompletedStep + 1; i < completedSteps.length; i++) {
            if (!completedSteps[i]) {
                // This is the earliest step that is not completed yet
                Intent intent = null;
                switch (i) {
                    case 0:
                        intent = new Intent(context, BasicInfoPage.class);
                        break;
                    case 1:
                        intent = new Intent(context, DocumentSubmissionPage.class);
                        break;
                    case 2:
                        intent = new Intent(context, PANCardSubmissionPage.class);
                        break;
                    case 3:
                        intent = new Intent(context, TakeSelfiePage.class);
                        break;
                    case 4:
                        intent = new Intent(context, PaymentMethodPage.class);
                        break;
                }
                if (intent != null) {
                    // NEW_TASK is needed because the context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Returns after the first pending step, so at most one page is opened per call.
                return true;
            }
        }
        return false;
    }

    /**
     * Starts fetching KYC status from the servers. If called more than once, the fetched
     * response is overwritten by the last fetched response
     */
    public void fetchKycStatus() {
        // One shared request queue is created on the first call and reused afterwards.
        AppUtils.getSharedRequestQueue(context).add(new StringRequest(Request.Method.POST, "https://www.app.example/api/v1/get_kyc_status/",
                new StatusResponseListener(this),
                new StatusErrorListener(this)) {
            // Sends the bearer token only when one is stored; otherwise the request goes without
            // an Authorization header.
            @Override
            public Map<String, String> getHeaders() {
                String apiToken = Paper.book().read("access_token");
                HashMap<String, String> m = new HashMap<>();
                if (apiToken != null && !apiToken.isEmpty()) {
                    m.put("Authorization", "Bearer " + apiToken);
                }
                return m;
            }
        });
    }

    /**
     * Whether the last fetched status has the step (index as in startNextPendingStep) completed;
     * before any fetch no step is.
     */
    public static boolean isStepComplete(int step, Context context) {
        return completedSteps != null && step >= 0 && step < completedSteps.length && completedSteps[step];
    }

    /**
     * Status codes: 0 failed, 1 accepted, 2 completed, 3/4/6/8 first pending step.
     */
    public interface StatusCallback {
        /**
         * @param status The KYC status of the logged in user
         */
        void onStatusReceived(int status);
    }
}
