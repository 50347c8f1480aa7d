/*
 * Runnable that shows an upload message on a DiscoverPage: it reveals the progress layout if it
 * was gone, puts the message in the title, and shows the close and retry buttons, skipping any of
 * these views that is null.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final  class DiscoverMessageUpdater implements Runnable {
    public final DiscoverPage page;
    public final String message;

    @Override
    public final  void run() {
        DiscoverPage discoverPage = this.page;
        String str = this.message;
        // Only a GONE layout is switched on; an INVISIBLE one stays hidden.
        if (discoverPage.downloadProgressLayout != null && discoverPage.downloadProgressLayout.getVisibility() == View.GONE) {
            discoverPage.downloadProgressLayout.setVisibility(View.VISIBLE);
        }
        if (discoverPage.uploadTitle != null) {
            discoverPage.uploadTitle.setText(str);
        }
        if (discoverPage.closeButton != null) {
            discoverPage.closeButton.setVisibility(View.VISIBLE);
        }
        if (discoverPage.retryUploadButton != null) {
            discoverPage.retryUploadButton.setVisibility(View.VISIBLE);
        }
    }

    public DiscoverMessageUpdater(DiscoverPage discoverPage, String str) {
        this.page = discoverPage;
        this.message = str;
    }
}
