/*
 * Copy-button handler for one row: it captures the holder and the redemption shown at bind time,
 * and on click passes that redemption to the holder's onCopy.
 */
package app.brand.details;

import android.view.View;

import app.brand.GetUserRedemption;

public final class CopyCodeClickListener implements View.OnClickListener {

    public final RedemptionAdapter.CodeViewHolder holder;

    public final GetUserRedemption item;

    @Override
    public final void onClick(View view) {
        RedemptionAdapter.CodeViewHolder codeHolder = this.holder;
        GetUserRedemption it = this.item;

        codeHolder.onCopy(it);
    }

    public CopyCodeClickListener(RedemptionAdapter.CodeViewHolder holder, GetUserRedemption code) {
        this.holder = holder;
        this.item = code;
    }
}
