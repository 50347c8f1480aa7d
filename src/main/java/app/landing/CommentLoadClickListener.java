/*
 * Click handler that fetches more comments for the open item and uses the page's commentsLoading
 * flag to keep loads from overlapping. It hides the load-previous button, shows the progress view
 * and queues a GET; the response and error listeners passed with it take over from there.
 */
package app.landing;

import android.view.View;

import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class CommentLoadClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public CommentLoadClickListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(final View view) {
        final LandingPage landingPage = this.landingPage;
        // Ignored while a load is running or when no item is open.
        if (!landingPage.commentsLoading && landingPage.currentItem != null) {
            // The flag is set before the request is queued, so repeated taps are ignored until
            // something resets it; this method never does.
            landingPage.commentsLoading = true;
            landingPage.loadPreviousButton.setVisibility(View.GONE);
            landingPage.commentProgress.setVisibility(View.VISIBLE);
            // Method 0 is Volley's GET. The URL is pendingUrl with the text
            // comment_id=<commentId>& removed, so ...?comment_id=42&page=3 becomes ...?page=3.
            // replaceAll reads that text as a regex. Each click creates a new request queue.
            Volley.newRequestQueue(landingPage).add(new BearerHeaderRequest(landingPage, 0, landingPage.pendingUrl.replaceAll("comment_id=" + landingPage.commentId + "&", ""), new CommentsResponseListener(landingPage), new LoadErrorListener2(landingPage)));
        }
    }
}
