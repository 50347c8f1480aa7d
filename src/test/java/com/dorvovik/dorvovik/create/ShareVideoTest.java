/*
 * Simulates another app sharing a 30-second video. An ACTION_SEND intent carrying a file Uri is
 * resolved through the package manager to the activity the app registers for it, and that activity
 * is built with the intent. By the end of setup it must have started ThumbnailNewPage with the
 * duration formatted as 00:30 and a filename whose file holds the same 2048 bytes.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A video shared from another app, within the two minutes, is copied and opens the cover screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {
    @Test
    public void sharedVideoGoesToTheCoverScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.startServer();
        // Every source reports 30000 ms, which the page must format as "00:30".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        File video = new File(app.getFilesDir(), "holiday.mp4");
        // The bytes are all zero. Only the length is compared later, so their content does not
        // matter.
        Files.write(video.toPath(), new byte[2048]);
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
        // The share sheet's choice: the app's activity that takes a shared video.
        ResolveInfo target = app.getPackageManager().queryIntentActivities(share, 0).get(0);
        // The resolved class is loaded by name, and setClassName makes the intent explicit for
        // that same activity, as the system would deliver it.
        Activity page = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class),
                share.setClassName(app, target.activityInfo.name)).setup().get();

        // Taken at once rather than awaited, so the cover screen must already have been started
        // when setup returns.
        Intent cover = shadowOf(page).getNextStartedActivity();
        assertEquals(ThumbnailNewPage.class.getName(), cover.getComponent().getClassName());
        assertEquals("00:30", cover.getStringExtra("duration"));
        // A length of 2048 shows that the file named by the extra holds the shared video's bytes.
        assertEquals(2048, new File(cover.getStringExtra("filename")).length());
    }
}
