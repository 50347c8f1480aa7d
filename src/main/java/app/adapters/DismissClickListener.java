/*
 * On click, closes the dialog currently stored on the video grid adapter; a null field, meaning
 * nothing has been opened, is skipped.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final VideoGridAdapter.VideoViewHolder holder;

    public DismissClickListener(VideoGridAdapter.VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is looked up when the tap happens, not when the listener was made.
        Dialog dialog = this.holder.adapter.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
