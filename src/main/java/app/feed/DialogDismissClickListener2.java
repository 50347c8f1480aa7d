/*
 * Dismisses the fragment's options dialog, if one exists, and then resumes playback.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener2 implements View.OnClickListener {
    public final FollowingFeedFragment fragment;

    public DialogDismissClickListener2(FollowingFeedFragment followingfeedfragment) {
        this.fragment = followingfeedfragment;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = fragment.optionsDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Playback is restored even when there was no dialog to dismiss.
        fragment.restorePlayback();
    }
}
