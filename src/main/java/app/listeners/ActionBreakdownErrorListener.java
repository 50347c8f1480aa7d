/*
 * Handles a failed network request on the action breakdown page. It logs the Volley error under
 * the "BoloActionBreakdown" tag, hides the page's progress bar and shows a long toast with the
 * generic error string.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;

public final class ActionBreakdownErrorListener implements Response.ErrorListener {
    public final BoloActionBreakdownPage page;

    public ActionBreakdownErrorListener(final BoloActionBreakdownPage boloActionBreakdownPage) {
this.page = boloActionBreakdownPage;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.logVolleyResponse(error, "BoloActionBreakdown");
        // INVISIBLE hides the spinner but keeps its layout space, so the views around it do not
        // shift.
        page.progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showLongToast(page, page.getResources().getString(R.string.oops_looks_like_something_went_wrong));

    }
}
