/*
 * Opens home for a signed-in user, finds the DownloadVideosService intent among the services home
 * started, and runs that service. Once it has written last_updated to Paper, the first seeded
 * video must have three segment files in the hls2000k cache folder. The next started service must
 * then be CachingCategoryService.
 */
package com.dorvovik.dorvovik.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.CachingCategoryService;
import com.dorvovik.dorvovik.servies.DownloadVideosService;

import io.paperdb.Paper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Home fills the video cache with the popular videos' first segments, then the category cache runs. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    @Test
    public void homeCachesFirstSegments() {
        AppHarness.signIn("Asha");
        Robolectric.buildActivity(TrendingFollowingPage.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Home starts several services, so intents are skipped until the download service's comes
        // up. If it was never started, the queue runs dry and the loop throws on a null intent.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(DownloadVideosService.class.getName()));
        Robolectric.buildService(DownloadVideosService.class, intent).create().startCommand(0, 1);

        assertTrue(AppHarness.waitFor(() -> Paper.book().read("last_updated") != null, 20000));
        File segments = new File(Environment.getExternalStorageDirectory(), "dorvovik/.content/hls2000k");
        // File names are seed- plus the video id, then a dash, an index and .ts; for id 7 the
        // first would be seed-7-0.ts.
        String name = "seed-" + StubServer.store().videos.get(0).id;
        for (int i = 0; i < 3; i++) {
            assertTrue(new File(segments, name + "-" + i + ".ts").exists());
        }
        // Read after the download finished, the next queued service must be the category cache.
        assertEquals(CachingCategoryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
