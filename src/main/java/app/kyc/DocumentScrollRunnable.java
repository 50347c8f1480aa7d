/*
 * Scrolls the page's scrollView to its bottom edge with fullScroll(FOCUS_DOWN) each time it runs.
 */
package app.kyc;

import android.widget.ScrollView;

import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;

public final class DocumentScrollRunnable implements Runnable {
    public final DocumentSubmissionPage page;

    public DocumentScrollRunnable(DocumentSubmissionPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
