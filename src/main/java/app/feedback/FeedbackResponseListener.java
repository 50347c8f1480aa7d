/*
 * Runs when a feedback submission succeeds: it hides the progress bar and leaves the page through
 * onBackPressed. Only the back navigation is guarded, and its failures are logged under the
 * FeedbackActivity tag.
 */
package app.feedback;

import android.view.View;

import com.android.volley.Response;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class FeedbackResponseListener implements Response.Listener {
  public final FeedbackPage page;

  @Override public final void onResponse(Object obj) {
    FeedbackPage page = this.page;
    page.progressBar.setVisibility(View.GONE);
    try {
      page.onBackPressed();
    } catch (Exception ex0) {
      timber.log.Timber.tag("FeedbackActivity").e("save_user_feedback %s", ex0.toString());
    }
  }

  public FeedbackResponseListener(FeedbackPage page) {
    this.page = page;
  }
}
