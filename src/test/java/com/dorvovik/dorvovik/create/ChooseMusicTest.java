/*
 * Opens the music chooser with no extras, picks the first sound from the server's library, waits
 * for its preview to play, then confirms. The returned intent must carry that Sound, and the
 * fragment's output file must contain bytes.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;

import app.model.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The camera's music button: a sound from the server's library is downloaded and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMusicTest {
    @Test
    public void librarySoundIsDownloadedAndReturned() {
        AppHarness.startServer();
        // The device's player: every sound plays for 20 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        ChooseMusicWithTab page = Robolectric.buildActivity(ChooseMusicWithTab.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_music_list);
        // The list is filled from the server, so rows are awaited before the first one is clicked.
        assertTrue(AppHarness.waitFor(() -> list.getChildCount() > 0, 10000));

        list.getChildAt(0).performClick();
        // The preview plays (prepared off the main thread, so it is awaited before the page closes).
        assertTrue(AppHarness.waitFor(() -> page.libraryFragment.player.isPlaying(), 10000));
        page.findViewById(R.id.iv_tick).performClick();
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
        // The page finishes with RESULT_OK, and the Sound is sent as a Serializable under
        // "music_item".
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Sound sound = (Sound) shadowOf(page).getResultIntent().getSerializableExtra("music_item");
        // The first row must be "Tone 240 Hz", so this check depends on the order of the server's
        // list.
        assertEquals("Tone 240 Hz", sound.title);
        assertTrue(page.libraryFragment.outputFile.length() > 0);
    }
}
