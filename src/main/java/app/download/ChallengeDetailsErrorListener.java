/*
 * Handles a failed challenge-details request: it logs the error, resets paging to the first page,
 * shows the retry layout and still starts the video list load.
 */
package app.download;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.activity.ChallengePage;

import timber.log.Timber;

import java.util.Objects;

public final class ChallengeDetailsErrorListener implements Response.ErrorListener {
    public final ChallengePage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ChallengePage page = this.page;
        String format = "getChallengeDetails error %s";
        Timber.tag("ChallengeAct").e(format, volleyError.toString());
        Objects.requireNonNull(page);
        // Paging restarts at 1, the value VideoListListener treats as the first page.
        page.page = 1;
        page.retryLayout.setVisibility(View.VISIBLE);
        // Videos still load even though the header details failed.
        page.loadMoreVideos();
        AppUtils.logVolleyError(volleyError);
    }

    public ChallengeDetailsErrorListener(ChallengePage page) {
        this.page = page;
    }

}
