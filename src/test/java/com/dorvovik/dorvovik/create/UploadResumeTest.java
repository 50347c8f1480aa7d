package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import app.model.Sound;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** An upload the server refuses shows its notice on home; retry sends it again and it is published with its music. */
@RunWith(RobolectricTestRunner.class)
public class UploadResumeTest {
    @Test
    public void failedUploadIsResumedFromHome() throws Exception {
        AppHarness.signIn("Asha");
        Paper.book().write("username", "asha");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        sendRefusedUpload(UploadTest.librarySound());

        View retry = home.findViewById(R.id.retry_upload);
        assertTrue(AppHarness.waitFor(() -> retry.getVisibility() == View.VISIBLE, 20000));
        assertEquals("Video could not be uploaded", ((TextView) home.findViewById(R.id.upper_title)).getText().toString());
        retryPublishes(retry);
        // The retry keeps the music chosen for it.
        assertEquals("1", StubServer.store().topics.stream().filter(t -> "Second try".equals(t.get("title"))).findFirst().get().get("music_id"));
    }

    /** "Second try" sent from its details screen, its upload refused once by the stand-in. */
    public static void sendRefusedUpload() throws Exception {
        sendRefusedUpload(null);
    }

    /** The same, recorded to the given sound. */
    static void sendRefusedUpload(Sound music) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.store().uploadsToRefuse = 1;
        UploadNewPage details = UploadTest.details("Second try", music);
        shadowOf(app).clearStartedServices();
        details.findViewById(R.id.iv_tick).performClick();
        Robolectric.buildService(UploadVideoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The retry starts the upload service again, and the video is published. */
    public static void retryPublishes(View retry) {
        retry.performClick();
        Robolectric.buildService(UploadVideoService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 2);
        assertTrue(AppHarness.waitFor(() -> StubServer.store().topics.stream().anyMatch(t -> "Second try".equals(t.get("title"))), 20000));
    }
}
