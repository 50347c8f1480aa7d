/*
 * Plays two phones against the stub server. The host signs in with a direct login call and starts
 * a session, then Paper is emptied and the app signs in a viewer through the language page. The
 * viewer opens the session in LivePage and waits for the host's name. It then types a chat line
 * and sends it, and that line must appear in the room.
 */
package com.dorvovik.dorvovik.live;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;

import io.paperdb.Paper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A viewer opens another user's live from its notice, sees the host and chats in the room. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {
    /**
     * Base path that the direct API calls join with their endpoint names.
     */
    private static final String API = "https://www.videoapp.example/api/v1/";

    @Test
    public void viewerJoinsAndChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.startServer();
        // Another phone: a user who goes live.
        String host = new JSONObject(ShowsHarness.call("POST", API + "fb_profile_settings/", null, "activity=android_login&name=Asha")).getString("access");
        String live = new JSONObject(ShowsHarness.call("POST", API + "golive/session/", host, "")).getString("id");
        // Paper is set up and emptied only after the host's calls, which pass their tokens
        // explicitly. This way the viewer's sign-in starts with no stored token.
        Paper.init(app);
        Paper.book().destroy();
        Robolectric.buildActivity(ChooseLanguagePage.class).setup().get().findViewById(R.id.relative_english).performClick();
        // The wait gives the language page's sign-in time to store the viewer's token.
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000));

        LivePage room = Robolectric.buildActivity(LivePage.class,
                new Intent(app, LivePage.class).putExtra("liveId", live)).setup().get();
        // The chat is typed only after the host's name shows, which means the room has loaded the
        // session.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(room).contains("Asha"), 10000));
        ((EditText) room.findViewById(R.id.live_btn_comments)).setText("Hello from the front row");
        room.findViewById(R.id.iv_send).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(room).contains("Hello from the front row"), 5000));
    }
}
