/*
 * Seeds the first stored video with 20 comments, opens its landing page and opens the comments.
 * The list first holds 15. The test then drags the list with hand-made touch events until it grows
 * to 20 or five drags have been tried, and checks that the last comment is the 20th one added.
 * drag builds the down, move and up events itself from the list's size.
 */
package com.dorvovik.dorvovik.landing;

import static com.dorvovik.dorvovik.AppHarness.frames;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorvovik.dorvovik.AppHarness;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** A video's comments come 15 at a time; dragging the list to its end brings the rest. */
@RunWith(RobolectricTestRunner.class)
public class CommentPagingTest {
    @Test
    public void dragToEndLoadsMoreComments() {
        AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        Store.Video video = store.videos.get(0);
        for (int i = 1; i <= 20; i++) {
            // Map.of is immutable, so it is copied into a HashMap. Each id continues the store's
            // lastCommentId counter, and each comment is by the store's creator.
            video.comments.add(new HashMap<>(Map.of("id", String.valueOf(++store.lastCommentId),
                    "user", String.valueOf(store.creator.id), "comment", "Comment " + i, "date", "2026-12-14")));
        }
        LandingPage landing = LandingHarness.open(video.id);
        landing.adapter.activeHolder.commentIcon.performClick();
        assertTrue(frames(() -> landing.comments.size() == 15 && landing.commentRecycler.getChildCount() > 0));

        // At most five drags, stopping once the second page has arrived. The waitFor result is
        // ignored because the loop condition and the assertions after it check the size.
        for (int i = 0; i < 5 && landing.comments.size() == 15; i++) {
            drag(landing.commentRecycler);
            AppHarness.waitFor(() -> landing.comments.size() == 20, 2000);
        }
        assertEquals(20, landing.comments.size());
        assertEquals("Comment 20", landing.comments.get(19).caption);
    }

    /** A finger drawn up the list, from its bottom to its top. */
    public static void drag(View list) {
        // For a 400-pixel-high list: down at y 395, moves at 395, 375 and so on to 15, then up at
        // 5. Each event is 10 ms after the last, all at the horizontal centre.
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 5, 0));
        for (int y = list.getHeight() - 5; y > 5; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }
}
