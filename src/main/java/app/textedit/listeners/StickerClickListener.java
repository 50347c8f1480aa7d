package app.textedit.listeners;

import android.view.View;

/** Passes the clicked item to the dialog's callback and dismisses the dialog. */
public final class StickerClickListener implements View.OnClickListener {

  /**
   * The holder's layout position picks which adapter item is sent.
   */
  public final ItemAdapterDialog.ItemAdapter.ItemViewHolder holder;

  public StickerClickListener(ItemAdapterDialog.ItemAdapter.ItemViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // The dialog still closes when no callback is set, so the click is never ignored.
    if (holder.adapter.dialog.callback != null) {
      holder.adapter.dialog.callback.onItemClicked(
          holder.adapter.items.get(holder.getLayoutPosition()));
    }
    holder.adapter.dialog.dismiss();
  }
}
