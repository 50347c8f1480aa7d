/*
 * Launches SplashPage and follows the activities it starts. A first run, with nothing stored in
 * Paper, must pass through OnboardingPage and ChooseLanguagePage and store on_boarding, language
 * and access_token along the way. A returning run, with those three keys written beforehand, must
 * go from splash straight to TrendingFollowingPage.
 */
package com.dorvovik.dorvovik.splash_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, as the launcher opens it: splash, onboarding, language, then home. */
@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {
    /**
     * Both tests start the stub server, because the first run logs the guest in through it.
     */
    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void firstRunGoesThroughOnboardingAndLanguageToHome() {
        Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        Activity onboarding = AppHarness.next(splash);
        assertTrue(onboarding instanceof OnboardingPage);

        onboarding.findViewById(R.id.tv_onboard_skip).performClick();
        // The skip click stores on_boarding at once, before the next screen is checked.
        assertEquals(Boolean.TRUE, Paper.book().read("on_boarding"));
        Activity language = AppHarness.next(onboarding);
        assertTrue(language instanceof ChooseLanguagePage);

        // Choosing a language logs the guest in on the server, which answers with a token.
        language.findViewById(R.id.relative_english).performClick();
        assertEquals("English", Paper.book().read("language"));
        // The token arrives asynchronously, so home is checked only after it is stored.
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000));
        Activity home = AppHarness.next(language);
        assertTrue(home instanceof TrendingFollowingPage);
    }

    @Test
    public void returningUserGoesStraightHome() {
        // With all three keys set, the run counts as a returning one and must skip onboarding and
        // language.
        Paper.book().write("on_boarding", Boolean.TRUE);
        Paper.book().write("access_token", "token");
        Paper.book().write("language", "English");
        Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        Activity home = AppHarness.next(splash);
        assertNotNull(home);
        assertTrue(home instanceof TrendingFollowingPage);
    }
}
