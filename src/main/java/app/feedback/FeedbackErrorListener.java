/*
 * Runs when a feedback submission fails. It hides the progress bar, leaves the page through
 * onBackPressed and logs the Volley error. Any exception along the way is logged under the
 * FeedbackActivity tag instead of propagating.
 */
package app.feedback;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class FeedbackErrorListener implements Response.ErrorListener {
  public final FeedbackPage page;

  @Override public final void onErrorResponse(VolleyError err) {
    FeedbackPage page = this.page;
    try {
      page.progressBar.setVisibility(View.GONE);
      page.onBackPressed();
      // The error is logged last, so an exception in either UI step skips this call.
      AppUtils.logVolleyError(err);
    } catch (Exception ex0) {
      timber.log.Timber.tag("FeedbackActivity").e("save_user_feedback error %s", ex0.toString());
    }
  }

  public FeedbackErrorListener(FeedbackPage page) {
    this.page = page;
  }
}
