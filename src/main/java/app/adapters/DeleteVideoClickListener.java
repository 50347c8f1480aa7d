/*
 * Positive-button handler of the delete confirmation. It looks up the video at the stored index,
 * shows a non-cancelable "Deleting..." dialog and queues a POST to the delete endpoint, whose
 * success and error listeners both get that dialog. Afterwards it dismisses the confirmation
 * dialog and also the adapter's confirmDialog if that is showing.
 */
package app.adapters;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dorvovik.bolo.R;
import app.util.json.JsonUtils;

public final class DeleteVideoClickListener implements DialogInterface.OnClickListener {
    public final VideoGridAdapter.VideoViewHolder profile;
    public final int $index;

    public DeleteVideoClickListener(VideoGridAdapter.VideoViewHolder videoViewHolderOwner, int i) {
        this.profile = videoViewHolderOwner;
        this.$index = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideoGridAdapter.VideoViewHolder profile = this.profile;
        int index = this.$index;
        // The request is skipped when the index is not below the current item count, for example
        // index 5 with 5 items; the dialogs are still dismissed.
        if (profile.adapter.items.size() > index) {
            String videoId = profile.adapter.items.get(index).id;
            JsonUtils.getUserId(profile.adapter.context);
            Dialog dialog = new Dialog(profile.adapter.context);
            // 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.layout_uploading_dialog);
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.tv_uploading_status)).setText("Deleting...");
            dialog.show();
            com.android.volley.toolbox.Volley.newRequestQueue(profile.adapter.context)
                    .add(new TopicRequest(profile, 1, "https://www.app.example/api/v1/delete_video",
                    new DeleteVideoResponseListener(profile, dialog), new DeleteErrorListener(profile, dialog), videoId));
        }
        dialogInterface.dismiss();
        Dialog optionsDialog = profile.adapter.confirmDialog;
        if (optionsDialog != null && optionsDialog.isShowing()) {
            profile.adapter.confirmDialog.dismiss();
        }
    }
}
