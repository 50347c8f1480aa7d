/*
 * Handles a failed match-questions request. It hides the page's progress bar and passes the error
 * to the shared Volley logger. Poll, choices and countdown state stay as they were.
 */
package app.lanlato;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.match_prediction.MatchQuestionsPage;

public final class MatchQuestionsErrorListener implements Response.ErrorListener {
    public final MatchQuestionsPage page;

    public MatchQuestionsErrorListener(MatchQuestionsPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.page.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}
