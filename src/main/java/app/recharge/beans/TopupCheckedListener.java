/*
 * Handles a pack's radio button changing state. An affordable pack that gets checked becomes the
 * adapter's selection and the previously selected row is refreshed; an unaffordable one is
 * unchecked again.
 */
package app.recharge.beans;

import android.widget.CompoundButton;

import app.beans.recharge.model.BeanRechargeOption;

public final class TopupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TopupAdapter.TopupViewHolder holder;
    public final BeanRechargeOption option;
    public final int position;

    public TopupCheckedListener(TopupAdapter.TopupViewHolder topupViewHolder, BeanRechargeOption beanRechargeOption, int position) {
        this.holder = topupViewHolder;
        this.option = beanRechargeOption;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TopupAdapter.TopupViewHolder topupViewHolder = this.holder;
        BeanRechargeOption beanRechargeOption = this.option;
        int position = this.position;
        // Unchecking does nothing here; a row loses its highlight when it is rebound after another
        // pick.
        if (isChecked) {
            if (topupViewHolder.isAffordable(beanRechargeOption)) {
                TopupAdapter.toggle(topupViewHolder.getParentAdapter(), Boolean.TRUE, topupViewHolder.priceView);
                TopupAdapter adapter = topupViewHolder.getParentAdapter();
                adapter.selectedPackId = beanRechargeOption.id;
                // Example: picking row 5 after row 2 calls notifyItemChanged(2), and its rebind
                // finds a different selectedPackId and unchecks row 2; on the first pick
                // selectedPosition is -1 and no row is refreshed.
                if (adapter.selectedPosition > -1) {
                    adapter.notifyItemChanged(adapter.selectedPosition);
                }
                topupViewHolder.getParentAdapter().selectedPosition = position;
                return;
            }
            // Reverting the check fires this listener again with isChecked false, which returns
            // without changes.
            topupViewHolder.radio.setChecked(false);
        }
    }
}
