/*
 * Opens the landing page from a video's link as a signed-in user and waits for more than six
 * items. The first FeedItem in the list is taken as the sponsored slot. The test checks its button
 * label, and that tapping the button starts the order screen showing the product.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.feed.FeedItem;
import app.player.listener.PlayerAdapter;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity;
import com.dorvovik.dorvovik.landing.LandingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video's link opens it with the feed after it; the feed's ad there opens its product. */
@RunWith(RobolectricTestRunner.class)
public class LandingAdTest {
    @Test
    public void adAfterTheLinkedVideoOpensTheProduct() {
        AppHarness.signIn("Asha");
        LandingPage page = Robolectric.buildActivity(LandingPage.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.vidapp.example/video_bytes/video-3/3"))).setup().get();
        assertTrue(AppHarness.waitFor(() -> page.items.size() > 6, 15000));
        // Linear search from index 0. If no FeedItem exists, get throws IndexOutOfBoundsException
        // and the test fails.
        int at = 0;
        while (!(page.items.get(at) instanceof FeedItem)) {
            at++;
        }
        // The index is copied into a new local because the lambdas below may capture only
        // effectively final variables, and at changed in the loop.
        int ad = at;
        page.playerRecycler.scrollToPosition(ad);
        assertTrue(AppHarness.waitFor(() -> page.playerRecycler.findViewHolderForAdapterPosition(ad) != null, 5000));
        // The cast fails if the adapter bound another holder type at that position.
        PlayerAdapter.SponsoredHolder holder = (PlayerAdapter.SponsoredHolder) page.playerRecycler.findViewHolderForAdapterPosition(ad);
        assertEquals("Shop Now", holder.firstButton.getText().toString());

        holder.firstButton.performClick();
        Activity order = AppHarness.next(page);
        assertTrue(order instanceof OrderActivity);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(order).contains("Product 1"), 10000));
    }
}
