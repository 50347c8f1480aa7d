/*
 * Runs when the share screen's video finishes. It hides the player and shows the play icon again.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.ShareScreenPage;

public final class ShareVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ShareScreenPage page;

    @Override
    public final void onCompletion(MediaPlayer mp) {
        try {
            // Hiding the player matters: PlayPauseClickListener uses visibility as the play state,
            // so the next tap restarts playback.
            page.videoPlayer.setVisibility(View.GONE);
            page.playPauseIcon.setImageResource(R.drawable.ic_play_button_arrowhead);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ShareVideoCompletionListener(ShareScreenPage page) {
        this.page = page;
    }
}
