/*
 * Handles a failed leaderboard request. It hides the page's progress bar and hands the error to
 * the shared Volley logger. The board and the user's stats are left unchanged.
 */
package app.lanlato;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.match_prediction.LeaderBoardPage;

public final class LeaderBoardErrorListener implements Response.ErrorListener {
    public final LeaderBoardPage page;

    public LeaderBoardErrorListener(LeaderBoardPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.page.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}
