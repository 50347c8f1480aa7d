/*
 * Signs in through the language page against the stub server and opens LivePage with a client role
 * extra. Once a live session exists, it ends the session through onPositiveClicked. It then checks
 * that the end-of-live summary shows a non-empty coin figure and that the store marks the session
 * ended.
 */
package com.dorvovik.dorvovik.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;

import io.paperdb.Paper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The host goes live after the countdown, the session is made on the server, and ending it shows the summary and ends it on the server. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {
    @Test
    public void hostGoesLiveAndEndsWithSummary() {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.startServer();
        // Tapping English on the language page is what gets an access token here, and the wait
        // below blocks until Paper holds it.
        Robolectric.buildActivity(ChooseLanguagePage.class).setup().get().findViewById(R.id.relative_english).performClick();
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000));

        LivePage page = Robolectric.buildActivity(LivePage.class,
                new Intent(app, LivePage.class).putExtra("key_client_role", 1)).setup().get();
        // Five seconds of fake time are idled so that delayed work queued during setup runs before
        // liveEvent is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppHarness.waitFor(() -> page.liveEvent != null, 10000));

        page.onPositiveClicked(7011);
        assertTrue(AppHarness.waitFor(() -> {
            // The summary is looked up by tag on every poll because it does not exist when the
            // wait starts. Its view and coin text are checked too, since the fragment can be
            // present before either is filled.
            DialogFragment summary = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("end_live");
            return summary != null && summary.getView() != null
                    && ((TextView) summary.getView().findViewById(R.id.tv_bolocoins)).length() > 0;
        }, 10000));
        // liveSessions is keyed by the id that liveEvent carries. The ended flag is read from the
        // store, so this checks the server side rather than the page.
        assertTrue(AppHarness.waitFor(() -> StubServer.store().liveSessions.get(page.liveEvent.id).ended, 10000));
    }
}
