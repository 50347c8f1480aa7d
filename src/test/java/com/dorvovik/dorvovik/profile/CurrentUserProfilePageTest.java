package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.create.UploadResumeTest;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        CurrentUserProfilePage page = ownProfile();

        assertTrue(AppHarness.waitFor(() -> page.videoList.size() == 2, 10000));
        assertEquals("Ravi", page.nameText.getText().toString());
        assertEquals("1", page.followerCountText.getText().toString());
        assertEquals("2", page.videoCountText.getText().toString());
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
        // The stand-in's remote config opens bookings to every user.
        assertTrue(AppHarness.waitFor(() -> page.navigationView.getMenu().findItem(R.id.bookings).isVisible(), 10000));
    }

    /** An upload followed on the own profile fails there; its retry sends it again and it is published. */
    @Test
    public void failedUploadIsRetriedFromOwnProfile() throws Exception {
        AppHarness.signIn("Asha");
        Paper.book().write("username", "asha");
        CurrentUserProfilePage page = ownProfile();
        UploadResumeTest.sendRefusedUpload();

        assertTrue(AppHarness.waitFor(() -> page.uploadRetryButton.getVisibility() == View.VISIBLE, 20000));
        assertTrue(page.uploadProgressBar.getProgress() > 0);
        assertEquals("Video could not be uploaded", page.uploadStatusText.getText().toString());
        UploadResumeTest.retryPublishes(page.uploadRetryButton);
    }

    /** The own profile's share dialog copies the profile's link. */
    @Test
    public void ownProfileLinkIsCopied() {
        Store.User me = AppHarness.signIn("Ravi");
        CurrentUserProfilePage page = ownProfile();
        assertTrue(AppHarness.waitFor(() -> page.user != null, 10000));
        page.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_on_time_line).performClick();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.videoapp.example/user/" + me.id + "/" + me.username, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Home's profile button opens the own profile. */
    private static CurrentUserProfilePage ownProfile() {
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        home.findViewById(R.id.rl_profile_self).performClick();
        return (CurrentUserProfilePage) AppHarness.next(home);
    }
}
