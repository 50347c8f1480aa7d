package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;
import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import io.paperdb.Paper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recorded video goes through its cover and details screens and is published. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Test
    public void recordedVideoIsPublishedAndInTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.startServer();
        Robolectric.buildActivity(ChooseLanguagePage.class).setup().get().findViewById(R.id.relative_english).performClick();
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000));

        UploadNewPage details = details("Sunset walk");
        shadowOf(app).clearStartedServices();
        details.findViewById(R.id.iv_tick).performClick();

        Intent upload = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UploadVideoService.class, upload).create().startCommand(0, 1);
        assertTrue(AppHarness.waitFor(() -> feed().contains("Sunset walk"), 20000));
    }

    /** A recorded clip through its cover screen to the details screen, titled, with a category and its language loaded. */
    static UploadNewPage details(String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // The intent the camera screen builds once its clips are joined.
        ThumbnailNewPage cover = Robolectric.buildActivity(ThumbnailNewPage.class, new Intent(app, ThumbnailNewPage.class)
                .putExtra("filename", video.getPath()).putExtra("storage_path", video.getPath()).putExtra("duration", "00:05"))
                .setup().get();
        cover.findViewById(R.id.tv_next).performClick();
        UploadNewPage details = (UploadNewPage) AppHarness.next(cover);
        details.titleEdit.setText(title);
        details.onCategorySelected("58", "Comedy");
        assertTrue(AppHarness.waitFor(() -> details.selectedLanguageCode != null, 10000));
        return details;
    }

    private static String feed() {
        try {
            return new String(new URL("https://www.vidapp.example/api/v3/get_popular_video_bytes/?language_id=1")
                    .openStream().readAllBytes());
        } catch (Exception e) {
            return "";
        }
    }
}
