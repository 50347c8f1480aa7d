/*
 * Toggles the crop page's audio player between playing and paused on each click and switches the
 * button icon to match.
 */
package app.textedit.listeners;

import android.view.View;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.video_edit.AudioCropPage;

final public class PlayPauseClickListener implements View.OnClickListener {

    public final AudioCropPage page;

    @Override
    final public void onClick(View v) {

        // Pauses only when the player reports playing and its position is past 1 ms; in any other
        // state, including playback just begun at position 0, the click calls start instead.
        if (page.audioPlayer.isPlaying() && page.audioPlayer.getCurrentPosition() > 1) {
            page.audioPlayer.pause();
            page.playPauseIcon.setImageResource(R.drawable.ic_play_icon_transparent);
        } else {
            page.audioPlayer.start();
            page.playPauseIcon.setImageResource(R.drawable.ic_round_pause_button);
        }

    }

    public PlayPauseClickListener(AudioCropPage page) {
        this.page = page;
    }


}
