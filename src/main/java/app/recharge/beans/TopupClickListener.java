/*
 * Lets a tap anywhere on a pack row select that pack by checking its radio button, which triggers
 * TopupCheckedListener to record the choice.
 */
package app.recharge.beans;

import android.view.View;

import app.beans.recharge.model.BeanRechargeOption;

public final class TopupClickListener implements View.OnClickListener {
    public final TopupAdapter.TopupViewHolder holder;
    public final BeanRechargeOption option;

    public TopupClickListener(TopupAdapter.TopupViewHolder topupViewHolder, BeanRechargeOption beanRechargeOption) {
        this.holder = topupViewHolder;
        this.option = beanRechargeOption;
    }

    @Override
    public final void onClick(View view) {
        TopupAdapter.TopupViewHolder topupViewHolder = this.holder;
        BeanRechargeOption beanRechargeOption = this.option;
        Long selectedPackId = topupViewHolder.getParentAdapter().selectedPackId;
        // Tapping the pack that is already selected, or one that is not affordable, changes
        // nothing, so the checked listener runs only for a new, affordable pick.
        if (!(selectedPackId != null && selectedPackId.equals(beanRechargeOption.id)) && topupViewHolder.isAffordable(beanRechargeOption)) {
            topupViewHolder.radio.setChecked(true);
        }
    }
}
