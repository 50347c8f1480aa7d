/*
 * Opens LandingPage from a video thumbnail, passing a list of videos and the clicked video's index
 * within it. Lists of more than 30 items pass a window of up to 20 instead: the previous ten plus
 * the block of ten holding the click, copied into a new ArrayList.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

public final class VideoPageClickListener implements View.OnClickListener {
    public final VideoThumbnailAdapter.ThumbnailViewHolder holder;
    public final int $position;

    public VideoPageClickListener(VideoThumbnailAdapter.ThumbnailViewHolder thumbnailViewHolder, int i) {
        this.holder = thumbnailViewHolder;
        this.$position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoThumbnailAdapter.ThumbnailViewHolder holder = this.holder;
        int position = this.$position;
        holder.adapter.removeLoadingItem();
        if (holder.adapter.items.size() > 30) {
            // open a window of at most 20 videos around the clicked one
            int offset = position % 10;
            int pageStart = position - offset;
            int start = pageStart - 10;
            if (start < 0) {
                start = 0;
            }
            // Example: position 23 gives offset 3, pageStart 20, start 10 and end 30, so items 10
            // to 29 are sent with index 13. Position 8 gives end 10, so the first ten are sent
            // with index 8.
            int end = Math.min(pageStart + 10, holder.adapter.items.size());
            if (end == 10) {
                holder.adapter.context.startActivity(new Intent(holder.adapter.context, LandingPage.class)
                        .putExtra("video_bytes", new ArrayList(holder.adapter.items.subList(start, end))).putExtra("position", offset));
            } else {
                holder.adapter.context.startActivity(new Intent(holder.adapter.context, LandingPage.class)
                        .putExtra("video_bytes", new ArrayList(holder.adapter.items.subList(start, end)))
                        .putExtra("position", offset + 10));
            }
        } else {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, LandingPage.class)
                    .putExtra("video_bytes", holder.adapter.items).putExtra("position", position));
        }
    }
}
