/*
 * Closes the fragment's login dialog if one exists, then clears the selected comment.
 * clearSelectedComment runs even when no dialog was shown.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
  public final FollowingFeedFragment adapter;

  @Override public final void onClick(View v) {
    FollowingFeedFragment adapter = this.adapter;
    Dialog dialog = adapter.loginDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    adapter.clearSelectedComment();
  }

  public DismissDialogClickListener(FollowingFeedFragment adapter) {
    this.adapter = adapter;
  }
}
