/*
 * Checks paging of the guest feed. With the first page loaded, the list is scrolled near its end
 * and a synthetic upward drag is dispatched. The feed must then grow by two items taken from the
 * server's next page.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.feed.FollowingFeedFragment;
import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A swipe near the end of the feed's first page brings the server's next page of videos. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {
    @Test
    public void swipingNearTheEndLoadsTheNextPage() {
        TrendingFollowingPage home = FeedHarness.home();
        FollowingFeedFragment feed = home.feedAdapter;
        // Ten videos and their two ads; the twelve seeded videos leave two for page 2.
        assertTrue(AppHarness.waitFor(() -> feed.feedItems.size() == 12, 15000));
        feed.feedList.scrollToPosition(9);
        // A wait that never succeeds, used as a 200 ms pause so the scroll settles before the
        // touch events.
        AppHarness.waitFor(() -> false, 200);
        swipeUp(feed.feedList);
        // 12 items plus the 2 remaining videos make 14, so index 13 is the last video of page 2.
        assertTrue(AppHarness.waitFor(() -> feed.feedItems.size() == 14, 15000));
        assertEquals("Morning run by the river #fitness", ((Video) feed.feedItems.get(13)).caption);
    }

    /**
     * Fakes a finger rising through the view's middle. It goes down at 80% of the height, makes
     * five moves 10 ms apart each y/10 higher, then lifts at half height. With a height of 1000, y
     * is 800, the moves land at 720, 640, 560, 480 and 400, and the lift comes at 400.
     */
    static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        // Every event shares the down time t, so the list reads them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * y / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y / 2, 0));
    }
}
