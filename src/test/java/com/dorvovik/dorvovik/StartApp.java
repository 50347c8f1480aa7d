/*
 * Loops over screens: each gets a 1.5 s pause with the looper running, has its texts printed, then
 * gets a click on the skip or English control where it has one, and the loop moves to the activity
 * it started, ending when next finds none.
 */
package com.dorvovik.dorvovik;

import android.app.Activity;

import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric from the launcher activity named in the manifest, with the
 * stand-in server running, and walks a first run the way a user would: onboarding skipped, a
 * language chosen, then home. Prints each screen's visible texts. Not one of the tests (its name
 * does not end in Test); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppHarness.startServer();
        Activity screen = AppHarness.launch();
        while (screen != null) {
            AppHarness.waitFor(() -> false, 1500);
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : AppHarness.visibleTexts(screen)) {
                System.out.println("   " + text);
            }
            if (screen.findViewById(R.id.tv_onboard_skip) != null) {
                // performClick calls the listener without a touch, so a covered or off-screen
                // control still works here, unlike in ScreenWalkTest.
                screen.findViewById(R.id.tv_onboard_skip).performClick();
            } else if (screen.findViewById(R.id.relative_english) != null) {
                screen.findViewById(R.id.relative_english).performClick();
                AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000);
            }
            screen = AppHarness.next(screen);
        }
    }
}
