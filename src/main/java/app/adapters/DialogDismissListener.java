/*
 * Dialog button handler that closes the dialog whose button was pressed, then also closes the
 * video grid adapter's confirmation dialog if that one is still showing.
 */
package app.adapters;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.Objects;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final VideoGridAdapter.VideoViewHolder holder;

    public DialogDismissListener(VideoGridAdapter.VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideoGridAdapter.VideoViewHolder videoViewHolder = this.holder;
        // A null holder throws NullPointerException here, before either dialog is touched.
        Objects.requireNonNull(videoViewHolder);
        dialogInterface.dismiss();
        Dialog dialog = videoViewHolder.adapter.confirmDialog;
        if (dialog != null && dialog.isShowing()) {
            videoViewHolder.adapter.confirmDialog.dismiss();
        }
    }
}
