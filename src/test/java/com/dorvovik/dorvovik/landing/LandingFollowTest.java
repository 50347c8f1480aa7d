/*
 * Opens the landing page of the first stored video as a signed-in user, makes the stub drop follow
 * requests and taps follow on the active holder. The unfollow button shows at once; then the
 * follow button comes back, the unfollow button goes, and the video's author is left not followed.
 */
package com.dorvovik.dorvovik.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.model.Video;
import app.player.listener.PlayerAdapter;

import com.dorvovik.dorvovik.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** Following a video's creator on its page while the connection is lost: the creator stays unfollowed. */
@RunWith(RobolectricTestRunner.class)
public class LandingFollowTest {
    @Test
    public void lostFollowShowsTheFollowButtonAgain() {
        AppHarness.signIn("Ravi");
        LandingPage landing = LandingHarness.open(StubServer.store().videos.get(0).id);
        PlayerAdapter.VideoHolder holder = landing.adapter.activeHolder;
        Video video = (Video) landing.currentItem;
        StubServer.store().pathsToDrop.add("/api/v1/follow_user/");

        holder.followButton.performClick();
        // Checked straight after the click, before the dropped request can fail, so it tests the
        // immediate switch of buttons and not the server's answer.
        assertEquals(View.VISIBLE, holder.unfollowButton.getVisibility());
        assertTrue(AppHarness.waitFor(() -> holder.followButton.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, holder.unfollowButton.getVisibility());
        assertFalse(video.author.following);
        assertFalse(landing.adapter.followedUserIds.contains(video.location));
    }
}
