/*
 * Drives the follow button on the first video of the home feed and checks both outcomes against
 * the stub server. Each test waits for the feed adapter to bind a video holder, then takes the
 * first feed item as the video. One test reads the server's follower count before and after the
 * tap. The other makes the stub drop the follow request and checks that the button and the local
 * followed state are put back.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.feed.FeedAdapter;
import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Following the creator from the video: the button goes and the server counts the follower; when
 * the connection is lost, the button comes back and the creator is not marked followed.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowCreatorTest {
    @Test
    public void followIsHeldOnTheServer() {
        TrendingFollowingPage home = FeedHarness.home(true);
        assertTrue(AppHarness.waitFor(() -> home.feedAdapter.feedAdapter.videoHolder != null, 15000));
        FeedAdapter.VideoViewHolder holder = home.feedAdapter.feedAdapter.videoHolder;
        String id = ((Video) home.feedAdapter.feedItems.get(0)).id;

        // Taken before the tap so the check below is relative: a count of 7 must become 8,
        // whatever the seed data holds.
        int before = FeedHarness.count(id, "follower_count");
        holder.followButton.performClick();
        // Checked straight after the click, before any answer, so the button must hide at once
        // rather than on the server's reply.
        assertTrue(holder.followButton.getVisibility() != View.VISIBLE);
        assertTrue(AppHarness.waitFor(() -> FeedHarness.count(id, "follower_count") == before + 1, 10000));
    }

    @Test
    public void lostFollowLeavesTheCreatorUnfollowed() {
        TrendingFollowingPage home = FeedHarness.home(true);
        assertTrue(AppHarness.waitFor(() -> home.feedAdapter.feedAdapter.videoHolder != null, 15000));
        FeedAdapter.VideoViewHolder holder = home.feedAdapter.feedAdapter.videoHolder;
        Video video = (Video) home.feedAdapter.feedItems.get(0);
        // The stub drops requests to this path, so the follow call fails as it would with no
        // connection.
        StubServer.store().pathsToDrop.add("/api/v1/follow_user/");

        holder.followButton.performClick();
        assertTrue(AppHarness.waitFor(() -> holder.followButton.getVisibility() == View.VISIBLE, 10000));
        assertFalse(video.author.following);
        // The adapter's set holds ids as strings, hence the user id is turned into one before the
        // lookup.
        assertFalse(home.feedAdapter.feedAdapter.followedUserIds.contains("" + video.author.userId));
    }
}
