/*
 * Opens UseAudioPage for a sound and reports it. A guest is signed in by tapping English on the
 * language page, guest_user is then set to "0", and the page is built with a Sound as its
 * music_item extra. The sound's title must be visible. The more button opens a dialog where the
 * first report reason is checked and confirmed, and a toast beginning "This audio has been
 * reported" must follow.
 */
package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import app.model.Sound;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A sound's page, opened from a video's sound: its title shows and a report reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class UseAudioTest {
    @Test
    public void soundPageShowsAndReports() {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.startServer();
        // Set before the page is built, so any player it creates gets a 20000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        Robolectric.buildActivity(ChooseLanguagePage.class).setup().get().findViewById(R.id.relative_english).performClick();
        assertTrue(AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000));
        Paper.book().write("guest_user", "0"); // as after the phone login
        Sound sound = new Sound("2", "Tone 260 Hz", "Stand-in server", "https://audio-store.example/music/2.wav", "", false);
        UseAudioPage page = Robolectric.buildActivity(UseAudioPage.class,
                new Intent(app, UseAudioPage.class).putExtra("music_item", sound)).setup().get();
        assertTrue(AppHarness.visibleTexts(page).contains("Tone 260 Hz"));

        page.findViewById(R.id.iv_more).performClick();
        // Polled, since the dialog is not guaranteed to exist when performClick returns.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.radio_reports);
        // Checks the first radio child by its own id; this needs the group to have at least one
        // child.
        reasons.check(reasons.getChildAt(0).getId());
        dialog.findViewById(R.id.buttonOk).performClick();
        // String.valueOf turns a missing toast's null text into "null", so startsWith stays false
        // instead of throwing.
        assertTrue(AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("This audio has been reported"), 10000));
    }
}
