/*
 * Observer that passes each non-null coupon code string to the page's showCouponCode; null values
 * are ignored.
 */
package app.action;

import com.dorvovik.dorvovik.bolo_action.CouponPage;

import androidx.lifecycle.Observer;

public final class CouponTextObserver implements Observer {
    public final CouponPage page;

    public CouponTextObserver(CouponPage couponPage) {
        this.page = couponPage;
    }

    @Override
    public final void onChanged(Object obj) {
        CouponPage page = this.page;
        String code = (String) obj;
        if (code != null) {
            page.showCouponCode(code);
        }
    }
}
