/*
 * Tests two moderation paths in a live, with a host's and a viewer's LivePage set up in one
 * process by CoHostRequestTest. The host's access token is read after sign-in. It is put back,
 * with the host's user id, before the host side must act, since watch leaves the viewer's identity
 * stored. One test makes the host a superuser, opens the viewer's sheet from the viewer's comment
 * row, restricts and confirms, then checks the stub session's restricted set. The other sets the
 * kick-out code, has the viewer send it and waits for the stub session to be marked ended.
 */
package com.dorvovik.dorvovik.live;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;

import app.gifts.status.UserViewDialogFragment;
import app.live.agora.config.AgoraConfig;
import app.model.AppConfig;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

/**
 * A live's moderation: a superuser hosting a live opens a viewer's sheet from the viewer's comment
 * and restricts the viewer; the kick-out code typed in the chat ends the host's live.
 */
@RunWith(RobolectricTestRunner.class)
public class RestrictViewerTest {
    /**
     * AppConfig.superuser and AgoraConfig.encryptionKey are static fields the tests change. They
     * are put back after each test so the changes do not carry into the next.
     */
    @After
    public void tearDown() {
        AppConfig.superuser = false;
        AgoraConfig.encryptionKey = "YOUR_ENCRYPTION_KEY";
    }

    @Test
    public void viewerRestrictedOnRestrict() {
        Store.User host = AppHarness.signIn("Asha");
        // Read now because watch below overwrites the stored token with the viewer's.
        String hostToken = Paper.book().read("access_token");
        LivePage hosting = CoHostRequestTest.goLive();

        // The viewer's phone: another user in the same process, who comments.
        Store.User viewer = StubServer.store().newUser();
        viewer.name = "Ravi";
        LivePage watching = CoHostRequestTest.watch(hosting, "Asha", viewer);
        ((EditText) watching.findViewById(R.id.live_btn_comments)).setText("Hello from the front row");
        watching.findViewById(R.id.iv_send).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(watching).contains("Hello from the front row"), 5000));

        // Back on the host's phone.
        Paper.book().write("access_token", hostToken);
        Paper.book().write("user_id", String.valueOf(host.id));
        // Set once the host's identity is back and just before the comment row is opened; since it
        // is static, both pages in the process see it.
        AppConfig.superuser = true;
        RecyclerView comments = hosting.findViewById(R.id.rv_comments);
        assertTrue(AppHarness.frames(() -> AppHarness.visibleTexts(hosting).contains("Hello from the front row")));
        View row = AppHarness.viewWithText(hosting, "Hello from the front row");
        // Climbs from the text view to the row that is the comments list's direct child, and
        // clicks that row rather than the text itself.
        while (row.getParent() != comments) {
            row = (View) row.getParent();
        }
        row.performClick();
        UserViewDialogFragment[] sheet = new UserViewDialogFragment[1];
        // The same one-element array as in CoHostRequestTest.dialogView, here with the sheet's own
        // tag.
        assertTrue(AppHarness.waitFor(() -> (sheet[0] = (UserViewDialogFragment) hosting.getSupportFragmentManager()
                .findFragmentByTag(UserViewDialogFragment.Companion.getTAG())) != null && sheet[0].getView() != null, 5000));
        sheet[0].requireView().findViewById(R.id.tv_restrict).performClick();
        // The restriction is confirmed in a dialog. The stub session, looked up by the live's id,
        // must then hold the viewer's id in its restricted set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(AppHarness.waitFor(() -> StubServer.store().liveSessions.get(hosting.liveEvent.id).restricted.contains(viewer.id), 10000));
    }

    @Test
    public void kickOutCodeEndsTheHostsLive() {
        Store.User host = AppHarness.signIn("Asha");
        // Read before watch replaces the stored token with the moderator's.
        String hostToken = Paper.book().read("access_token");
        LivePage hosting = CoHostRequestTest.goLive();
        Store.User moderator = StubServer.store().newUser();
        moderator.name = "Ravi";
        LivePage watching = CoHostRequestTest.watch(hosting, "Asha", moderator);

        AgoraConfig.encryptionKey = "close-this-live"; // as remote config's kick_out_go_live_code sets it
        ((EditText) watching.findViewById(R.id.live_btn_comments)).setText("close-this-live");
        // The host's phone reads its own user when the message arrives.
        Paper.book().write("access_token", hostToken);
        Paper.book().write("user_id", String.valueOf(host.id));
        // The viewer sends the code after the identity switch; the wait is on the server's
        // session, not on either page.
        watching.findViewById(R.id.iv_send).performClick();
        assertTrue(AppHarness.waitFor(() -> StubServer.store().liveSessions.get(hosting.liveEvent.id).ended, 10000));
    }
}
