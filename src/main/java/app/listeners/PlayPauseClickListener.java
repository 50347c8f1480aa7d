/*
 * Toggles playback of the share screen's video player. The player's visibility is used as the play
 * state, and the play/pause icon is swapped to match.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.ShareScreenPage;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ShareScreenPage page;

    @Override
    public final void onClick(View v) {
        // Visible means playing. The completion listener hides the player when playback ends, so
        // the next tap takes the start branch.
        if (page.videoPlayer.getVisibility() == View.VISIBLE) {
            page.videoPlayer.pause();
            page.videoPlayer.setVisibility(View.GONE);
            page.playPauseIcon.setImageResource(R.drawable.ic_play_button_arrowhead);
        } else {
            // The player is made visible before start is called, so playback begins on a shown
            // view.
            page.videoPlayer.setVisibility(View.VISIBLE);
            page.videoPlayer.start();
            page.playPauseIcon.setImageResource(R.drawable.ic_pause);
        }
    }

    public PlayPauseClickListener(ShareScreenPage page) {
        this.page = page;
    }
}
