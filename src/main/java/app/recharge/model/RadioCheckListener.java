/*
 * Handles a top-up row's radio button becoming checked. It styles the row's price as selected,
 * stores the row's SKU as the adapter's selection and asks the adapter to redraw the row that was
 * selected before. Becoming unchecked does nothing here.
 */
package app.recharge.model;

import android.widget.CompoundButton;

import app.recharge.purchase.RechargeViewModel;

import timber.log.Timber;

public final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TopUpAdapter.TopUpViewHolder viewHolder;
    public final RechargeViewModel.SkuItem skuItem;
    public final int position;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TopUpAdapter.TopUpViewHolder topUpViewHolder = this.viewHolder;
        RechargeViewModel.SkuItem skuItem = this.skuItem;
        int i = this.position;
        if (z) {
            TopUpAdapter.applySelectedStyle(topUpViewHolder.adapter, Boolean.valueOf(true), topUpViewHolder.priceView);
            TopUpAdapter adapter = topUpViewHolder.adapter;
            adapter.selectedSku = skuItem.getSku();
            int previousPosition = adapter.selectedPosition;
            // -1 means nothing was selected yet. Moving from row 0 to row 3 redraws row 0, whose
            // bind finds a different selectedSku and clears its check and accent.
            if (previousPosition > -1) {
                try {
                    adapter.notifyItemChanged(previousPosition);
                } catch (Exception e) {
                    // A failed redraw is only logged, and the new position is still stored below.
                    Timber.tag(TopUpAdapter.TAG).e("rb selection %s", e.toString());
                }
            }
            topUpViewHolder.adapter.selectedPosition = i;
        }
    }

    public RadioCheckListener(TopUpAdapter.TopUpViewHolder topUpViewHolder, RechargeViewModel.SkuItem skuItem, int i) {
        this.viewHolder = topUpViewHolder;
        this.skuItem = skuItem;
        this.position = i;
    }
}
