/*
 * Checks that a GPS fix goes to the server with an upload. A signed-in user, fine-location
 * permission and a 4096-byte clip open the cover screen, whose next button leads to the details
 * screen. A fix is pushed through the shadow LocationManager before the form is filled and sent.
 * The upload service's start intent is then run by hand, and the StubServer store is polled for a
 * topic carrying the fix's latitude and longitude as strings.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;
import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import io.paperdb.Paper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** With location allowed, the device's first GPS fix goes up with the video. */
@RunWith(RobolectricTestRunner.class)
public class UploadLocationTest {
    @Test
    public void gpsFixIsSentWithTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn("Asha");
        Paper.book().write("username", "asha"); // as the login leaves it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        File video = new File(app.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // Only filename and storage_path are given; unlike UploadTest.details, there is no
        // duration or music extra.
        ThumbnailNewPage cover = Robolectric.buildActivity(ThumbnailNewPage.class, new Intent(app, ThumbnailNewPage.class)
                .putExtra("filename", video.getPath()).putExtra("storage_path", video.getPath())).setup().get();
        cover.findViewById(R.id.tv_next).performClick();
        UploadNewPage details = (UploadNewPage) AppHarness.next(cover);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        // Simulated before the tick, so the fix already exists when the details screen sends.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        details.titleEdit.setText("Lake view");
        // The language code is filled in after a category is chosen. The test waits for it before
        // ticking, as UploadTest.details does.
        details.onCategorySelected("58", "Comedy");
        assertTrue(AppHarness.waitFor(() -> details.selectedLanguageCode != null, 10000));
        details.findViewById(R.id.iv_tick).performClick();

        // Robolectric does not run started services by itself. The queued intent is built into an
        // UploadVideoService and started with flags 0 and start id 1.
        Robolectric.buildService(UploadVideoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The stored topic holds the coordinates as the strings "12.97" and "77.59", so they are
        // compared as text, not as doubles.
        assertTrue(AppHarness.waitFor(() -> StubServer.store().topics.stream()
                .anyMatch(t -> "12.97".equals(t.get("latitude")) && "77.59".equals(t.get("longitude"))), 20000));
    }
}
