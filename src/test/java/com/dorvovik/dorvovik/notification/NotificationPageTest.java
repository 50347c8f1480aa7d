/*
 * Creates a follow from a second user to the signed-in user by a raw HTTP POST, then checks the
 * chain that makes it visible. Home's notification badge must read 1, the bell must open
 * NotificationPage with the follow text, and tapping that row must start ProfilePage for the
 * follower. Both the follow and the enabled flag in the store's remote config are set before
 * NotificationApi loads its session and before home is built, so the badge's count is taken after
 * both hold.
 */
package com.dorvovik.dorvovik.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.notify.NotificationApi;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** Someone follows me: home's badge counts it, the bell opens my notifications, tapping opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPageTest {
    @Test
    public void followShowsInNotificationsAndOpensProfile() throws Exception {
        Store.User me = AppHarness.signIn("Ravi");
        Store.User asha = StubServer.store().newUser();
        asha.name = "Asha";
        // setDoOutput makes the connection a POST. Writing the form body and then reading the
        // response code sends it, and the 200 confirms the follow was stored before any UI is
        // built.
        HttpURLConnection follow = (HttpURLConnection) new URL("https://www.videoapp.example/api/v1/follow_user/").openConnection();
        follow.setRequestProperty("Authorization", "Bearer " + StubServer.store().issueTokens(asha)[0]);
        follow.setDoOutput(true);
        follow.getOutputStream().write(("user_following_id=" + me.id).getBytes());
        assertEquals(200, follow.getResponseCode());

        StubServer.store().remoteConfig.put("is_notification_enabled", "true");
        NotificationApi.getInstance().loadSession();
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // contentEquals compares the badge's CharSequence without converting it. The wait ends
        // once the count reads 1.
        assertTrue(AppHarness.waitFor(() -> "1".contentEquals(home.popularText.getText()), 10000));
        assertEquals(View.VISIBLE, home.popularText.getVisibility());
        home.findViewById(R.id.iv_notification).performClick();
        NotificationPage page = (NotificationPage) AppHarness.next(home);
        assertTrue(AppHarness.waitFor(() -> AppHarness.viewWithText(page, "Asha started following you") != null, 10000));

        page.notificationsRecycler.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ProfilePage.class.getName(), open.getComponent().getClassName());
        // The profile intent carries the follower's id as a string extra, so the numeric id is
        // turned into a String before comparing.
        assertEquals(String.valueOf(asha.id), open.getStringExtra("user_id_following"));
    }
}
