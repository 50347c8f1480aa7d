/*
 * Click handler that dismisses the share dialog when present, then POSTs to the reply-delete
 * endpoint. Success goes to DeleteCommentResponseListener and failure goes to
 * ErrorResponseListener, which hides the selected comment and logs the error.
 */
package app.landing;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Dismisses the dialog and sends the request that deletes the reply.
 */
public final class ReplyDeleteClickListener implements View.OnClickListener {

    public final LandingPage page;

    public ReplyDeleteClickListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = page.shareDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // A fresh request queue is built on each click; none is kept between clicks.
        RequestQueue queue = Volley.newRequestQueue(page);
        CommentDeleteRequest request = new CommentDeleteRequest(page, Request.Method.POST, "https://www.clipapp.example/api/v1/reply_delete/", new DeleteCommentResponseListener(page), new ErrorResponseListener(page));
        queue.add(request);
    }
}
