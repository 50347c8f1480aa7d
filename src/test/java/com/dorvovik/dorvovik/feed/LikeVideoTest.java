/*
 * Reads the first video's likes_count from the server and taps the like area on the first holder.
 * The shown count must rise at once, and the server count must follow.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.feed.FeedAdapter;
import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Liking the video on screen raises its count, on screen and on the server. */
@RunWith(RobolectricTestRunner.class)
public class LikeVideoTest {
    @Test
    public void likeIsCountedOnTheServer() {
        TrendingFollowingPage home = FeedHarness.home();
        assertTrue(AppHarness.waitFor(() -> home.feedAdapter.feedAdapter.videoHolder != null, 15000));
        FeedAdapter.VideoViewHolder holder = home.feedAdapter.feedAdapter.videoHolder;
        String id = ((Video) home.feedAdapter.feedItems.get(0)).id;

        int before = FeedHarness.count(id, "likes_count");
        holder.likeLayout.performClick();
        // This is checked straight after the click, so the screen must update before the server
        // answers. If count gave -1, the expected text is "0".
        assertEquals(String.valueOf(before + 1), holder.likeCountText.getText().toString());
        assertTrue(AppHarness.waitFor(() -> FeedHarness.count(id, "likes_count") == before + 1, 10000));
    }
}
