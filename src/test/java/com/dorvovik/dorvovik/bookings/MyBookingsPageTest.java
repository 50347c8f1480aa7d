/*
 * Opens My bookings with the server running but no one signed in, and expects the page to start
 * the login page.
 */
package com.dorvovik.dorvovik.bookings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My bookings needs a signed-in user: a logged-out one is sent to the login page. */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsPageTest {
    @Test
    public void loggedOutUserIsSentToLogin() {
        AppHarness.startServer();
        Activity mine = Robolectric.buildActivity(MyBookingsPage.class).setup().get();
        // The redirect may come after the page's own setup, so the started intent is awaited
        // before AppHarness.next takes it.
        assertTrue(AppHarness.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null, 10000));
        assertTrue(AppHarness.next(mine) instanceof LoginPage);
    }
}
