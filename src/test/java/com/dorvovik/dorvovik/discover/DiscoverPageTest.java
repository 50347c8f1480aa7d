/*
 * Opens DiscoverPage with an explicit intent and waits for a category name and a hashtag to become
 * visible. Tapping the hashtag opens ChallengePage, which must show its video's caption and the
 * video count.
 */
package com.dorvovik.dorvovik.discover;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.activity.ChallengePage;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Discover, as home's discover button opens it: category tabs, trending hashtags, a hashtag's page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPageTest {
    /**
     * Runs before each test, starting the server and storing English under the language key.
     */
    @Before
    public void setUp() {
        AppHarness.startServer();
        Paper.book().write("language", "English");
    }

    @Test
    public void showsCategoriesAndOpensAHashtag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverPage.class);
        Activity page = Robolectric.buildActivity(DiscoverPage.class, intent).setup().get();
        // Both texts must be visible in the same poll.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("Dance")
                && AppHarness.visibleTexts(page).contains("fitness"), 10000));
        AppHarness.tap(page, "fitness");
        Activity challenge = AppHarness.next(page);
        assertTrue(challenge instanceof ChallengePage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(challenge).contains("Morning run by the river #fitness"), 10000));
        // The exact text "1 Videos", written in the page's own wording for a single video.
        assertTrue(AppHarness.visibleTexts(challenge).contains("1 Videos"));
    }
}
