/*
 * Records a clip with the portrait camera under Robolectric. Paper is given a token, username and
 * live flag, and the storage, audio and camera permissions are granted. Home's add button then
 * reaches the camera two activities on, where the record button is pressed twice around three
 * seconds of main-looper time. Pressing finish must start ThumbnailNewPage, the cover screen, and
 * the test polls for up to 15 s because that start does not happen within the click.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.PortraitCameraPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

import io.paperdb.Paper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Home's add button opens the camera; a recorded clip goes on to the cover screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Test
    public void addButtonRecordsAClipAndOpensTheCover() {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.startServer();
        // Every media source reports 3000 ms, matching the three seconds idled between the two
        // record clicks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Paper.book().write("access_token", "token");
        Paper.book().write("username", "me");
        Paper.book().write("is_allowed_live", false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        // Home is built only after the Paper keys and permissions are in place, so its setup sees
        // them.
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        home.findViewById(R.id.rl_add_video).performClick();
        Activity camera = AppHarness.next(AppHarness.next(home));
        // Checks the concrete camera page reached, not just any activity.
        assertTrue(camera instanceof PortraitCameraPage);

        camera.findViewById(R.id.btn_record).performClick();
        // Advances the main looper's clock by three seconds between starting and stopping, so the
        // clip spans the 3000 ms the media player reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        camera.findViewById(R.id.btn_record).performClick();
        camera.findViewById(R.id.btn_finish).performClick();
        // The next started intent is null until something starts. Its class name must be the cover
        // screen's.
        assertTrue(AppHarness.waitFor(() -> {
            Intent next = shadowOf(camera).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ThumbnailNewPage.class.getName());
        }, 15000));
    }
}
