/*
 * Shows the download progress banner with a given caption and makes its close and retry buttons
 * visible. Each view is read from the landing page and null-checked, so any view not yet set is
 * skipped.
 */
package app.landing;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.landing.LandingPage;

public final class ShowCaptionRunnable implements Runnable {

  public final LandingPage landingPage;
  /**
   * The caption is captured at construction and applied to the upper title only when the runnable
   * runs.
   */
  public final String caption;

  public ShowCaptionRunnable(LandingPage landingPage, String caption) {
    this.landingPage = landingPage;
    this.caption = caption;
  }

  @Override public final void run() {
    LandingPage landingPage = this.landingPage;
    String caption = this.caption;
    RelativeLayout layout = landingPage.downloadProgressLayout;
    // The layout is shown only if it was hidden.
    if (layout != null && layout.getVisibility() == View.GONE) {
        landingPage.downloadProgressLayout.setVisibility( View.VISIBLE);
    }
    TextView upperTitle = landingPage.upperTitle;
    if (upperTitle != null) {
        upperTitle.setText(caption);
    }
    Button closeDownloadButton = landingPage.closeDownloadButton;
    if (closeDownloadButton != null) {
        closeDownloadButton.setVisibility( View.VISIBLE);
    }
    Button retryUploadButton = landingPage.retryUploadButton;
    if (retryUploadButton != null) {
        retryUploadButton.setVisibility( View.VISIBLE);
    }
  }
}
