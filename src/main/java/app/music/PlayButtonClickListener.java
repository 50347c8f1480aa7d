/*
 * Starts or stops the preview for a row when its use-sound label is tapped, by calling the
 * fragment's selectMusic directly. Unlike a row tap, it leaves adapter.selectedPosition and the
 * row icons unchanged.
 */
package app.music;

import android.view.View;

import app.model.Sound;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final MusicAdapter.MusicViewHolder host;
    public final Sound music;
    public final int position;

    @Override
    public final void onClick(View view) {
        MusicAdapter.MusicViewHolder musicViewHolder = this.host;
        Sound sound = this.music;
        int position = this.position;
        // Without a listener the tap does nothing.
        MusicAdapter.MusicClickListener musicClickListener = musicViewHolder.adapter.listener;
        if (musicClickListener != null) {
            ((MusicFragment) musicClickListener).selectMusic(sound, position);
        }
    }

    public PlayButtonClickListener(MusicAdapter.MusicViewHolder musicViewHolder, Sound sound, int position) {
        this.host = musicViewHolder;
        this.music = sound;
        this.position = position;
    }
}
