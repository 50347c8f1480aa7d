/*
 * Click handler for a video row that opens LandingPage with the clicked video's category, a list
 * of videos, and the clicked item's index within that list.
 */
package app.category;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

public final class VideoClickListener implements View.OnClickListener {
    public final VideoByteAdapter owner;
    public final int position;

    public VideoClickListener(VideoByteAdapter videoByteAdapter, int i) {
        this.owner = videoByteAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        VideoByteAdapter videoByteAdapter = this.owner;
        int overallPosition = this.position;
        // The trailing loading row is removed first, so the window below is cut from the list
        // without it.
        videoByteAdapter.removeLoadingItem();
        Intent startPage = new Intent(videoByteAdapter.context, LandingPage.class);
        if (videoByteAdapter.videos.get(overallPosition) != null && videoByteAdapter.videos.get(overallPosition).category != null) {
            startPage.putExtra("category", videoByteAdapter.videos.get(overallPosition).category);
        }
        // Long lists only pass a window of pages of 10 around the clicked item
        if (videoByteAdapter.videos.size() > 30) {
            // Windows start on multiples of 10 and include the previous 10 items: with 50 videos,
            // position 27 sends items 10 to 29 at index 17 with page_no 3, and position 5 sends
            // items 0 to 9 at index 5 with page_no 1.
            int i = overallPosition % 10;
            int i2 = overallPosition - i;
            int i3 = i2 - 10;
            if (i3 < 0) {
                i3 = 0;
            }
            int min = Math.min(i2 + 10, videoByteAdapter.videos.size());
            if (min == 10) {
                startPage.putExtra("position", i);
            } else {
                startPage.putExtra("position", i + 10);
            }
            startPage.putExtra("video_bytes", new ArrayList(videoByteAdapter.videos.subList(i3, min)));
            startPage.putExtra("page_no", min / 10);
        } else {
            startPage.putExtra("position", overallPosition);
            startPage.putExtra("video_bytes", videoByteAdapter.videos);
        }
        videoByteAdapter.context.startActivity(startPage);
    }
}
