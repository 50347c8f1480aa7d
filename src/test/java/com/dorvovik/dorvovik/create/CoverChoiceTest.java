/*
 * Registers a 5 s video with one 1280 by 720 frame at 2 s, then opens the cover screen with that
 * video's path and duration. The test picks the frame at 2 s, rotates it and moves on. The intent
 * for the details screen must carry swapped width and height and a non-empty cover file.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The cover screen: the frame the user drags to, turned a quarter, goes on as the cover. */
@RunWith(RobolectricTestRunner.class)
public class CoverChoiceTest {
    @Test
    public void chosenFrameTurnedBecomesTheCover() {
        Application app = RuntimeEnvironment.getApplication();
        String video = new File(app.getFilesDir(), "clip.mp4").getPath();
        // The duration metadata is in milliseconds, which matches the seek bar's maximum of 5000.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // addFrame takes microseconds, so 2000 * 1000 is 2 s, the point the seek bar is moved to.
        ShadowMediaMetadataRetriever.addFrame(video, 2000 * 1000, Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        // The intent the camera screen builds once its clips are joined.
        ThumbnailNewPage cover = Robolectric.buildActivity(ThumbnailNewPage.class, new Intent(app, ThumbnailNewPage.class)
                .putExtra("filename", video).putExtra("duration", "00:05")).setup().get();
        SeekBar frames = cover.findViewById(R.id.sb_frame);
        assertEquals(5000, frames.getMax());
        // Calling the listener directly with fromUser true stands in for a drag. The bar's own
        // progress value is not changed by this call.
        cover.onProgressChanged(frames, 2000, true); // the user drags to 2 s
        cover.findViewById(R.id.iv_rotate).performClick();
        cover.findViewById(R.id.tv_next).performClick();

        Intent details = shadowOf(cover).getNextStartedActivity();
        // One quarter turn swaps the sides, so the 1280 by 720 frame leaves as 720 wide and 1280
        // high.
        assertEquals(720, details.getIntExtra("thumb_width", 0));
        assertEquals(1280, details.getIntExtra("thumb_height", 0));
        assertTrue(((File) details.getSerializableExtra("thumbnail_file")).length() > 0);
    }
}
