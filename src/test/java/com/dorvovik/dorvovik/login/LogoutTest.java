/*
 * Signs in, opens home, runs the drawer's logout item and confirms its dialog. It then checks that
 * the access token is gone, the stored language remains, and a logged-out home has been started.
 */
package com.dorvovik.dorvovik.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out from the home drawer clears the stored token and opens a logged-out home. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutFromDrawer() {
        AppHarness.signIn("Asha");
        // The language is stored so the test can show that logout keeps it while removing the
        // token.
        Paper.book().write("language", "English");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        assertTrue(home.isLoggedIn);

        // performIdentifierAction runs the menu item's handler without the drawer being opened.
        home.navigationView.getMenu().performIdentifierAction(R.id.logout, 0);
        home.logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("access_token") == null, 5000));
        // This passes only if logout removes the token entry rather than emptying the whole Paper
        // book.
        assertEquals("English", Paper.book().read("language"));
        Activity next = AppHarness.next(home);
        assertTrue(next instanceof TrendingFollowingPage);
        assertFalse(((TrendingFollowingPage) next).isLoggedIn);
    }
}
