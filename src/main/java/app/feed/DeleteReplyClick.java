/*
 * Confirms a comment deletion. It closes the options dialog if one exists, makes sure the fragment
 * has a Volley request queue, then queues an AuthedCommentRequest to the reply delete endpoint.
 */
package app.feed;

import android.view.View;

import com.android.volley.toolbox.Volley;

public final class DeleteReplyClick implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public DeleteReplyClick(FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FollowingFeedFragment page = this.page;
        if (page.optionsDialog != null) {
            page.optionsDialog.dismiss();
        }
        // The queue is created lazily from the application context and kept on the fragment for
        // reuse.
        if (page.requestQueue == null) {
            page.requestQueue = Volley.newRequestQueue(page.context.getApplicationContext());
        }
        // RemoveItemResponseListener handles success and FetchErrorListener handles failure.
        AuthedCommentRequest request = new AuthedCommentRequest(page, 1, "https://www.videos.example/api/v1/reply_delete/", new RemoveItemResponseListener(page), new FetchErrorListener(page));
        page.requestQueue.add(request);
    }
}
