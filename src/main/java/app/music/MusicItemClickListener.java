/*
 * Toggles the row's selection through the adapter when a music row is tapped; position and sound
 * are the ones captured when the holder was last bound.
 */
package app.music;

import android.view.View;

import app.model.Sound;

public final class MusicItemClickListener implements View.OnClickListener {
    public final MusicAdapter.MusicViewHolder host;
    public final Sound music;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.host.adapter.toggleSelection(this.position, this.music);
    }

    public MusicItemClickListener(MusicAdapter.MusicViewHolder musicViewHolder, int position, Sound sound) {
        this.host = musicViewHolder;
        this.position = position;
        this.music = sound;
    }
}
