/*
 * Waits for the guest home feed to hold more than five items, then scrolls so position 5 is laid
 * out. The holder there is treated as a sponsored card, and its brand and button labels are
 * checked. Tapping the button must start the order screen, which must then show the product's
 * name.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.feed.FeedAdapter;
import app.feed.FollowingFeedFragment;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad among the feed's videos: its Shop Now button opens the ad's product. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    @Test
    public void shopNowOpensTheProduct() {
        TrendingFollowingPage home = FeedHarness.home();
        FollowingFeedFragment feed = home.feedAdapter;
        assertTrue(AppHarness.waitFor(() -> feed.feedItems.size() > 5, 15000));
        feed.feedList.scrollToPosition(5); // the ad after the fifth video
        // Scrolling only requests a layout. The holder at position 5 is null until the list binds
        // it, so the test waits before casting.
        assertTrue(AppHarness.waitFor(() -> feed.feedList.findViewHolderForAdapterPosition(5) != null, 5000));
        // A ClassCastException here means position 5 held something other than the sponsored card.
        FeedAdapter.SponsoredViewHolder ad = (FeedAdapter.SponsoredViewHolder) feed.feedList.findViewHolderForAdapterPosition(5);
        assertEquals("Calletro", ad.brandNameText.getText().toString());
        assertEquals("Shop Now", ad.button1.getText().toString());

        ad.button1.performClick();
        Activity order = AppHarness.next(home);
        assertTrue(order instanceof OrderActivity);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(order).contains("Product 1"), 10000));
    }
}
