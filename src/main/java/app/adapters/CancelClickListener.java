/*
 * Dismisses the video grid adapter's current dialog on click, and does nothing when no dialog has
 * been built.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final VideoGridAdapter.VideoViewHolder holder;

    public CancelClickListener(VideoGridAdapter.VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The field is read at click time, so whichever dialog was built last is the one closed.
        Dialog dialog = this.holder.adapter.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
