package com.dorvovik.dorvovik.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.discover.DiscoverPage;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search from discover's search box: suggestions while typing, then the results of the term. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsPageTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        Paper.book().write("language", "English");
    }

    @Test
    public void suggestsThenShowsResults() {
        DiscoverPage discover = Robolectric.buildActivity(DiscoverPage.class).setup().get();
        discover.searchView.setQuery("guit", false);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(discover).contains("Guitar cover #music"), 10000));
        discover.searchView.setQuery("sunrise", true);
        Activity results = AppHarness.next(discover);
        assertTrue(results instanceof SearchResultsPage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(results).contains("Street dance #dance #sunrise"), 10000));
        assertTrue(AppHarness.visibleTexts(results).contains("#sunrise"));
    }
}
