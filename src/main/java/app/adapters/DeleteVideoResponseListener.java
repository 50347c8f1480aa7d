/*
 * Handles the server reply to a video delete request. The body is parsed as JSON and its "message"
 * field is read: "success" makes the grid adapter's listener reload its data, and any other text
 * is shown as a short toast. The dialog passed in is dismissed on every path.
 */
package app.adapters;

import android.app.Dialog;
import android.widget.Toast;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class DeleteVideoResponseListener implements Response.Listener {
    public final Dialog dialog;
    public final VideoGridAdapter.VideoViewHolder topicHolder;

    public DeleteVideoResponseListener(VideoGridAdapter.VideoViewHolder videoViewHolderOwner, Dialog dialog2) {
        this.topicHolder = videoViewHolderOwner;
        this.dialog = dialog2;
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        Timber.tag("VBGridListingOnProfAd").d("onResponse: %s", response);
        try {
            String message = new JSONObject(response).getString("message");
            if (message.equals("success")) {
                this.topicHolder.adapter.listener.onDataChanged();
            } else {
                Toast.makeText(this.topicHolder.adapter.context, message, 0).show();
            }
            this.dialog.dismiss();
        } catch (JSONException e) {
            try {
                Toast.makeText(this.topicHolder.adapter.context, "You can only delete a maximum of 3 videos in a month.", 0).show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            this.dialog.dismiss();
            e.printStackTrace();
        }
    }
}
