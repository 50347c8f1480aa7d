/*
 * Opens LandingPage for a tapped search result, passing a list of video items and the index to
 * start at. Lists of up to 30 items are passed whole; longer ones send a window of at most twenty
 * items, and the start index is shifted to match that window.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

public final class VideoPageListener implements View.OnClickListener {
    public final SearchResultAdapter holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        SearchResultAdapter holder = this.holder;
        int position = this.position;
        if (holder.items.size() > 30) {
            // Long lists pass only the block of ten around the tapped video and the block before it
            int offset = position % 10;
            // Example: position 47 gives offset 7 and the block from 40 to 50; start then moves
            // back to 30, so items 30 to 49 are sent and the tap lands at index 17.
            int start = position - offset;
            int end = start + 10;
            // Taps in the first block, positions 0 to 9, have no earlier block, so start stays 0.
            if (start - 10 < 0) {
                start = 0;
            } else {
                start -= 10;
            }
            // The last block is cut at the list size, e.g. 35 items and position 33 give items 20
            // to 34 and index 13.
            if (end > holder.items.size()) {
                end = holder.items.size();
            }
            // end equals 10 only for a tap in the first block, where the window starts at 0 and
            // the offset is already the index; every other window has the earlier ten in front,
            // hence offset + 10.
            if (end == 10) {
                holder.context.startActivity(
                        new Intent(holder.context, LandingPage.class).
                                putExtra("video_bytes", new ArrayList(holder.items.subList(start, end))).putExtra("position", offset));
            } else {
                holder.context.startActivity(
                        new Intent(holder.context, LandingPage.class).
                                putExtra("video_bytes", new ArrayList(holder.items.subList(start, end))).putExtra("position", offset + 10));
            }
        } else {
            // For up to 30 items the list itself is passed and the position is used as it is.
            holder.context.startActivity(
                    new Intent(holder.context, LandingPage.class).putExtra("video_bytes", holder.items).
                            putExtra("position", position));
        }
    }

    public VideoPageListener(SearchResultAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
