/*
 * Drives the camera's gallery import under Robolectric: home's add button leads, two started
 * activities later, to the camera, whose gallery button starts a picker for a result. DeviceMedia
 * supplies the picker's grid with two videos and ShadowMediaPlayer reports their durations, so
 * picking the long one is refused with a toast and picking the short one is accepted. The picker's
 * result intent is handed back to the camera through the shadow's receiveResult, and the camera's
 * clip list and recorded time are then checked.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The camera's gallery button: a video over the length limit is refused, a short one joins the clips. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickTest {
    @Test
    public void galleryVideoWithinTheLimitBecomesAClip() {
        AppHarness.startServer();
        Paper.book().write("access_token", "token");
        Paper.book().write("is_allowed_live", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Two media entries whose last values, 200000 and 10000, match the durations the media
        // player reports below.
        DeviceMedia.holds(new Object[]{"2", "", "long", "/sdcard/DCIM/long.mp4", "long.mp4", "200000"},
                new Object[]{"1", "", "short", "/sdcard/DCIM/short.mp4", "short.mp4", "10000"});
        // Only the long clip's path yields 200000 ms, which is 200 s and over the 120 s the toast
        // names. Every other source yields 10000 ms, the value recordedTime must equal at the end.
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(source.equals(DataSource.toDataSource(
                        RuntimeEnvironment.getApplication(), Uri.parse("/sdcard/DCIM/long.mp4"))) ? 200000 : 10000, 0));
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        home.findViewById(R.id.rl_add_video).performClick();
        // Two hops from home: the cast fails unless the second started activity is a
        // BaseCameraActivity.
        BaseCameraActivity camera = (BaseCameraActivity) AppHarness.next(AppHarness.next(home));

        camera.findViewById(R.id.btn_gallery).performClick();
        // Peeked, not taken, so AppHarness.next can still start the picker. The same intent is
        // needed later to route the picker's result back to the camera.
        Intent pick = shadowOf(camera).peekNextStartedActivityForResult().intent;
        Activity gallery = AppHarness.next(camera);
        RecyclerView grid = gallery.findViewById(R.id.thumbnailRecyclerView);
        // The grid fills asynchronously. Waiting up to 10 s for both thumbnails keeps
        // getChildAt(0) and getChildAt(1) from returning null.
        assertTrue(AppHarness.waitFor(() -> grid.getChildCount() == 2, 10000));
        // Row 0 is the long video; the refusal toast checked next shows this.
        grid.getChildAt(0).findViewById(R.id.mediastoreImageView).performClick();
        // The toast uses a custom view, so its text is read from that view's text id.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Video duration should not be more than 120 seconds", toast.getText().toString());
        grid.getChildAt(1).findViewById(R.id.mediastoreImageView).performClick();
        gallery.findViewById(R.id.view_bt_next).performClick();

        assertTrue(gallery.isFinishing());
        // Delivers the picker's result under the original request. Exactly one clip of 10000 ms
        // afterwards shows that the refused long video was never added.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(1, camera.clips.size());
        assertEquals(10000, camera.recordedTime);
    }
}
