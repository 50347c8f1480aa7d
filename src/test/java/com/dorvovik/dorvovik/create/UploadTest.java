package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.ShareScreenPage;
import com.dorvovik.dorvovik.servies.LogoService;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;
import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import app.model.Sound;

import com.webengage.sdk.android.WebEngage;

import io.paperdb.Paper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import stub.server.StubServer;

/** A recorded video goes through its cover and details screens and is published. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /** Its publishing is refused four times and tried again each time, then logged to analytics. */
    @Test
    public void recordedVideoIsPublishedAndInTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        firstRun();
        StubServer.store().topicsToRefuse = 4;

        UploadNewPage details = details("Sunset walk");
        shadowOf(app).clearStartedServices();
        details.findViewById(R.id.iv_tick).performClick();

        Intent upload = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UploadVideoService.class, upload).create().startCommand(0, 1);
        assertTrue(AppHarness.waitFor(() -> feed().contains("Sunset walk"), 20000));
        Object link = StubServer.store().topics.stream().filter(t -> "Sunset walk".equals(t.get("title"))).findFirst().get().get("video_cdn");
        assertTrue(AppHarness.waitFor(() -> WebEngage.get().analytics().events.stream()
                .anyMatch(e -> e.getKey().equals("Uploaded Video") && link.equals(e.getValue().get("Video Link"))), 10000));
    }

    /**
     * A video recorded to music: the music is downloaded and mixed in, and the mixed video,
     * watermarked, is offered for sharing once published.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the watermark's text is measured to size its bitmap
    public void videoWithMusicIsOfferedForSharing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = sentWithMusic("Beach dance");

        // The device's extractor: the clip holds a video track, the music an audio track.
        File clip = new File(app.getFilesDir(), "clip.mp4");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[2048]);
        UploadVideoService upload = Robolectric.buildService(UploadVideoService.class, start).create().get();
        upload.onStartCommand(start, 0, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(upload.savedAudioFile.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[512]);
        assertTrue(AppHarness.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 20000));
        Intent logo = shadowOf(app).getNextStartedService();
        assertEquals(LogoService.class.getName(), logo.getComponent().getClassName());
        Robolectric.buildService(LogoService.class, logo).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHarness.waitFor(() -> sharing(manager) != null, 20000));
        String shared = shadowOf(sharing(manager).contentIntent).getSavedIntent().getStringExtra("file_path");
        assertEquals(upload.mixedAudioVideoFile.length(), new File(shared).length());
    }

    /** Music that can't be mixed in (the device finds no picture track in the clip): the clip is published as recorded. */
    @Test
    public void clipIsPublishedWhenItsMusicCannotBeMixed() throws Exception {
        Robolectric.buildService(UploadVideoService.class, sentWithMusic("Quiet walk")).create().startCommand(0, 1);
        assertTrue(AppHarness.waitFor(() -> feed().contains("Quiet walk"), 20000));
        Object link = StubServer.store().topics.stream().filter(t -> "Quiet walk".equals(t.get("title"))).findFirst().get().get("question_video");
        assertEquals(4096, new URL((String) link).openStream().readAllBytes().length);
    }

    /** A clip recorded to the library's first sound, on a new device, its details sent: the upload service's start. */
    private static Intent sentWithMusic(String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        firstRun();
        UploadNewPage details = details(title, librarySound());
        shadowOf(app).clearStartedServices();
        details.findViewById(R.id.iv_tick).performClick();
        return shadowOf(app).getNextStartedService();
    }

    /** The stand-in library's first sound. */
    static Sound librarySound() {
        return new Sound("1", "Tone 240 Hz", "Stand-in server", "https://audio-store.example/music/1.wav", "", false);
    }

    /** A new device on the stand-in, English chosen (which signs a guest in). */
    private static void firstRun() {
        AppHarness.startServer();
        Robolectric.buildActivity(ChooseLanguagePage.class).setup().get().findViewById(R.id.relative_english).performClick();
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000));
    }

    private static Notification sharing(NotificationManager manager) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.contentIntent != null && "Video is ready for Sharing".equals(shadowOf(n).getContentTitle())
                    && shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName().equals(ShareScreenPage.class.getName())) {
                return n;
            }
        }
        return null;
    }

    /** A recorded clip through its cover screen to the details screen, titled, with a category and its language loaded. */
    static UploadNewPage details(String title) throws Exception {
        return details(title, null);
    }

    static UploadNewPage details(String title, Sound music) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // The intent the camera screen builds once its clips are joined.
        ThumbnailNewPage cover = Robolectric.buildActivity(ThumbnailNewPage.class, new Intent(app, ThumbnailNewPage.class)
                .putExtra("filename", video.getPath()).putExtra("storage_path", video.getPath()).putExtra("duration", "00:05").putExtra("music_item", music))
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
