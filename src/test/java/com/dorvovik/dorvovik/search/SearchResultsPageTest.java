/*
 * Types into DiscoverPage's search view twice. A partial term that is not submitted must bring up
 * a matching suggestion, and a full term that is submitted must open SearchResultsPage. The
 * results are checked against video titles and the hashtag. One title is then tapped to open
 * LandingPage, and its like is checked on the stub Store's video of that title. The search
 * language is written to Paper before the page is built.
 */
package com.dorvovik.dorvovik.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** Search from discover's search box: suggestions while typing, the results of the term, a result liked. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsPageTest {
    @Test
    public void suggestsThenShowsResults() {
        Store.User asha = AppHarness.signIn("Asha");
        Paper.book().write("language", "English");
        DiscoverPage discover = Robolectric.buildActivity(DiscoverPage.class).setup().get();
        // With false the query is not submitted, so only suggestions should react to it.
        discover.searchView.setQuery("guit", false);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(discover).contains("Guitar cover #music"), 10000));
        // With true the query is submitted, which moves on to the results screen.
        discover.searchView.setQuery("dance", true);
        Activity results = AppHarness.next(discover);
        assertTrue(results instanceof SearchResultsPage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(results).contains("Learning to dance #dance")
                && AppHarness.visibleTexts(results).contains("Bollywood steps #dance"), 10000));
        assertTrue(AppHarness.visibleTexts(results).contains("#dance"));

        // A result liked on its page counts on the video of that title that home shows.
        AppHarness.tap(results, "Bollywood steps #dance");
        LandingPage landing = (LandingPage) AppHarness.next(results);
        // The like button lives on the active holder, which must exist before it is clicked.
        assertTrue(AppHarness.frames(() -> landing.adapter.activeHolder != null));
        landing.adapter.activeHolder.likeLayout.performClick();
        // The video is found by the same title that was tapped, and get() throws if no seeded
        // video has that title.
        Store.Video video = StubServer.store().videos.stream().filter(v -> v.title.equals("Bollywood steps #dance")).findFirst().get();
        assertTrue(AppHarness.waitFor(() -> video.likes.contains(asha.id), 10000));
    }
}
