/*
 * Opens ProfilePage directly with an intent naming another stub-server user, as a notification
 * would, then follows, unfollows and taps the picture. The stub Store is the shared state. The
 * test seeds a user and one video there, and afterwards reads follower counts and the follows map
 * to check that each click reached the server. The unfollow has to wait for the follow request to
 * finish. The picture tap comes last because it leaves the page for FullScreenImagePage.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.FullScreenImagePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

/** Another user's profile as a notification opens it: details, videos, follow, full-screen picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    @Test
    public void otherUsersProfileFollowAndUnfollow() {
        Store.User me = AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        Store.User other = store.newUser();
        other.name = "Meera";
        other.profilePic = "https://cdn.example/media/meera.jpg";
        store.newVideo(other.id);
        // The id is passed as a string under user_id_following, so the page loads that user rather
        // than the signed-in one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePage.class)
                .putExtra("user_id_following", String.valueOf(other.id));
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class, intent).setup().get();
        // Exactly one video was seeded, so a size of one means the page's video list came back
        // from the server.
        assertTrue(AppHarness.waitFor(() -> page.videos != null && page.videos.size() == 1, 10000));
        assertEquals("Meera", page.nameText.getText().toString());

        page.followButton.performClick();
        assertEquals(View.VISIBLE, page.unfollowButton.getVisibility());
        assertTrue(AppHarness.waitFor(() -> store.followerCount(other.id) == 1, 10000));
        assertTrue(store.follows.get(me.id).contains(other.id));
        // Waiting for followInProgress to clear keeps the unfollow click from landing while the
        // follow call is still out.
        AppHarness.waitFor(() -> !page.followInProgress, 5000);
        page.unfollowButton.performClick();
        assertTrue(AppHarness.waitFor(() -> store.followerCount(other.id) == 0, 10000));
        assertEquals(View.VISIBLE, page.followButton.getVisibility());

        // The picture tap starts another activity, so it stays the last step on this page.
        page.profilePic.performClick();
        Activity picture = AppHarness.next(page);
        assertTrue(picture instanceof FullScreenImagePage);
        assertTrue(AppHarness.visibleTexts(picture).contains("Meera"));
    }
}
