package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

/** The home's profile button opens the user's own profile: details, counts and video grid. */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserProfilePageTest {
    @Test
    public void ownProfileShowsDetailsCountsAndVideos() {
        Store.User me = AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        store.newVideo(me.id).title = "first";
        store.newVideo(me.id).title = "second";
        store.follows.put(store.newUser().id, new java.util.HashSet<>(java.util.Set.of(me.id)));
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        home.findViewById(R.id.rl_profile_self).performClick();
        CurrentUserProfilePage page = (CurrentUserProfilePage) AppHarness.next(home);

        assertTrue(AppHarness.waitFor(() -> page.videoList.size() == 2, 10000));
        assertEquals("Ravi", page.nameText.getText().toString());
        assertEquals("1", page.followerCountText.getText().toString());
        assertEquals("2", page.videoCountText.getText().toString());
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
    }
}
