/*
 * Posts a comment on the first video of home's following feed. The server's comment count is read
 * before and after posting, and the comment text must appear among home's visible texts.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertTrue;

import app.feed.FollowingFeedFragment;
import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A comment typed under the video is posted, listed and counted. */
@RunWith(RobolectricTestRunner.class)
public class CommentVideoTest {
    @Test
    public void commentIsPostedAndListed() {
        TrendingFollowingPage home = FeedHarness.home(true);
        FollowingFeedFragment feed = home.feedAdapter;
        // videoHolder is null until a video row is bound, and the comment icon is reached through
        // it.
        assertTrue(AppHarness.waitFor(() -> feed.feedAdapter.videoHolder != null, 15000));
        String id = ((Video) feed.feedItems.get(0)).id;

        int before = FeedHarness.count(id, "comment_count");
        feed.feedAdapter.videoHolder.commentIcon.performClick();
        feed.commentInput.setText("Nice one");
        feed.submitButton.performClick();
        // Compared against the count read beforehand, so comments already on the video do not
        // matter.
        assertTrue(AppHarness.waitFor(() -> FeedHarness.count(id, "comment_count") == before + 1, 10000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(home).contains("Nice one"), 10000));
    }
}
