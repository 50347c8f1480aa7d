/*
 * Exercises the user's own profile page, which ownProfile always reaches through home's profile
 * button. Each test seeds the store, signs in, then polls the page's public fields until its loads
 * land. The tests cover the details and counts, a failed upload and its retry, the share link
 * copied to the clipboard, and the bottom bar and drawer header. slide drives DrawerLayout's open
 * and close animations, which would otherwise never complete under Robolectric.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.create.UploadResumeTest;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.time.Duration;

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
        // follows maps a follower's id to the set of ids that user follows, so this entry gives
        // the signed-in user one follower. The set is copied into a HashSet because Set.of returns
        // an unmodifiable set.
        store.follows.put(store.newUser().id, new java.util.HashSet<>(java.util.Set.of(me.id)));
        CurrentUserProfilePage page = ownProfile();

        // The video list reaching 2 signals that the profile load finished, so the name and counts
        // after it are read without waiting.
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
        // The page is already open when the refused upload is sent, so the whole upload happens
        // while the profile is shown.
        UploadResumeTest.sendRefusedUpload();

        // The retry button turning visible marks the failure. Twenty seconds leaves room for the
        // progress made before the refusal, which the progress check above zero confirms.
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
        // A loaded user is needed before sharing, because the copied link is built from that
        // user's id and username.
        assertTrue(AppHarness.waitFor(() -> page.user != null, 10000));
        page.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_on_time_line).performClick();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link ends in the id and the username, separated by slashes; for example, id 5 and
        // username u give user/5/u.
        assertEquals("https://www.videoapp.example/user/" + me.id + "/" + me.username, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The own profile's bottom bar opens discover; its drawer header's name closes the drawer and its switch turns night mode on. */
    @Test
    public void ownProfileBarAndDrawerHeader() {
        AppHarness.signIn("Ravi");
        CurrentUserProfilePage page = ownProfile();
        // Reading this started intent consumes it, so the night-mode check below sees the later
        // one.
        page.findViewById(R.id.iv_discover).performClick();
        assertEquals(DiscoverPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The drawer opens from the END side, and slide completes each animation before its state
        // is read.
        page.optionsButton.performClick();
        slide(page.drawerLayout);
        assertTrue(page.drawerLayout.isDrawerOpen(Gravity.END));
        View header = page.navigationView.getHeaderView(0);
        header.findViewById(R.id.user_name).performClick();
        slide(page.drawerLayout);
        assertFalse(page.drawerLayout.isDrawerOpen(Gravity.END));

        ((CompoundButton) header.findViewById(R.id.night_mode)).setChecked(true);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // the next test's theme
        // The switch stores yes under dark_mode in Paper and restarts home, which is the next
        // started activity.
        assertEquals("yes", Paper.book().read("dark_mode"));
        assertEquals(TrendingFollowingPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Robolectric draws no frames: the drawer's slide is ended as a frame's draw ends it. */
    private static void slide(DrawerLayout drawer) {
        // idleFor runs the callbacks posted over a second, computeScroll then settles the drawer's
        // scroller, and the final idle runs whatever that settling posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's profile button opens the own profile. */
    private static CurrentUserProfilePage ownProfile() {
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        home.findViewById(R.id.rl_profile_self).performClick();
        return (CurrentUserProfilePage) AppHarness.next(home);
    }
}
