/*
 * Generic error listener for the breakdown page. It logs the Volley error through AppUtils, hides
 * the progress bar and shows a localized "something went wrong" message, without looking at the
 * response body or handling inactive users.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;

public final class BreakdownErrorListener implements Response.ErrorListener {

    public final BoloActionBreakdownPage  activity;

    public BreakdownErrorListener(BoloActionBreakdownPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        BoloActionBreakdownPage activity = this.activity;
        AppUtils.logVolleyError(error);
        activity.progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showMessage(activity, activity.getResources().getString(R.string.oops_looks_like_something_went_wrong));
    }
}
