package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Branch's referral SDK, which can't be had here (its link service is not reachable):
 * a session's referring parameters are read from the link the app was opened with, its query
 * parameters as keys, with "+clicked_branch_link" telling whether there was a link.
 */
public class Branch {
    private static Branch instance;

    /** Called once a session has started, with the referring parameters or an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /** The instance made by getAutoInstance, or null before that. */
    public static synchronized Branch getInstance() {
        return instance;
    }

    /** Starts a session for the link the activity was opened with; the listener runs on the main thread. */
    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        BranchError error = null;
        try {
            // Any non-null link counts as clicked. The SDK sets this only for its own links and
            // also adds keys such as +is_first_session.
            params.put("+clicked_branch_link", data != null);
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            error = new BranchError(e.toString(), BranchError.ERR_BRANCH_INIT_FAILED);
        }
        BranchError reported = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, reported));
        return true;
    }
}
