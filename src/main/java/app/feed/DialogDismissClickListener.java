/*
 * Click handler that dismisses the fragment's login dialog, if one exists, and then clears the
 * selected comment.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public DialogDismissClickListener(final FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        FollowingFeedFragment fragment = this.page;
        Dialog dialog = fragment.loginDialog;
        // loginDialog can be null, and the selection is still cleared in that case.
        if (dialog != null) {
            dialog.dismiss();
        }

        fragment.clearSelectedComment();
    }
}
