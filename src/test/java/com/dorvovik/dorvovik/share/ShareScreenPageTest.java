/*
 * Writes a tiny file as the recorded video, opens ShareScreenPage with its path in file_path, and
 * taps the share row. The started intent must be an ACTION_SEND to the package the row targets,
 * carrying a content Uri from the app's file provider as its stream.
 */
package com.dorvovik.dorvovik.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShareScreenPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share screen that the upload's notification opens sends the recorded video to WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenPageTest {
    @Test
    public void recordedVideoSentToWhatsApp() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "recorded.mp4");
        // The content is never played here; the file only has to exist at the path that is passed
        // in.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareScreenPage.class)
                .putExtra("file_path", video.getAbsolutePath());
        ShareScreenPage page = Robolectric.buildActivity(ShareScreenPage.class, intent).setup().get();

        page.findViewById(R.id.whatsapp_ll).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority shows the file goes out through the app's FileProvider and not as a raw
        // file Uri.
        assertEquals("com.dorvovik.bolo.fileprovider", stream.getAuthority());
    }
}
