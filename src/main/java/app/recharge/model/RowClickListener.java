/*
 * Lets a tap anywhere on a top-up row select it by checking the row's radio button, which in turn
 * runs the row's RadioCheckListener.
 */
package app.recharge.model;

import android.view.View;

import app.recharge.purchase.RechargeViewModel;

public final class RowClickListener implements View.OnClickListener {
    public final TopUpAdapter.TopUpViewHolder viewHolder;
    public final RechargeViewModel.SkuItem skuItem;

    @Override
    public final void onClick(View view) {
        TopUpAdapter.TopUpViewHolder topUpViewHolder = this.viewHolder;
        RechargeViewModel.SkuItem skuItem = this.skuItem;
        String str = topUpViewHolder.adapter.selectedSku;
        boolean z = false;
        // With no selection yet (null), the row is checked. A row that already holds the selected
        // SKU is left alone, so tapping it again triggers no redraw.
        if (str != null) {
            if (str.equals(skuItem.getSku())) {
                z = true;
            }
        }
        if (!z) {
            topUpViewHolder.radioButton.setChecked(true);
        }
    }

    public RowClickListener(TopUpAdapter.TopUpViewHolder topUpViewHolder, RechargeViewModel.SkuItem skuItem) {
        this.viewHolder = topUpViewHolder;
        this.skuItem = skuItem;
    }
}
