/*
 * On a sticker click, looks up the drawable resource id at the holder's layout position, decodes
 * it into a Bitmap for the dialog listener, then dismisses the dialog.
 */
package app.textedit.listeners;

import android.graphics.BitmapFactory;
import android.view.View;

/** Decodes the picked sticker, passes it to the dialog's listener and dismisses the dialog. */
public final class StickerPickListener implements View.OnClickListener {

  public final StickerDialog.StickerAdapterCallback.StickerViewHolder holder;

  public StickerPickListener(StickerDialog.StickerAdapterCallback.StickerViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // Decoding happens only when a listener is set; the dialog is dismissed either way.
    if (holder.adapter.dialog.listener != null) {
      holder.adapter.dialog.listener.onStickerSelected(
          BitmapFactory.decodeResource(
              holder.adapter.dialog.getResources(),
              holder.adapter.stickerIds[holder.getLayoutPosition()]));
    }
    holder.adapter.dialog.dismiss();
  }
}
