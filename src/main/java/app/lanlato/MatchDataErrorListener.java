/*
 * Handles a failed match-details request. It hides the page's progress bar and passes the error to
 * the shared Volley logger. The question list and header views are not touched.
 */
package app.lanlato;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.match_prediction.AllMatchQuestionPage;

public final class MatchDataErrorListener implements Response.ErrorListener {
    public final AllMatchQuestionPage page;

    public MatchDataErrorListener(AllMatchQuestionPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.page.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}
