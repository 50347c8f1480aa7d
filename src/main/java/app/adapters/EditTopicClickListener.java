/*
 * Saves an edited caption from the edit dialog. It closes the adapter's dialog, writes the typed
 * text into the item's caption and redraws that row, then queues a Volley POST carrying the item
 * id and the new text. A success response goes to LogResponseListener and errors go to
 * AppUtils.logVolleyError.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import app.adapters.LogResponseListener;

public final class EditTopicClickListener implements View.OnClickListener {
    public final EditText titleInput;
    public final int position;
    public final VideoGridAdapter.VideoViewHolder holder;

    public EditTopicClickListener(VideoGridAdapter.VideoViewHolder videoViewHolder, int i, EditText editText) {
        this.titleInput = editText;
        this.position = i;
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        VideoGridAdapter.VideoViewHolder videoViewHolder = this.holder;
        int i = this.position;
        EditText editText = this.titleInput;
        Dialog dialog = videoViewHolder.adapter.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The row shows the new caption before the request is even sent.
        videoViewHolder.adapter.items.get(i).caption = editText.getText().toString();
        videoViewHolder.adapter.notifyItemChanged(i);
        // Volley method 1 is POST, and a new request queue is created on every save.
        com.android.volley.toolbox.Volley.newRequestQueue(videoViewHolder.adapter.context).add(new TopicEditRequest(videoViewHolder, 1, "https://www.videoapp.example/api/v1/editTopic/", LogResponseListener.instance, AppUtils::logVolleyError, videoViewHolder.adapter.items.get(i).id, editText.getText().toString()));
    }
}
