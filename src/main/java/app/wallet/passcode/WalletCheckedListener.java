/*
 * Records a wallet row as the new selection when its radio becomes checked: it shows the row's
 * tick at once and refreshes the previous row so that it rebinds unchecked.
 */
package app.wallet.passcode;

import android.widget.CompoundButton;

public final class WalletCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final WalletAdapter.WalletViewHolder holder;
    public final String key;
    public final int position;

    public WalletCheckedListener(WalletAdapter.WalletViewHolder holder, String key, int position) {
        this.holder = holder;
        this.key = key;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            holder.outer.applyStyle(true, holder.tickView);
            holder.outer.selectedKey = key;
            // For example, with row 0 chosen, checking row 2 rebinds row 0, which now sees a
            // different selectedKey; if nothing has been chosen yet, onSelectionReset is called
            // instead.
            if (holder.outer.selectedPosition > -1) {
                holder.outer.notifyItemChanged(holder.outer.selectedPosition);
            } else {
                holder.outer.listener.onSelectionReset();
            }
            holder.outer.selectedPosition = position;
        }
    }
}
