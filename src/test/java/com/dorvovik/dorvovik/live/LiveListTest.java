/*
 * Checks live sessions created directly on the stub server, first from home's live list and then
 * from inside a room. goLive makes a new non-guest user, posts to the go-live endpoint with that
 * user's token and returns the session id from the JSON reply, so no host page is needed. The
 * first test waits for home's live fragment to hold one session, taps it and expects a LivePage
 * showing the host. The second opens a room on one of two sessions, opens the other-lives dialog,
 * taps its only entry and confirms. It then reads the intent the room started, without launching
 * it.
 */
package com.dorvovik.dorvovik.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.live.gifts.response.GetLiveEventResponse;
import app.lives.dialog.MoreLivesDialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/** Home's live tab lists another user's running live; a tap opens its room; from a room, another live is joined. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    @Test
    public void runningLiveListedAndOpened() throws Exception {
        AppHarness.signIn("Ravi");
        goLive("Asha");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // The fragment and its adapter appear after the activity starts, so each is null-checked
        // inside the wait. One item means only Asha's session is listed.
        assertTrue(AppHarness.waitFor(() -> home.liveFragment != null && home.liveFragment.adapter != null
                && home.liveFragment.adapter.getItemCount() == 1, 10000));
        RecyclerView lives = home.liveFragment.requireView().findViewById(R.id.rv_lives);
        assertTrue(AppHarness.waitFor(() -> lives.getChildCount() == 1, 5000));
        // startsWith leaves room for text after the name in the row.
        assertTrue(((TextView) lives.getChildAt(0).findViewById(R.id.tv_username)).getText().toString().startsWith("Asha"));

        lives.getChildAt(0).performClick();
        Activity room = AppHarness.next(home);
        assertTrue(room instanceof LivePage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(room).contains("Asha"), 10000));
    }

    /** A viewer in one room opens the other lives and confirms one: its room opens. */
    @Test
    public void otherLiveJoinedOnConfirm() throws Exception {
        AppHarness.signIn("Ravi");
        String first = goLive("Asha");
        String second = goLive("Meena");
        LivePage room = Robolectric.buildActivity(LivePage.class, new Intent(RuntimeEnvironment.getApplication(),
                LivePage.class).putExtra("liveId", first)).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(room).contains("Asha"), 10000));
        room.findViewById(R.id.iv_more_lives).performClick();
        // With two sessions and the room on the first, the dialog shows one row, which the test
        // then expects to lead to the second.
        assertTrue(AppHarness.waitFor(() -> otherLives() != null && otherLives().getChildCount() == 1, 10000));
        otherLives().getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        // getNextStartedActivity takes the intent from Robolectric's queue of started activities,
        // so the new room is checked by its class and its live_event extra rather than by building
        // it.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LivePage.class.getName(), next.getComponent().getClassName());
        // The extra is a serialized GetLiveEventResponse; its id is compared as a string with the
        // id goLive returned.
        assertEquals(second, String.valueOf(((GetLiveEventResponse) next.getSerializableExtra("live_event")).id));
    }

    /** The list of the other lives' dialog, once it shows. */
    private static RecyclerView otherLives() {
        // The instance comes from the Kotlin companion and is null until the dialog exists.
        // Returning null for either missing piece lets the wait poll this method safely before the
        // dialog shows.
        MoreLivesDialogFragment dialog = MoreLivesDialogFragment.Companion.getInstance();
        return dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(R.id.rv_lives);
    }

    /** Another user who goes live; the id of the session. */
    private static String goLive(String name) throws Exception {
        Store.User host = StubServer.store().newUser();
        host.guest = false;
        host.name = name;
        // Only the "id" field of the reply is read. It is returned as a string because the tests
        // pass it as the liveId extra and compare it as one.
        return new JSONObject(ShowsHarness.call("POST", "https://www.videoapp.example/api/v1/golive/session/",
                StubServer.store().issueTokens(host)[0], "")).getString("id");
    }
}
