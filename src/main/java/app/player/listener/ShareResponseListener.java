/*
 * Volley success callback that toggles the item's id in the liked topics through JsonUtils and
 * clears the holder's likeSent flag. The response body is not read.
 */
package app.player.listener;

import app.model.Video;
import app.util.json.JsonUtils;

public final class ShareResponseListener implements com.android.volley.Response.Listener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onResponse(java.lang.Object response) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        JsonUtils.toggleLikedTopic(holder.adapter.context, item.id);
        holder.likeSent = false;
    }

    public ShareResponseListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}
