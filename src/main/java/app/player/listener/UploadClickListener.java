/*
 * Opens the upload page and passes the holder's hashtags in the extra "trending_hashtags_list".
 * The same list is logged.
 */
package app.player.listener;

import android.content.Intent;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

// Opens the upload page with the trending hashtags
public final class UploadClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        // The hashtags are read from the holder at tap time.
        Intent intent = new Intent(holder.adapter.context, UploadVideoPage.class);
        intent.putExtra("trending_hashtags_list", holder.hashtags);
        timber.log.Timber.tag("PlayerAdapter").d("onClick: Trending = %s", holder.hashtags);
        holder.adapter.context.startActivity(intent);
    }

    public UploadClickListener(PlayerAdapter.VideoHolder holder) {
        super();
        this.holder = holder;
    }
}
