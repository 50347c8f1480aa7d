/*
 * Hides the feedback page's progress bar, reaching the page through the page field of the
 * ImageUploadCallback it holds.
 */
package app.feedback;

import android.view.View;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class HideProgressRunnable implements Runnable {
  public final FeedbackPage.ImageUploadCallback host;

  @Override public final void run() {
    FeedbackPage.ImageUploadCallback host = this.host;
    host.page.progressBar.setVisibility(View.GONE);
  }

  public HideProgressRunnable(FeedbackPage.ImageUploadCallback host) {
    this.host = host;
  }
}
