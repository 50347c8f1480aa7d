/*
 * Hides the download progress banner on click and writes "close_download" = "yes" to Paper
 * storage, which persists on the device.
 */
package app.landing;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

public final class DismissDownloadClickListener implements View.OnClickListener {

  public final LandingPage landingPage;

  public DismissDownloadClickListener(LandingPage landingPage) {
    this.landingPage = landingPage;
  }

  @Override public final void onClick(View view) {
    LandingPage landingPage = this.landingPage;
    Paper.book().write("close_download", "yes");
    RelativeLayout layout = landingPage.downloadProgressLayout;
    // The layout is null-checked before it is hidden.
    if (layout != null) {
      layout.setVisibility(View.GONE);
    }
  }
}
