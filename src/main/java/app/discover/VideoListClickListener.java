/*
 * Opens the landing page from a video row. It passes the videos, the clicked position, a page
 * number and a null "category" extra.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.io.Serializable;
import java.util.ArrayList;

public final class VideoListClickListener
implements View.OnClickListener {
    public final VideoByteAdapter.VideoByteViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        VideoByteAdapter.VideoByteViewHolder holder = this.holder;
        int position = this.position;
        // Lists of more than 30 items are cut to the previous block of ten plus the clicked block.
        // The page number is derived from the slice end. For example, position 25 gives slice 10
        // to 30, position 15 and page_no 30/10+1 = 4.
        if (holder.adapter.items.size() > 30) {
            // Large lists are passed on as a slice around the clicked item
            int offset = position % 10;
            int pageStart = position - offset;
            int start = pageStart - 10;
            if (start < 0) {
                start = 0;
            }
            int end = Math.min(pageStart + 10, holder.adapter.items.size());
            // end equals 10 only for a click in the first block. The slice then starts at 0, so
            // the offset is the position. For example, position 5 gives page_no 2.
            if (end == 10) {
                Context context = holder.adapter.context;
                Intent intent = new Intent(holder.adapter.context, LandingPage.class)
                        .putExtra("video_bytes", new ArrayList(holder.adapter.items.subList(start, end))).putExtra("position", offset)
                        .putExtra("page_no", end / 10 + 1);
                context.startActivity(intent.putExtra("category", (Serializable) null));
            } else {
                Context context = holder.adapter.context;
                Intent intent = new Intent(holder.adapter.context, LandingPage.class)
                        .putExtra("video_bytes", new ArrayList(holder.adapter.items.subList(start, end)))
                        .putExtra("position", offset + 10).putExtra("page_no", end / 10 + 1);
                context.startActivity(intent.putExtra("category", (Serializable) null));
            }
        } else {
            // Short lists are passed whole with the original position and the adapter's own page
            // number.
            Context context = holder.adapter.context;
            Intent intent = new Intent(holder.adapter.context, LandingPage.class).putExtra("video_bytes", holder.adapter.items)
                    .putExtra("position", position).putExtra("page_no", holder.adapter.pageNumber);
            context.startActivity(intent.putExtra("category", (Serializable) null));
        }
    }

    public VideoListClickListener(VideoByteAdapter.VideoByteViewHolder videoByteViewHolder, int position) {
        this.holder = videoByteViewHolder;
        this.position = position;
    }
}
