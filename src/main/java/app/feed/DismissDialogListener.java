/*
 * Dialog button listener that closes the page's logoutDialog. It ignores the dialog and which
 * arguments, so any button it is attached to has the same effect.
 */
package app.feed;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final TrendingFollowingPage page;

    public DismissDialogListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.page.logoutDialog.dismiss();
    }
}
