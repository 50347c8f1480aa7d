/*
 * Checks that the drawer's insights item leads to the breakdown page, and that the page shows one
 * video and one like for a signed-in user who owns one video with one like.
 */
package com.dorvovik.dorvovik.action;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** The actions breakdown from home's drawer: the user's videos and the likes they gathered. */
@RunWith(RobolectricTestRunner.class)
public class BoloActionBreakdownPageTest {
    @Test
    public void drawerOpensTheUsersTotals() {
        Store.User asha = AppHarness.signIn("Asha");
        Store.Video video = StubServer.store().newVideo(asha.id);
        // The like is recorded under the store's creator id, so the video's likes collection holds
        // exactly one entry.
        video.likes.add(StubServer.store().creator.id);
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // The menu item is passed straight to the activity's listener, so the drawer never has to
        // be opened or drawn.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.boloactions_insights));
        Activity page = AppHarness.next(home);
        assertTrue(page instanceof BoloActionBreakdownPage);
        TextView videos = page.findViewById(R.id.total_videos);
        TextView likes = page.findViewById(R.id.total_likes);
        // Both texts must read exactly "1" at the same time. contentEquals compares against the
        // CharSequence itself, so styled text also matches.
        assertTrue(AppHarness.waitFor(() -> "1".contentEquals(videos.getText()) && "1".contentEquals(likes.getText()), 10000));
    }
}
