/*
 * On the guest home, taps follow on the first video holder. The next activity started for a result
 * must have a class name ending in .LoginPage.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertTrue;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** A guest who taps follow is sent to log in first. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequiredTest {
    @Test
    public void guestFollowOpensLogin() {
        TrendingFollowingPage home = FeedHarness.home();
        assertTrue(AppHarness.waitFor(() -> home.feedAdapter.feedAdapter.videoHolder != null, 15000));
        home.feedAdapter.feedAdapter.videoHolder.followButton.performClick();
        // Only activities started for a result are seen here, and the login screen is matched by
        // the class name's suffix alone.
        assertTrue(shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith(".LoginPage"));
    }
}
