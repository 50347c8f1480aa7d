/*
 * Applies one snapshot of an upload's state, captured at construction, to the profile page's
 * upload panel. The panel is revealed, with its thumbnail loaded from imageUrl, only when it was
 * gone. The status text and the progress bar follow text and progressValue. When showButton is
 * set, the done button replaces the bar and the page's hide runnable is scheduled. Each view is
 * null-checked, so missing views are skipped.
 */
package app.listeners;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Shows the upload state in the {@link CurrentUserProfilePage}: thumbnail, status text and
 * progress, and when finished schedules the hiding of the upload view.
 */
public final class CurrentUserProfileUpdateTask implements Runnable {
  public final CurrentUserProfilePage page;

  public final String imageUrl;

  public final String text;

  public final int progressValue;

  public final boolean showButton;

  public CurrentUserProfileUpdateTask(CurrentUserProfilePage page, String imageUrl, String text,
      int progressValue, boolean showButton) {
    this.page = page;
    this.imageUrl = imageUrl;
    this.text = text;
    this.progressValue = progressValue;
    this.showButton = showButton;
  }

  @Override public final void run() {
    CurrentUserProfilePage page = this.page;
    String imageUrl = this.imageUrl;
    String text = this.text;
    int progressValue = this.progressValue;
    boolean showButton = this.showButton;
    RelativeLayout layout = page.uploadLayout;
    // The thumbnail is set only on the change from gone to visible. Later updates with a different
    // imageUrl leave it as it is.
    if (layout != null && layout.getVisibility() == View.GONE) {
      page.uploadLayout.setVisibility(View.VISIBLE);
      page.uploadThumbnail.setImageURI(Uri.parse(imageUrl));
    }
    TextView statusText = page.uploadStatusText;
    if (statusText != null) {
      statusText.setText(text);
    }
    ProgressBar bar = page.uploadProgressBar;
    if (bar != null) {
      // Zero or negative progress makes the bar INVISIBLE, which keeps its space, for example 0
      // while preparing. A value of 35 shows the bar at 35.
      if (progressValue > 0) {
        bar.setVisibility(View.VISIBLE);
        page.uploadProgressBar.setProgress(progressValue);
      } else {
        bar.setVisibility(View.INVISIBLE);
      }
    }
    // This is the finished state. The hide runnable is posted with a 5000 ms delay on the page's
    // handler. The bar is then set GONE, overriding the visibility chosen just above.
    if (showButton) {
      Handler handler = page.uploadHandler;
      if (handler != null) {
        Runnable runnable = page.hideUploadRunnable;
        if (runnable != null) {
          handler.postDelayed(runnable, 5000L);
        }
      }
      Button doneButton = page.uploadDoneButton;
      if (doneButton != null) {
        doneButton.setVisibility(View.VISIBLE);
      }
      ProgressBar progressBar = page.uploadProgressBar;
      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
    }
  }
}
