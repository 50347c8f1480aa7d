/*
 * Opens the discover page against the stub server and checks what it shows and where its taps
 * lead. The first test waits for the "Dance" category and the "fitness" hashtag, taps the hashtag
 * and expects a ChallengePage listing that hashtag's one video. The second writes Bengali as the
 * stored language before building the page, then reads the language extra of the voice-recognition
 * intent that the record button starts. Both tests rely on setUp having started the server and
 * written a language under Paper's "language" key.
 */
package com.dorvovik.dorvovik.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.dorvovik.bolo.R;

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
    @Before
    public void setUp() {
        AppHarness.startServer();
        // English makes the expected texts match. A test that needs another language overwrites
        // this key before building its activity, as the voice test does.
        Paper.book().write("language", "English");
    }

    @Test
    public void showsCategoriesAndOpensAHashtag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverPage.class);
        Activity page = Robolectric.buildActivity(DiscoverPage.class, intent).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("Dance")
                && AppHarness.visibleTexts(page).contains("fitness"), 10000));
        AppHarness.tap(page, "fitness");
        Activity challenge = AppHarness.next(page);
        assertTrue(challenge instanceof ChallengePage);
        // The challenge page loads its videos on its own, so its caption is waited for separately;
        // the "1 Videos" count is checked only once the caption is there.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(challenge).contains("Morning run by the river #fitness"), 10000));
        assertTrue(AppHarness.visibleTexts(challenge).contains("1 Videos"));
    }

    /** Voice search listens in the app's language: Bengali asks the recogniser for Bengali. */
    @Test
    public void voiceSearchListensInTheChosenLanguage() {
        Paper.book().write("language", "Bengali");
        DiscoverPage page = Robolectric.buildActivity(DiscoverPage.class).setup().get();
        page.findViewById(R.id.record).performClick();
        // "bn" is the language code for Bengali. The intent is taken from Robolectric's queue of
        // activities started for a result, so no recogniser is launched.
        assertEquals("bn", shadowOf(page).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
