/*
 * Checks the guest home's player. It waits, with the clock moving, until playback starts and the
 * server logs a view, then taps the first holder's full-screen area to pause and again to resume.
 * It then scrolls to the second item and drives the main looper until the feed's current position
 * moves. The second video must play and gain exactly one view on the server.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.feed.FollowingFeedFragment;
import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.bolo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first video plays and its view is logged; a tap pauses and resumes it; a swipe moves on. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
    @Test
    public void playsPausesAndSwipesToTheNext() throws Exception {
        TrendingFollowingPage home = FeedHarness.home();
        // waitPlaying is used instead of waitFor because the player's timed work runs only as the
        // looper clock advances.
        assertTrue(FeedHarness.waitPlaying(() -> home.player != null && home.playbackStarted, 20000));
        // Read after playback has started, so currentVideo is the one playing.
        String first = ((Video) home.currentVideo).id;
        assertTrue(AppHarness.waitFor(() -> FeedHarness.count(first, "view_count") > 0, 10000));

        FollowingFeedFragment feed = home.feedAdapter;
        feed.feedAdapter.videoHolder.fullScreenLayout.performClick();
        // A pause shows up as playWhenReady turning false.
        assertTrue(AppHarness.waitFor(() -> !home.player.getPlayWhenReady(), 5000));
        AppHarness.waitFor(() -> false, 400); // a second tap within 300 ms would be a double tap (a like)
        feed.feedAdapter.videoHolder.fullScreenLayout.performClick();
        assertTrue(AppHarness.waitFor(() -> home.player.getPlayWhenReady(), 5000));

        String second = ((Video) feed.feedItems.get(1)).id;
        // Taken before the scroll, so the view logged for the second video can be counted as
        // exactly one more.
        int seen = FeedHarness.count(second, "view_count");
        feed.feedList.smoothScrollToPosition(1); // where a swipe up snaps
        // Runs at most 50 steps of 100 ms of looper time, about 5 s, and stops early once the
        // scroll lands on a new position.
        for (int i = 0; i < 50 && feed.currentPosition == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, feed.currentPosition);
        assertTrue(FeedHarness.waitPlaying(() -> home.playbackStarted && home.currentVideo == feed.feedItems.get(1), 20000));
        assertTrue(AppHarness.waitFor(() -> FeedHarness.count(second, "view_count") == seen + 1, 10000));
    }
}
