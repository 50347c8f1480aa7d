/*
 * Accepts a redeem option as the selection when its radio becomes checked and the holder's
 * isExpired test passes, then refreshes the previously selected row. Otherwise it unchecks the
 * radio again.
 */
package app.wallet.redeem;

import android.widget.CompoundButton;

import app.beans.response.BeansRedeemOption;

public final class TopupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TopupAdapter.TopupViewHolder holder;
    public final BeansRedeemOption item;
    public final int position;

    public TopupCheckedListener(TopupAdapter.TopupViewHolder holder, BeansRedeemOption item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (holder.isExpired(item)) {
                TopupAdapter.applyStyle(holder.outer, Boolean.TRUE, holder.priceView);
                holder.outer.selectedItem = item;
                if (holder.outer.selectedPosition > -1) {
                    holder.outer.notifyItemChanged(holder.outer.selectedPosition);
                }
                holder.outer.selectedPosition = position;
            } else {
                // Unchecking fires this listener again with isChecked false, which does nothing,
                // so the call does not loop.
                holder.radio.setChecked(false);
            }
        }
    }
}
