/*
 * As a member, taps share on the first video and waits for the share sheet's static instance to
 * have a view. It then taps the direct share item there. The holder's count text must show 1 at
 * once, and the server's whatsapp_share_count for the video must reach 1.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.*;

import app.feed.FollowingFeedFragment;
import app.feed.ShareBottomSheet;
import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.bolo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing to WhatsApp from the video's share sheet: the server counts it and the count shown grows. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {
    @Test
    public void whatsappShareIsCountedAndShown() {
        TrendingFollowingPage home = FeedHarness.home(true);
        FollowingFeedFragment feed = home.feedAdapter;
        assertTrue(AppHarness.waitFor(() -> feed.feedAdapter.videoHolder != null, 15000));
        String id = ((Video) feed.feedItems.get(0)).id;

        feed.feedAdapter.videoHolder.shareIcon.performClick();
        // The instance can exist before its view does, so both are required before findViewById.
        assertTrue(AppHarness.waitFor(() -> ShareBottomSheet.instance != null
                && ShareBottomSheet.instance.getView() != null, 5000));
        ShareBottomSheet.instance.getView().findViewById(R.id.ll_whatsapp_direct).performClick();
        // The shown share count is read from downloadCountText. An exact "1" expects the video to
        // start at zero shares.
        assertEquals("1", feed.feedAdapter.videoHolder.downloadCountText.getText().toString());
        assertTrue(AppHarness.waitFor(() -> FeedHarness.count(id, "whatsapp_share_count") == 1, 10000));
    }
}
