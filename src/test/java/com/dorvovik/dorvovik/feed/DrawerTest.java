/*
 * Opens home for a signed-in user and fires each drawer item by its menu id, checking which screen
 * each one starts. For terms of service it also waits until the page's web view has been loaded
 * with HTML that holds the server's agreement text.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.EarnMoneyPage;
import com.dorvovik.dorvovik.TermsOfServicePage;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's drawer: terms of service show the server's terms; the other items open their screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Test
    public void itemsOpenTheirScreens() {
        AppHarness.signIn("Asha");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        Activity terms = open(home, R.id.terms_of_service);
        assertTrue(terms instanceof TermsOfServicePage);
        WebView text = ((TermsOfServicePage) terms).termsWebView;
        // The shadow records the last loadDataWithBaseURL call and stays null until the terms
        // arrive, so the wait polls it before the data is read.
        assertTrue(AppHarness.waitFor(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("By using the app you agree"));

        // These four calls reuse the same home in turn, so each next() must yield only the
        // activity started by the item fired just before it.
        assertEquals(ChooseLanguagePage.class, open(home, R.id.language_settings).getClass());
        assertEquals(FeedbackPage.class, open(home, R.id.send_feedback).getClass());
        assertEquals(EarnMoneyPage.class, open(home, R.id.earn_with_bolo).getClass());
        assertEquals(BoloActionBreakdownPage.class, open(home, R.id.boloactions_insights).getClass());
    }

    /** Taps the drawer's item on home; the screen it opens. */
    public static Activity open(TrendingFollowingPage home, int item) {
        // performIdentifierAction runs the item's handler as a tap would. AppHarness.next then
        // returns the activity that home started as a result.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        return AppHarness.next(home);
    }
}
