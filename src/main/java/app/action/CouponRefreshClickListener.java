/*
 * Click handler that, when tapped, calls copyCouponCode on the CouponPage it was built with; it
 * holds only that page reference.
 */
package app.action;

import android.view.View;

import com.dorvovik.dorvovik.bolo_action.CouponPage;

public final class CouponRefreshClickListener implements View.OnClickListener {
    public final CouponPage page;

    public CouponRefreshClickListener(CouponPage couponPage) {
        this.page = couponPage;
    }

    @Override
    public final void onClick(View view) {
        this.page.copyCouponCode();
    }
}
