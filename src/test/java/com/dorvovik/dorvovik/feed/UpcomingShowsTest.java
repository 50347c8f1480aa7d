/*
 * Posts one show through ShowsHarness, builds home, then builds the discover page from an intent
 * aimed at it. It waits for the upcoming shows list to hold exactly that show. Tapping the show's
 * banner must open its details with the show's title, and the view-all button must open the full
 * list containing it too.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.discover.HashFragment;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.event_details.EventDetailsActivity;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.view_all.ViewAllEventsPage;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A creator's show in Discover's upcoming shows, reached from home: it opens its details; View all lists it. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingShowsTest {
    @Test
    public void showOpensItsDetailsAndViewAllListsIt() throws Exception {
        // The show is posted before home and discover are built, so the list discover loads can
        // include it.
        ShowsHarness.postEvent(ShowsHarness.login(), "Guitar basics");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // Home's discover button (rl_popular) starts it through startActivityIfNeeded, which the
        // test's host does not record: the page is built from the same intent.
        DiscoverPage discover = Robolectric.buildActivity(DiscoverPage.class, new Intent(home, DiscoverPage.class)).setup().get();
        // The upcoming shows list and its adapter are reached through the discover page's
        // homeFragment.
        HashFragment shows = discover.homeFragment;
        // The inner adapter is null until the list is set up, so it is checked before
        // getItemCount. A count of exactly 1 means only the posted show is listed.
        assertTrue(AppHarness.waitFor(() -> shows.adapter.upcomingShowsAdapter != null
                && shows.adapter.upcomingShowsAdapter.getItemCount() == 1, 10000));

        // The banner of the first row is tapped, so the show must already be bound at row 0.
        ShowsHarness.row(shows.adapter.upcomingRecyclerView, 0).findViewById(R.id.banner_image).performClick();
        Activity details = AppHarness.next(discover);
        assertTrue(details instanceof EventDetailsActivity);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(details).contains("Guitar basics"), 10000));

        // View all is tapped on discover itself after the details page opened, so next(discover)
        // must now give the activity from this tap.
        discover.findViewById(R.id.btn_view_all).performClick();
        Activity all = AppHarness.next(discover);
        assertTrue(all instanceof ViewAllEventsPage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(all).contains("Guitar basics"), 10000));
    }
}
