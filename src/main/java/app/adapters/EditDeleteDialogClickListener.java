/*
 * Opens the edit dialog for the video at the captured position. The new dialog is stored in the
 * adapter's dialog field, where the close, no and yes listeners find it and dismiss it. The title
 * box is prefilled with the caption minus its anchor tags, and the yes button saves through
 * EditTopicClickListener.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvovik.bolo.R;

public final class EditDeleteDialogClickListener implements View.OnClickListener {
    public final VideoGridAdapter.VideoViewHolder holder;
    public final int position;

    public EditDeleteDialogClickListener(VideoGridAdapter.VideoViewHolder videoViewHolder, int i) {
        this.holder = videoViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        VideoGridAdapter.VideoViewHolder videoViewHolder = this.holder;
        int i = this.position;
        // Each click builds a new dialog and overwrites whatever the field held before.
        videoViewHolder.adapter.dialog = new Dialog(videoViewHolder.adapter.context);
        // Window features have to be requested before setContentView adds content, so this call
        // comes first.
        videoViewHolder.adapter.dialog.requestWindowFeature(1);
        videoViewHolder.adapter.dialog.setContentView(R.layout.dialog_edit_and_delete_topic);
        // Not cancelable, so a back press or a tap outside leaves the dialog open and the buttons
        // close it.
        videoViewHolder.adapter.dialog.setCancelable(false);
        Button button = (Button) videoViewHolder.adapter.dialog.findViewById(R.id.close);
        Button button2 = (Button) videoViewHolder.adapter.dialog.findViewById(R.id.no);
        Button button3 = (Button) videoViewHolder.adapter.dialog.findViewById(R.id.yes);
        EditText editText = (EditText) videoViewHolder.adapter.dialog.findViewById(com.dorvovik.bolo.R.id.title);
        // Anchor tags are removed but their text is kept, so <a href="x">#fun</a> clip becomes
        // #fun clip.
        editText.setText(videoViewHolder.adapter.items.get(i).caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
        // Puts the cursor after the last character of the prefilled text.
        editText.setSelection(editText.getText().length());
        button.setOnClickListener(new CancelClickListener(videoViewHolder));
        button2.setOnClickListener(new DismissClickListener(videoViewHolder));
        // The position is fixed now, so the save writes to whatever item sits at that index when
        // yes is tapped.
        button3.setOnClickListener(new EditTopicClickListener(videoViewHolder, i, editText));
        videoViewHolder.adapter.dialog.show();
    }
}
