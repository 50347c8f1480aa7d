/*
 * Runs a host's and a viewer's LivePage in one process, telling them apart only by the access
 * token and user id stored with Paper. goLive starts the host's room and waits for its messaging
 * channel. watch swaps the stored identity to the viewer, opens the host's live by id and waits
 * until each side knows the other. The test sends a join request from the viewer, accepts it from
 * the host's requests list, then declines the invitation on the viewer's side. Because both pages
 * read Paper, the stored user id is switched back to the host before the request goes out.
 */
package com.dorvovik.dorvovik.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;

import io.paperdb.Paper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

/** A viewer asks to co-host; the host accepts from the requests list; the viewer declines the invitation. */
@RunWith(RobolectricTestRunner.class)
public class CoHostRequestTest {
    static View dialogView(LivePage page, String tag) {
        // A one-element array lets the lambda keep the fragment it finds. The wait holds until the
        // tagged fragment exists and has a view, and that view is returned.
        DialogFragment[] d = new DialogFragment[1];
        AppHarness.waitFor(() -> (d[0] = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)) != null && d[0].getView() != null, 5000);
        return d[0].getView();
    }

    /** The host's phone: the signed-in user goes live, and the room's channel is joined. */
    static LivePage goLive() {
        LivePage hosting = Robolectric.buildActivity(LivePage.class, new Intent(RuntimeEnvironment.getApplication(), LivePage.class)
                .putExtra("key_client_role", 1)).setup().get();
        // Advances Robolectric's main looper by five seconds of virtual time, so work posted to it
        // with a delay runs before the channel is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppHarness.waitFor(() -> hosting.getRtmChannel() != null, 10000));
        return hosting;
    }

    /** The viewer's phone: another user in the same process, in the host's room once the host knows of them. */
    static LivePage watch(LivePage hosting, String hostName, Store.User viewer) {
        // From here on the stored identity is the viewer's, and it stays so after watch returns;
        // callers switch it back when the host side must act. Index 0 of issueTokens is the value
        // used as the access token.
        Paper.book().write("access_token", StubServer.store().issueTokens(viewer)[0]);
        Paper.book().write("user_id", String.valueOf(viewer.id));
        // The viewer joins by the host's live id, read from the host page's liveEvent.
        LivePage watching = Robolectric.buildActivity(LivePage.class, new Intent(RuntimeEnvironment.getApplication(), LivePage.class)
                .putExtra("liveId", String.valueOf(hosting.liveEvent.id))).setup().get();
        // Both conditions must hold: the viewer's page shows the host's name, and the host's user
        // info map has the viewer's id. Each side has then seen the other before the test acts.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(watching).contains(hostName)
                && hosting.getUserInfoMap().containsKey(String.valueOf(viewer.id)), 10000));
        return watching;
    }

    @Test
    public void requestAcceptedThenDeclined() {
        Store.User host = AppHarness.signIn("Asha");
        LivePage hosting = goLive();
        Store.User viewer = StubServer.store().newUser();
        viewer.name = "Ravi";
        LivePage watching = watch(hosting, "Asha", viewer);
        // Tapping the broadcaster's id on the viewer's page opens the hosts dialog that holds the
        // request-to-join button.
        watching.findViewById(R.id.live_room_broadcaster_uid).performClick();
        View join = dialogView(watching, "LiveHostsDialogFragment").findViewById(R.id.tv_request_join);
        Paper.book().write("user_id", String.valueOf(host.id)); // the host's phone reads its own user
        join.performClick();

        hosting.findViewById(R.id.iv_list_lanritor).performClick();
        RecyclerView requests = dialogView(hosting, "requested_hosts_frag").findViewById(R.id.rv_requests);
        // Exactly one request row, the viewer's; the check is handed to frames rather than
        // waitFor.
        assertTrue(AppHarness.frames(() -> requests.getChildCount() == 1));
        requests.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(watching).contains("Asha invited you to join the live"), 10000));

        // The viewer declines; the decline is then reported in a toast naming the viewer by the
        // name set above.
        watching.findViewById(R.id.btn_decline_broadcast).performClick();
        assertTrue(AppHarness.waitFor(() -> "Ravi declined to join".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
