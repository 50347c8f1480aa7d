/*
 * Forwards a tap on a wallet row's remove icon to the adapter's WalletActionListener with that
 * row's key, and leaves any change to items to that listener.
 */
package app.wallet.passcode;

import android.view.View;

public final class RemoveClickListener implements View.OnClickListener {
    public final WalletAdapter.WalletViewHolder holder;
    public final String key;

    public RemoveClickListener(WalletAdapter.WalletViewHolder holder, String key) {
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final void onClick(View v) {
        holder.outer.listener.onRemove(key);
    }
}
