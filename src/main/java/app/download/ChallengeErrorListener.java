/*
 * Volley error handler that clears the page's loading flag so another request can start, then logs
 * the error under the ChallengeAct tag. No views change.
 */
package app.download;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class ChallengeErrorListener implements Response.ErrorListener {
    public final ChallengePage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.page.isLoading = false;
        AppUtils.logVolleyResponse(volleyError,"ChallengeAct");
    }

    public ChallengeErrorListener(ChallengePage page) {
        this.page = page;
    }

}
