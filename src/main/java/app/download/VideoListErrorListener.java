/*
 * Handles a failed video page request. It clears the loading flag, removes the loading row for
 * pages after the first, hides the progress views and logs the error. The page counter is not
 * advanced, so the next load asks for the same page.
 */
package app.download;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class VideoListErrorListener implements Response.ErrorListener {
    public final ChallengePage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError ) {
        ChallengePage page = this.page;
        page.isLoading = false;
        int i = page.page;
        if (i > 1) {
            page.mAdapter.removeLoadingItem();
        }
        page.progressView.setVisibility(View.GONE);
        page.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }

    public VideoListErrorListener(ChallengePage page) {
        this.page = page;
    }

}
