/*
 * On a click in the item grid, sends the item at the holder's current layout position to the
 * dialog listener if one is set, and always dismisses the dialog.
 */
package app.textedit.listeners;

import android.view.View;

/** Passes the clicked item to the dialog's callback and dismisses the dialog. */
public final class StickerClickListener implements View.OnClickListener {

  public final ItemAdapterDialog.ItemAdapter.EmojiViewHolder holder;

  public StickerClickListener(ItemAdapterDialog.ItemAdapter.EmojiViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (holder.adapter.dialog.listener != null) {
      holder.adapter.dialog.listener.onEmojiSelected(
          holder.adapter.emojis.get(holder.getLayoutPosition()));
    }
    holder.adapter.dialog.dismiss();
  }
}
