/*
 * Reaches the prediction matches page from home's drawer and checks the listing, its two links and
 * a match's questions, all against the stub server started in setUp. The listing must show both an
 * open and a closed prediction window at once. The second test builds the page directly, finds its
 * upcoming-matches fragment and fires two refreshes back to back. It then checks that the list
 * ends with the same number of matches as after the first load.
 */
package com.dorvovik.dorvovik.match_prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.feed.DrawerTest;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.match.list.UpcomingMatchesFragment;
import app.match.list.UpcomingMatchesRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The matches to predict on, from home's drawer, upcoming first; pulled to refresh, each listed once. */
@RunWith(RobolectricTestRunner.class)
public class AllMatchesOnlyPageTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void listsUpcomingMatches() {
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        Activity page = DrawerTest.open(home, R.id.predictions);
        assertTrue(page instanceof AllMatchesOnlyPage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("India vs Australia"), 10000));
        // Choices open in the window before the start time and lock after it.
        assertTrue(AppHarness.visibleTexts(page).contains("Prediction window is open"));
        // Both states show together, so the listed matches include at least one in each window.
        assertTrue(AppHarness.visibleTexts(page).contains("Prediction Window Has Closed"));
        page.findViewById(R.id.rules).performClick();
        // next is read right after each click, so each check is of the page that click started.
        assertTrue(AppHarness.next(page) instanceof RulesAndScoringPage);
        page.findViewById(R.id.terms).performClick();
        assertTrue(AppHarness.next(page) instanceof TermsOfContestPage);
        AppHarness.tap(page, "India vs Australia");
        Activity questions = AppHarness.next(page);
        assertTrue(questions instanceof AllMatchQuestionPage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(questions).contains("Who will win the toss?"), 10000));
        assertTrue(AppHarness.visibleTexts(questions).contains("Not Answered"));
    }

    @Test
    public void refreshedTwiceListsEachMatchOnce() {
        AllMatchesOnlyPage page = Robolectric.buildActivity(AllMatchesOnlyPage.class).setup().get();
        // get() throws if no such fragment is attached, which fails the test at once.
        UpcomingMatchesFragment upcoming = (UpcomingMatchesFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpcomingMatchesFragment).findFirst().get();
        assertTrue(AppHarness.waitFor(() -> !upcoming.matches.isEmpty(), 10000));
        // The count after the first load is the target; a second refresh that appended its results
        // would push it higher.
        int count = upcoming.matches.size();
        // The pull that the page's refresh layout hands on, twice before the first answer is back.
        UpcomingMatchesRefreshListener pull = new UpcomingMatchesRefreshListener(upcoming);
        pull.onRefresh();
        pull.onRefresh();
        assertTrue(AppHarness.waitFor(() -> upcoming.matches.size() >= count, 10000));
        // The first wait only needs one refresh to come back. A condition that never holds makes
        // waitFor spend its full 1000 bound, giving the second answer time to arrive before the
        // exact count is asserted.
        AppHarness.waitFor(() -> false, 1000);
        assertEquals(count, upcoming.matches.size());
    }
}
