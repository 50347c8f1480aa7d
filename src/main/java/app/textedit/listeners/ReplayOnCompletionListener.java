/*
 * Loops the editor's music: each time playback completes, the listener rewinds the editor's shared
 * musicPlayer to the start and plays it again.
 */
package app.textedit.listeners;

import android.media.MediaPlayer;

import com.dorvovik.dorvovik.video_edit.EditImagePage;

public final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public final EditImagePage editor;

    public ReplayOnCompletionListener(EditImagePage editor) {
        this.editor = editor;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        EditImagePage editPage = this.editor;
        editPage.musicPlayer.seekTo(0);
        editPage.musicPlayer.start();
    }
}
