/*
 * When a track ends, stops and resets the task's player, so a later setDataSource finds it idle.
 */
package app.music

import android.media.MediaPlayer

class PlaybackCompletionListener2(val task: SongFragment.PrepareTask) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        task.player?.stop()
        task.player?.reset()
    }

}
