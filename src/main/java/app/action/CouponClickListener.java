/*
 * Row click handler for unlocked coupons: it keeps the position captured at bind time and passes
 * it to the enclosing adapter's imageLoaderCallback.
 */
package app.action;

import android.view.View;

public final class CouponClickListener implements View.OnClickListener {
    public final CouponAdapter.CouponViewHolder holder;
    public final int position;

    public CouponClickListener(CouponAdapter.CouponViewHolder couponViewHolder, int i) {
        this.holder = couponViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.imageLoaderCallback.onIndexSelected(this.position);
    }
}
