package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import app.audio.AudioCropPage2;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.PortraitCameraPage;
import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;
import com.dorvovik.dorvovik.customAudioViews.MarkerView;
import com.dorvovik.dorvovik.video_edit.AudioCropPage;

import io.paperdb.Paper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A song of the device is cropped: the span between the markers is saved. */
@RunWith(RobolectricTestRunner.class)
public class AudioCropTest {
    @Test
    public void localSongIsCroppedToTheMarkedSpan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deviceSong();
        ChooseMusicWithTab chooser = Robolectric.buildActivity(ChooseMusicWithTab.class,
                new Intent(app, ChooseMusicWithTab.class).putExtra("filename", "/sdcard/DCIM/clip.mp4")).setup().get();
        chooser.tabLayout.getTabAt(1).select();
        RecyclerView songs = chooser.localFragment.getView().findViewById(R.id.recycler_view);
        assertTrue(AppHarness.waitFor(() -> songs.getChildCount() == 1, 10000));
        songs.getChildAt(0).performClick();
        chooser.findViewById(R.id.iv_tick).performClick();
        Intent crop = shadowOf(chooser).peekNextStartedActivityForResult().intent;
        ActivityController<AudioCropPage> cropping = Robolectric.buildActivity(AudioCropPage.class, shadowOf(chooser).getNextStartedActivity()).setup();
        AudioCropPage page = cropping.get();
        assertTrue(AppHarness.waitFor(() -> page.maxPosition > 0, 10000));
        // Away from the app and back: play plays the song again (the player as strict as a device's).
        shadowOf(page.audioPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        cropping.pause().resume();
        page.playPauseIcon.performClick();
        assertTrue(page.audioPlayer.isPlaying());

        // The waveform dragged until the start marker leaves the view, then back: it shows again.
        int away = page.startMarker.getWidth() + 40;
        drag(page.waveformView, MotionEvent.ACTION_DOWN, 400, 0);
        drag(page.waveformView, MotionEvent.ACTION_MOVE, 400 - away, 100);
        assertFalse(page.startMarkerVisible);
        drag(page.waveformView, MotionEvent.ACTION_MOVE, 400, 200);
        drag(page.waveformView, MotionEvent.ACTION_MOVE, 400, 1900);
        drag(page.waveformView, MotionEvent.ACTION_UP, 400, 2000);
        assertTrue(AppHarness.waitFor(() -> page.startMarkerVisible && page.startMarker.getAlpha() == 1, 2000));
        // The end marker stepped by a key: the view centres on it.
        page.endMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(Math.max(0, Math.min(page.endPixel, page.maxPosition) - page.viewWidth / 2), page.pendingOffset);
        assertTrue(page.pendingOffset > 0);

        // The end marker (at 15 s) is dragged back by a third of the span, to 10 s.
        int back = (page.endPixel - page.startPixel) / 3;
        drag(page.endMarker, MotionEvent.ACTION_DOWN, 400);
        drag(page.endMarker, MotionEvent.ACTION_MOVE, 400 - back);
        drag(page.endMarker, MotionEvent.ACTION_UP, 400 - back);
        page.findViewById(R.id.fab_tick).performClick();
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
        shadowOf(chooser).receiveResult(crop, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        File saved = new File(shadowOf(chooser).getResultIntent().getStringExtra("audio_path_trim"));
        assertEquals(10.0, (saved.length() - 44) / 16000.0, 0.3);
        page.startPixel = 50;
        page.endPixel = 58;
        holdLeft(page.endMarker, () -> page.endPixel - page.startPixel);
        // The page gone, its player is let go.
        cropping.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(page.audioPlayer).getState());
    }

    /** The camera's music: a song of the device, picked, is cropped in the camera's sheet for the recording. */
    @Test
    public void songPickedInTheCameraIsCroppedInItsSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        deviceSong();
        Paper.book().write("username", "me");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ActivityController<PortraitCameraPage> recording = Robolectric.buildActivity(PortraitCameraPage.class).setup();
        PortraitCameraPage camera = recording.get();
        camera.durationText.performClick();
        Intent pick = shadowOf(camera).peekNextStartedActivityForResult().intent;
        ChooseMusicWithTab chooser = (ChooseMusicWithTab) AppHarness.next(camera);
        chooser.tabLayout.getTabAt(1).select();
        RecyclerView songs = chooser.localFragment.getView().findViewById(R.id.recycler_view);
        assertTrue(AppHarness.waitFor(() -> songs.getChildCount() == 1, 10000));
        songs.getChildAt(0).performClick();
        chooser.findViewById(R.id.iv_tick).performClick();
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        AudioCropPage2 sheet = camera.audioCropDialog;
        assertTrue(AppHarness.waitFor(() -> sheet.maxPos > 0, 10000));
        // It plays the song: the time shown moves on.
        assertTrue(AppHarness.frames(() -> sheet.currentDurationText.getText().toString().equals("00:02")));
        // Away from the app and back: play plays the song again.
        shadowOf(sheet.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        recording.pause().resume();
        sheet.playIcon.performClick();
        assertTrue(sheet.mediaPlayer.isPlaying());
        sheet.doneButton.performClick();
        assertTrue(AppHarness.waitFor(() -> camera.pendingMusicPath != null, 10000));
        // The sheet's markers start 15 s apart.
        assertEquals(15.0, (new File(camera.pendingMusicPath).length() - 44) / 16000.0, 0.3);
        sheet.startPos = 50;
        sheet.endPos = 58;
        holdLeft(sheet.endMarker, () -> sheet.endPos - sheet.startPos);
    }

    /**
     * The end marker, 8 px after the start, held left (steps of 1, then of 2 from the sixth press):
     * it stops at the start and then pushes it, never passing it.
     */
    private static void holdLeft(MarkerView end, IntSupplier span) {
        end.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        for (int press = 0; press < 8; press++) {
            end.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            assertTrue(span.getAsInt() >= 0);
        }
    }

    /** A 20 s song on the device: 16-bit mono PCM at 8 kHz, which its decoder passes through. */
    private static void deviceSong() throws Exception {
        AppHarness.startServer();
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.wav");
        Files.write(song.toPath(), new byte[44]);
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 20_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()), format, new byte[320000]);
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        DeviceMedia.holds(new Object[]{1L, song.getPath(), "Rain song", "Album", "Asha", 1L, 20000L, 1L, 320044L, "song.wav", 1L});
    }

    private static void drag(View marker, int action, float x) {
        drag(marker, action, x, 0);
    }

    private static void drag(View view, int action, float x, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10, 0));
    }
}
