/*
 * Creates a second, non-guest user in the stub store and starts a live session for them with a
 * direct API call. It then opens home and waits for the live fragment to list exactly that
 * session. Tapping the row must start a LivePage that shows the host's name.
 */
package com.dorvovik.dorvovik.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** Home's live tab lists another user's running live; a tap opens its room. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    @Test
    public void runningLiveListedAndOpened() throws Exception {
        AppHarness.signIn("Ravi");
        Store.User host = StubServer.store().newUser();
        host.guest = false;
        host.name = "Asha";
        // The session is made with the host's first issued token and an empty body, so it belongs
        // to the host and not to the signed-in user.
        ShowsHarness.call("POST", "https://www.videoapp.example/api/v1/golive/session/", StubServer.store().issueTokens(host)[0], "");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // liveFragment and its adapter are null until home creates them, so both are checked
        // before the count is read.
        assertTrue(AppHarness.waitFor(() -> home.liveFragment != null && home.liveFragment.adapter != null
                && home.liveFragment.adapter.getItemCount() == 1, 10000));
        RecyclerView lives = home.liveFragment.requireView().findViewById(R.id.rv_lives);
        // The adapter count can reach 1 before layout has created the row, so the child view is
        // awaited separately.
        assertTrue(AppHarness.waitFor(() -> lives.getChildCount() == 1, 5000));
        // startsWith allows more text after the name in the username view.
        assertTrue(((TextView) lives.getChildAt(0).findViewById(R.id.tv_username)).getText().toString().startsWith("Asha"));

        lives.getChildAt(0).performClick();
        // The tapped row's activity is taken from home's started intents.
        Activity room = AppHarness.next(home);
        assertTrue(room instanceof LivePage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(room).contains("Asha"), 10000));
    }
}
