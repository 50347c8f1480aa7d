/*
 * Validates the feedback form and submits it. Description, email and mobile number must each be
 * non-empty; they are checked in that order, and a toast names the first one missing. Only when
 * all three are present does it show the progress bar and queue a FeedbackRequest, whose response
 * and error listeners hide the bar again.
 */
package app.feedback;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class SubmitFeedbackClickListener implements View.OnClickListener {
  public final FeedbackPage page;

  @Override public final void onClick(View v) {
    FeedbackPage page = this.page;
    if (page.descriptionField.getText().toString().isEmpty()) {
      FeedbackPage mainActivity0 = page;
      AppUtils.showLongToast(mainActivity0, "Please enter your feedback.");
    } else {
      RequestQueue Volley_requestQueue = Volley.newRequestQueue(page);
      // Method 1 is Volley's POST. The request is built before the email and mobile checks but is
      // queued only when both pass.
      FeedbackRequest r = new FeedbackRequest(page, 1, "https://www.exampleapp.example/api/v1/submit_user_feedback/", new FeedbackResponseListener(page), new FeedbackErrorListener(page));
      String email = page.contactEmailField.getText().toString();
      if (email.isEmpty()) {
        FeedbackPage mainActivity1 = page;
        AppUtils.showLongToast(mainActivity1, "Please provide Email Address");
      } else {
        String s = page.contactNumberField.getText().toString();
        if (s.isEmpty()) {
          FeedbackPage mainActivity2 = page;
          AppUtils.showLongToast(mainActivity2, "Please provide mobile number");
        } else {
          page.progressBar.setVisibility(View.VISIBLE);
          // A 30-second timeout with zero retries sends the form once. The backoff multiplier of 2
          // only matters on retries, so it has no effect here.
          r.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2f));
          Volley_requestQueue.add(r);
        }
      }
    }
  }

  public SubmitFeedbackClickListener(FeedbackPage page) {
    this.page = page;
  }
}
