/*
 * Handles a failed request for the completed-matches list. It hides that screen's progress bar and
 * passes the error to the shared logger, and it leaves the list holding whatever rows it already
 * had.
 */
package app.match.list;

import android.view.View;
import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CompletedMatchesErrorListener implements Response.ErrorListener {
    public final CompletedMatchesFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.fragment.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }

    public CompletedMatchesErrorListener(CompletedMatchesFragment completedMatchesFragment) {
        this.fragment = completedMatchesFragment;
    }
}
