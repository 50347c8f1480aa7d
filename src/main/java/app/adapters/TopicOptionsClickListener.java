/*
 * On click, opens a cancelable dialog with no title that offers to edit or delete the video in the
 * clicked grid cell. The adapter position is read at click time and passed to both option
 * listeners. The dialog is stored in the adapter's confirmDialog field, replacing any earlier one.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

public final class TopicOptionsClickListener implements View.OnClickListener {
    public final VideoGridAdapter.VideoViewHolder topicHolder;

    public TopicOptionsClickListener(VideoGridAdapter.VideoViewHolder videoViewHolderOwner) {
        this.topicHolder = videoViewHolderOwner;
    }

    @Override
    public final void onClick(View view) {
        VideoGridAdapter.VideoViewHolder videoViewHolderOwner = this.topicHolder;
        int adapterPosition = videoViewHolderOwner.getAdapterPosition();
        // NO_POSITION means the holder is not currently bound to an adapter item, so no dialog is
        // shown.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            videoViewHolderOwner.adapter.confirmDialog = new Dialog(videoViewHolderOwner.adapter.context);
            // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
            videoViewHolderOwner.adapter.confirmDialog.requestWindowFeature(1);
            videoViewHolderOwner.adapter.confirmDialog.setContentView(R.layout.dialog_choice_delete_or_edit_topic);
            videoViewHolderOwner.adapter.confirmDialog.setCancelable(true);
            TextView textView = (TextView) videoViewHolderOwner.adapter.confirmDialog.findViewById(R.id.tv_edit_title);
            TextView textView2 = (TextView) videoViewHolderOwner.adapter.confirmDialog.findViewById(R.id.tv_delete_video);
            textView.setOnClickListener(new EditDeleteDialogClickListener(videoViewHolderOwner, adapterPosition));
            textView2.setOnClickListener(new DeleteVideoListener(videoViewHolderOwner, adapterPosition));
            videoViewHolderOwner.adapter.confirmDialog.show();
        }
    }
}
