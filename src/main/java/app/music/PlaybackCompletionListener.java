/*
 * Stops and resets the fragment's shared player when a preview finishes. This returns the player
 * to its idle state, so the next PreviewPlayerTask can set a new data source.
 */
package app.music;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MusicFragment.PreviewPlayerTask owner;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MusicFragment.PreviewPlayerTask previewPlayerTask = this.owner;
        MusicFragment musicFragment = previewPlayerTask.fragment;
        musicFragment.player.stop();
        musicFragment.player.reset();
    }

    public PlaybackCompletionListener(MusicFragment.PreviewPlayerTask previewPlayerTask) {
        this.owner = previewPlayerTask;
    }
}
