/*
 * Toggles playback of the selected audio on the audio page and swaps the play/pause button icon to
 * match.
 */
package app.audio;

import android.view.View;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import timber.log.Timber;

import java.util.Objects;

public final class UseAudioPlayClickListener implements View.OnClickListener {
    public final UseAudioPage UseAudioPage;

    public UseAudioPlayClickListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        Objects.requireNonNull(UseAudioPage);
        try {
            // With no player yet, the click does nothing.
            if (UseAudioPage.mediaPlayer != null) {
                // Pauses only when playing past position 1; a player at position 0 or a paused
                // player is started instead, and the pause icon is shown.
                if (UseAudioPage.mediaPlayer.isPlaying() && UseAudioPage.mediaPlayer.getCurrentPosition() > 1) {
                    UseAudioPage.mediaPlayer.pause();
                    UseAudioPage.playPauseButton.setImageResource(R.drawable.ic_play_icon_transparent);
                    return;
                }
                UseAudioPage.mediaPlayer.start();
                UseAudioPage.playPauseButton.setImageResource(R.drawable.ic_round_pause_button);
            }
        } catch (Exception e) {
            Timber.tag("UseAudioActivity").e("play click %s", e.toString());
        }
    }
}
