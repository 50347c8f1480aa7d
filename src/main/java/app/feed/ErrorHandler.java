package app.feed;

import android.view.View;

import app.util.AppUtils;

import b.d.d.Response;
import b.d.d.VolleyError;

/**
 * Hides the comment progress indicator and logs the failure.
 */
public final class ErrorHandler implements Response.ErrorListener {
    public final TrendingFragment page;

    public ErrorHandler(TrendingFragment page) {
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        page.commentProgress.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}
