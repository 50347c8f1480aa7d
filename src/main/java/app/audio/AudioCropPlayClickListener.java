/*
 * Toggles preview playback on the crop page and swaps the play icon to match the new state.
 */
package app.audio;

import android.view.View;

import com.dorvovik.dorvovik.R;

public final class AudioCropPlayClickListener implements View.OnClickListener {
    public final AudioCropPage2 AudioCropPage2;

    public AudioCropPlayClickListener(AudioCropPage2 AudioCropPage2) {
        this.AudioCropPage2 = AudioCropPage2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioCropPage2 AudioCropPage2 = this.AudioCropPage2;
        // Pauses only when playing and past position 1; otherwise, for example when playing at
        // position 0 or when paused, it calls start and shows the pause icon.
        if (AudioCropPage2.mediaPlayer.isPlaying() && AudioCropPage2.mediaPlayer.getCurrentPosition() > 1) {
            AudioCropPage2.mediaPlayer.pause();
            AudioCropPage2.playIcon.setImageResource(R.drawable.ic_play_icon_transparent);
            return;
        }
        AudioCropPage2.mediaPlayer.start();
        AudioCropPage2.playIcon.setImageResource(R.drawable.ic_round_pause_button);
    }
}
