/*
 * Click handler that starts UseAudioPage for the sound attached to a video row and passes the
 * Sound as the "music_item" extra. putExtra accepts it only because Sound is Serializable or
 * Parcelable.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.model.Sound;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

public final class UseAudioClick implements View.OnClickListener {
  public final Sound musicItem;
  public final FeedAdapter.VideoViewHolder holder;

  public UseAudioClick(final FeedAdapter.VideoViewHolder holder, final Sound musicItem) {
    this.holder = holder;
    this.musicItem = musicItem;
  }

  @Override
  public void onClick(View v) {
    FeedAdapter.VideoViewHolder holder = this.holder;
    Sound musicItem = this.musicItem;
    holder.adapter.context.startActivity(new Intent(holder.adapter.context, UseAudioPage.class).putExtra("music_item", musicItem));
  }
}
