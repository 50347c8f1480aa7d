/*
 * Makes a tap anywhere on a wallet row select it by checking its radio button, which then fires
 * that row's WalletCheckedListener; tapping the key that is already selected does nothing.
 */
package app.wallet.passcode;

import android.view.View;

public final class CardSelectListener implements View.OnClickListener {
    public final WalletAdapter.WalletViewHolder holder;
    public final String key;

    public CardSelectListener(WalletAdapter.WalletViewHolder holder, String key) {
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final void onClick(View v) {
        boolean alreadyChecked = holder.outer.selectedKey != null && holder.outer.selectedKey.equals(key);
        if (!alreadyChecked) {
            holder.radio.setChecked(true);
        }
    }
}
