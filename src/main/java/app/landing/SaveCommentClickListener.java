/*
 * Save handler for the edit dialog. It closes the dialog, writes the new text into the selected
 * comment's caption so the list shows it at once, sends the edit to the server and clears the
 * selection. The local change is not undone if the request fails; errors only go to the Volley
 * error logger.
 */
package app.landing;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class SaveCommentClickListener implements View.OnClickListener {
    public final LandingPage landingPage;
    public final EditText commentInput;

    public SaveCommentClickListener(final LandingPage landingPage, final EditText commentInput) {
        super();
        this.landingPage = landingPage;
        this.commentInput = commentInput;
    }

    @Override
    public final void onClick(final View view) {
        final LandingPage landingPage = this.landingPage;
        final EditText commentInput = this.commentInput;
        final Dialog preparingDialog = landingPage.preparingDialog;
        if (preparingDialog != null) {
            preparingDialog.dismiss();
        }
        // The local update is made before the request is sent, without waiting for a response.
        landingPage.comments.get(landingPage.selectedPosition).caption = commentInput.getText().toString();
        landingPage.commentAdapter.notifyItemChanged(landingPage.selectedPosition);
        // Method 1 is Volley's POST. The comment's likeCount value goes in as the comment id, and
        // the field's raw text as the new text.
        Volley.newRequestQueue(landingPage).add(new EditCommentRequest(landingPage, 1, "https://www.videoapp.example/api/v1/editComment/", EmptyResponseListener.instance, AppUtils::logVolleyError, landingPage.comments.get(landingPage.selectedPosition).likeCount, commentInput.getText().toString()));
        // Called last, because the lines above still read selectedPosition.
        landingPage.hideSelectedComment();
    }
}
