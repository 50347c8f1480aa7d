/*
 * Three Robolectric tests drive the music chooser against the stub server. In the first, the
 * library's first sound is previewed and confirmed. In the second, the same pick fails because its
 * download is dropped. In the third, the device tab fills only after storage reading is granted.
 * Each test starts the server first and polls with AppHarness.waitFor, because loading and
 * downloads finish off the main thread.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;

import app.model.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.StubServer;

/**
 * The camera's music button: a sound from the server's library is downloaded and handed back, and
 * nothing when its download is lost; the device's songs are listed once reading them is allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseMusicTest {
    @Test
    public void librarySoundIsDownloadedAndReturned() {
        // The server must be up before the page is built, since the list loads from it.
        AppHarness.startServer();
        // The device's player: every sound plays for 20 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        ChooseMusicWithTab page = Robolectric.buildActivity(ChooseMusicWithTab.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_music_list);
        // The library list fills asynchronously, so the test waits for rows instead of reading
        // them straight after setup.
        assertTrue(AppHarness.waitFor(() -> list.getChildCount() > 0, 10000));

        // The first row is the library's first sound, whose title is checked below.
        list.getChildAt(0).performClick();
        // The preview plays (prepared off the main thread, so it is awaited before the page closes).
        assertTrue(AppHarness.waitFor(() -> page.libraryFragment.player.isPlaying(), 10000));
        // Confirming leads to the download, and finishing is awaited because it completes off the
        // main thread.
        page.findViewById(R.id.iv_tick).performClick();
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The chosen Sound comes back as a Serializable under "music_item".
        Sound sound = (Sound) shadowOf(page).getResultIntent().getSerializableExtra("music_item");
        assertEquals("Tone 240 Hz", sound.title);
        // A non-empty outputFile shows that the download was written, not just that a result was
        // set.
        assertTrue(page.libraryFragment.outputFile.length() > 0);
    }

    @Test
    public void lostDownloadHandsNothingBack() {
        AppHarness.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // The server drops requests for this path, so the first sound's download is lost.
        StubServer.store().pathsToDrop.add("/music/1.wav");
        ChooseMusicWithTab page = Robolectric.buildActivity(ChooseMusicWithTab.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_music_list);
        assertTrue(AppHarness.waitFor(() -> list.getChildCount() > 0, 10000));
        // Unlike the first test, the tick follows without waiting for the preview to play.
        list.getChildAt(0).performClick();
        page.findViewById(R.id.iv_tick).performClick();
        // The progress dialog closing marks the end of the failed attempt; only after that is the
        // check that the page stayed open meaningful.
        assertTrue(AppHarness.waitFor(() -> !page.libraryFragment.progressDialog.isShowing(), 10000));
        assertFalse(page.isFinishing());
    }

    @Test
    public void deviceSongsListedOnceReadingIsAllowed() {
        AppHarness.startServer();
        // Until reading is allowed, the device's media store shows the app no songs.
        DeviceMedia.holds();
        ActivityController<ChooseMusicWithTab> controller = Robolectric.buildActivity(ChooseMusicWithTab.class).setup();
        // Setup has already asked for storage reading; the recorded request supplies the code and
        // permissions to answer with.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant and the new media row are in place before the result is delivered, so the
        // reload sees the song.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.holds(new Object[]{1L, "/sdcard/Music/rain.wav", "Rain song", "Album", "Asha", 1L, 20000L, 1L, 320044L, "rain.wav", 1L});
        // The activity's permission callback is called directly, with a grant for each requested
        // permission.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The condition is never true, so this only lets 200 ms pass for work started by the
        // grant; its false result is ignored.
        AppHarness.waitFor(() -> false, 200);

        ChooseMusicWithTab chooser = controller.get();
        // Tab index 1 holds the fragment that lists the device's songs.
        chooser.tabLayout.getTabAt(1).select();
        RecyclerView songs = chooser.localFragment.getView().findViewById(R.id.recycler_view);
        // Exactly one row is expected, matching the single row held after the grant.
        assertTrue(AppHarness.waitFor(() -> songs.getChildCount() == 1, 10000));
    }
}
