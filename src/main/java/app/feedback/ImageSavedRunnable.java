/*
 * Reports a finished image save. It shows a long "Image Saved" toast on the feedback page, then
 * hides the progress bar, reaching the page through the image upload callback's page field.
 */
package app.feedback;

import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

public final class ImageSavedRunnable implements Runnable {
  public final FeedbackPage.ImageUploadCallback host;

  @Override public final void run() {
    FeedbackPage.ImageUploadCallback host = this.host;
    FeedbackPage mainActivity = host.page;
    AppUtils.showLongToast(mainActivity, "Image Saved");
    host.page.progressBar.setVisibility(View.GONE);
  }

  public ImageSavedRunnable(FeedbackPage.ImageUploadCallback host) {
    this.host = host;
  }
}
