/*
 * Click handler that asks for confirmation before a video in a VideoGridAdapter row is deleted. It
 * only builds and shows the dialog: the Delete button hands off to DeleteVideoClickListener with
 * the same holder and position, and the No button to DialogDismissListener.
 */
package app.adapters;

import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorvovik.bolo.R;

public final class DeleteVideoListener implements View.OnClickListener {
    public final VideoGridAdapter.VideoViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        VideoGridAdapter.VideoViewHolder holder = this.holder;
        int position = this.position;
        // The button labels are HTML so that Delete shows in red and No in black.
        new AlertDialog.Builder(holder.adapter.context).
                setTitle(holder.adapter.context.getResources().getString(R.string.delete_video)).
                setMessage("Are you sure you want to delete this video?").
                setPositiveButton(Html.fromHtml("<font color='#b52828'>Delete</font>"), new DeleteVideoClickListener(holder, position)).
                setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>"),
                        new DialogDismissListener(holder)).
                show();
    }

    public DeleteVideoListener(VideoGridAdapter.VideoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
