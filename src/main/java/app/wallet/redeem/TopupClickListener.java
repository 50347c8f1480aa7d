/*
 * Turns a tap on a redeem row into a radio check, but only when the option is not already the
 * selection by id and passes isExpired.
 */
package app.wallet.redeem;

import android.view.View;

import app.beans.response.BeansRedeemOption;

public final class TopupClickListener implements View.OnClickListener {
    public final TopupAdapter.TopupViewHolder holder;
    public final BeansRedeemOption item;

    public TopupClickListener(TopupAdapter.TopupViewHolder holder, BeansRedeemOption item) {
        this.holder = holder;
        this.item = item;
    }


    @Override
    public final void onClick(View v) {
        // A null selection or a null selected id counts as not checked.
        boolean alreadyChecked = holder.outer.selectedItem != null && holder.outer.selectedItem.id != null
                ? holder.outer.selectedItem.id.equals(item.id) : false;
        if (!alreadyChecked && holder.isExpired(this.item)) {
            holder.radio.setChecked(true);
        }
    }
}
