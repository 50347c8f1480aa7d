/*
 * Clears the comment filter on the landing page and reloads its comments with a GET built from the
 * last URL. A click does nothing when there is no current item, or when a comment URL is set and a
 * load is already running. Before sending, it marks comments as loading, hides the load-next
 * button and shows the progress spinner.
 */
package app.landing;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.landing.LandingPage;

public final class LandingCommentDeleteListener implements View.OnClickListener {
    public final LandingPage page;

    public LandingCommentDeleteListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        LandingPage landingPage = this.page;
        // A load in progress blocks the click only while commentUrl is non-empty; with an empty
        // commentUrl, a second click still sends a request.
        if (!landingPage.commentUrl.isEmpty() && landingPage.commentsLoading) {
            return;
        }

        if (landingPage.currentItem == null) {
            return;
        }

        landingPage.commentsLoading = true;
        landingPage.loadNextButton.setVisibility(View.GONE);
        landingPage.commentProgress.setVisibility(View.VISIBLE);
        RequestQueue queue = Volley.newRequestQueue(landingPage);
        // Request the last URL again without its comment_id parameter
        String url = landingPage.lastUrl.replaceAll(new StringBuilder("comment_id=").append(landingPage.commentId).append("&").toString(), "");
        // The URL has "comment_id=<id>&" removed. For example, "…?comment_id=7&page=2" becomes
        // "…?page=2". replaceAll reads this text as a regex.
        Request<String> request = new AuthHeaderRequest2(landingPage, Request.Method.GET, url,
                new PagedResponseListener(landingPage), new LoadErrorListener(landingPage));
        // 60000 ms timeout with zero retries, so the 2.0 backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 2.0F));
        queue.add(request);
    }
}
