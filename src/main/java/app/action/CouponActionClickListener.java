/*
 * Click handler that, when tapped, calls copyCouponCode on the CouponPage it was built with; it
 * keeps no other state.
 */
package app.action;

import android.view.View;

import com.dorvovik.dorvovik.bolo_action.CouponPage;

public final class CouponActionClickListener implements View.OnClickListener {
    public final CouponPage page;

    public CouponActionClickListener(CouponPage couponPage) {
        this.page = couponPage;
    }

    @Override
    public final void onClick(View view) {
        this.page.copyCouponCode();
    }
}
