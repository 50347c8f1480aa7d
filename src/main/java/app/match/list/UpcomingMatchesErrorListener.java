/*
 * Handles a failed request for the upcoming-matches list. It hides that screen's progress bar and
 * passes the error to the shared logger, without touching the list or the page counter.
 */
package app.match.list;

import android.view.View;
import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UpcomingMatchesErrorListener implements Response.ErrorListener {
    public final UpcomingMatchesFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.fragment.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }

    public UpcomingMatchesErrorListener(UpcomingMatchesFragment upcomingMatchesFragment) {
        this.fragment = upcomingMatchesFragment;
    }
}
