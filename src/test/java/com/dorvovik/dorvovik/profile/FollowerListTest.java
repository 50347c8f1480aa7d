/*
 * Seeds one follower and one followed user in the store, opens the own profile and checks that the
 * follower and following views each open a dialog listing the right single user. The follows map
 * is keyed by the follower's id, so the two entries point in opposite directions. Each dialog's
 * list is polled until its one entry arrives, and the first dialog is dismissed before the second
 * opens.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** The own profile's follower and following counts open the lists of those users. */
@RunWith(RobolectricTestRunner.class)
public class FollowerListTest {
    @Test
    public void followersAndFollowingListed() {
        Store.User me = AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        Store.User fan = store.newUser();
        fan.name = "Fan";
        Store.User star = store.newUser();
        star.name = "Star";
        // The first entry makes fan follow the signed-in user, and the second makes the signed-in
        // user follow star.
        store.follows.put(fan.id, new HashSet<>(Set.of(me.id)));
        store.follows.put(me.id, new HashSet<>(Set.of(star.id)));
        CurrentUserProfilePage page = Robolectric.buildActivity(CurrentUserProfilePage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> page.currentUser != null, 10000));

        page.followersView.performClick();
        assertTrue(AppHarness.waitFor(() -> page.followerDialog.followers.size() == 1, 10000));
        assertEquals("Fan", page.followerDialog.followers.get(0).name);
        page.followerDialog.dismiss();
        page.followingView.performClick();
        // The following dialog keeps its users in a field also named followers.
        assertTrue(AppHarness.waitFor(() -> page.followingDialog.followers.size() == 1, 10000));
        assertEquals("Star", page.followingDialog.followers.get(0).name);
    }
}
