/*
 * Drives a member's home feed through a video download. Permission to write external storage is
 * granted, and the first video holder's download icon is tapped. The download service that the tap
 * started is found among the recorded service intents and run by hand. The test then waits for the
 * progress dialog to close, and checks the progress bar, the latest toast's text and the saved
 * file's exact size.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import app.feed.FollowingFeedFragment;
import app.model.Video;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.servies.DwonloadVideoService;
import com.dorvovik.bolo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The video's download button saves the video on the device, its progress shown meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTest {
    @Test
    public void downloadSavesTheVideoShowingProgress() {
        TrendingFollowingPage home = FeedHarness.home(true);
        // The grant is made before the tap, so it is already in place when the download icon is
        // handled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FollowingFeedFragment feed = home.feedAdapter;
        assertTrue(AppHarness.waitFor(() -> feed.feedAdapter.videoHolder != null, 15000));
        Video video = (Video) feed.feedItems.get(0);

        feed.feedAdapter.videoHolder.downloadIcon.performClick();
        assertTrue(feed.downloadDialog.isShowing());
        // Robolectric records started services without running them. The intent the tap sent is
        // picked out by its component class name, and get() fails the test if the tap started
        // none.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(DwonloadVideoService.class.getName()))
                .findFirst().get();
        // The service is built from that same intent, and startCommand runs the download inside
        // the test.
        Robolectric.buildService(DwonloadVideoService.class, start).create().startCommand(0, 1);
        assertTrue(AppHarness.waitFor(() -> !feed.downloadDialog.isShowing(), 15000));
        assertTrue(feed.downloadProgress.getProgress() > 0);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Video Saved", toast.getText().toString());
        // The path joins the first video's id, its author's user id and its author's username
        // under dorvovik/Videos on external storage. The expected length 24 + 60 * 1024 works out
        // to 61464 bytes.
        File saved = new File(Environment.getExternalStorageDirectory(), "dorvovik/Videos/saved" + video.id
                + "_" + video.author.userId + "_" + video.author.username + ".mp4");
        assertEquals(24 + 60 * 1024, saved.length());
    }
}
