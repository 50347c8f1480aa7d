/*
 * Applies a comment edit locally first and then sends it. The dialog is dismissed, and the caption
 * of suggestionItems[selectedIndex] takes the input text before that row is redrawn. An
 * EditCommentRequest then carries the row's likeCount as the comment id onto the owner's Volley
 * queue.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.android.volley.toolbox.Volley;

import app.util.AppUtils;

// Listener for the comment edit submit button.
// Closes the edit dialog, updates the local comment entry,
// then posts the edit to the server.
public final class CommentEditClick implements View.OnClickListener {
    public final FollowingFeedFragment owner;
    public final EditText input;

    public CommentEditClick(FollowingFeedFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override// android.view.View.OnClickListener
    public final void onClick(View view) {
        FollowingFeedFragment owner = this.owner;
        EditText input = this.input;
        Dialog loginDialog = owner.loginDialog;
        if (loginDialog != null) {
            loginDialog.dismiss();
        }

        owner.suggestionItems.get(owner.selectedIndex).caption = input.getText().toString();
        owner.playerAdapter.notifyItemChanged(owner.selectedIndex);
        // selectedIndex is read here, before clearSelectedComment at the end, so the id and the
        // edited row are the same entry.
        int commentId = owner.suggestionItems.get(owner.selectedIndex).likeCount;
        String text = input.getText().toString();
        // The queue is created lazily on the application context and kept on the owner for later
        // requests.
        if (owner.requestQueue == null) {
            owner.requestQueue = Volley.newRequestQueue(owner.context.getApplicationContext());
        }
        // Method 1 is Volley's POST; the success reply is ignored and failures only go to
        // AppUtils.logVolleyError.
        owner.requestQueue.add(new EditCommentRequest(owner, 1, "https://www.app.example/api/v1/editComment/", IgnoringResponseListener.INSTANCE, AppUtils::logVolleyError, commentId, text));
        owner.clearSelectedComment();
    }
}
