/*
 * Opens the screen for reusing a video's audio, passing the Sound in the extra "music_item". The
 * Sound is captured when the listener is built, not read at tap time.
 */
package app.player.listener;

import android.content.Intent;

import app.model.Sound;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

// When the audio of a video is tapped, opens the page to use that audio
public final class MusicClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Sound music;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Sound music = this.music;
        holder.adapter.context.startActivity(new Intent(holder.adapter.context, UseAudioPage.class).putExtra("music_item", music));
    }

    public MusicClickListener(PlayerAdapter.VideoHolder holder, Sound music) {
        super();
        this.holder = holder;
        this.music = music;
    }
}
