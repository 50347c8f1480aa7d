/*
 * Shows the page's upload progress area with a new title. It makes the progress layout visible if
 * it was gone, sets the title text, and reveals the close and retry buttons. Every view is
 * null-checked, so views the page has not bound are skipped.
 */
package app.feed;

import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class UpdateTitleRunnable implements Runnable {
  public final TrendingFollowingPage page;
  public final String title;

  @Override public final void run() {
    TrendingFollowingPage page = this.page;
    String title = this.title;
    if (page.downloadProgressLayout != null && page.downloadProgressLayout.getVisibility() == View.GONE) {
        page.downloadProgressLayout.setVisibility(View.VISIBLE);
      }

    if (page.upperTitle != null) {
        page.upperTitle.setText(title);
      }

    if (page.closeButton != null) {
        page.closeButton.setVisibility(View.VISIBLE);
      }

    if (page.retryUploadButton != null) {
        page.retryUploadButton.setVisibility(View.VISIBLE);
      }
  }

  public UpdateTitleRunnable(TrendingFollowingPage page, String title) {
    this.page = page;
    this.title = title;
  }
}
