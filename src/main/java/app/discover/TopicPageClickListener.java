/*
 * Opens the landing page from a hashtag participant row. It passes the page number, the hashtag,
 * the videos and the clicked position.
 */
package app.discover;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

import timber.log.Timber;

public final class TopicPageClickListener
implements View.OnClickListener {
    public final ParticipantsAdapter.ParticipantViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        ParticipantsAdapter.ParticipantViewHolder holder = this.holder;
        int position = this.position;
        // The loading placeholder is removed first so it is not handed to the landing page as a
        // video.
        holder.adapter.removeLoadingItem();
        Timber.Tree tree = Timber.tag(ParticipantsAdapter.TAG);
        tree.d("topic_page: %s", new Object[]{holder.adapter.pageNumber});
        // Lists of more than 30 items are cut to at most 20. The slice holds the previous block of
        // ten and the clicked item's block of ten, and the position is rebased into the slice. For
        // example, position 25 gives offset 5, start 10 and end 30, so slice position 15 is the
        // clicked item.
        if (holder.adapter.items.size() > 30) {
            // Large lists are passed on as a slice around the clicked item
            int offset = position % 10;
            int pageStart = position - offset;
            int start = pageStart - 10;
            if (start < 0) {
                start = 0;
            }
            // end is capped at the list size. With 35 items and position 33, the slice is 20 to 35
            // and the position is 13.
            int end = Math.min(pageStart + 10, holder.adapter.items.size());
            // end equals 10 only when the click is in the first block, where start is 0. The
            // offset is then already the index in the slice. For example, position 5 gives
            // position 5.
            if (end == 10) {
                holder.adapter.context.startActivity(new Intent(holder.adapter.context, LandingPage.class)
                        .putExtra("page_no", holder.adapter.pageNumber).putExtra("challengehash", holder.adapter.hashtag)
                        .putExtra("video_bytes", new ArrayList(holder.adapter.items.subList(start, end))).putExtra("position", offset));
            } else {
                holder.adapter.context.startActivity(new Intent(holder.adapter.context, LandingPage.class)
                        .putExtra("page_no", holder.adapter.pageNumber).putExtra("challengehash", holder.adapter.hashtag)
                        .putExtra("video_bytes", new ArrayList(holder.adapter.items.subList(start, end)))
                        .putExtra("position", offset + 10));
            }
        } else {
            // Short lists are passed whole, so the original position is already correct.
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, LandingPage.class).putExtra("page_no", holder.adapter.pageNumber)
                    .putExtra("challengehash", holder.adapter.hashtag).putExtra("video_bytes", holder.adapter.items)
                    .putExtra("position", position));
        }
    }

    public TopicPageClickListener(ParticipantsAdapter.ParticipantViewHolder participantViewHolder, int position) {
        this.holder = participantViewHolder;
        this.position = position;
    }
}
