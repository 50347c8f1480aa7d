/*
 * Click handler that calls finish on the CouponPage it was built with whenever the view is tapped.
 */
package app.action;

import android.view.View;

import com.dorvovik.dorvovik.bolo_action.CouponPage;

public final class FinishClickListener implements View.OnClickListener {
    public final CouponPage page;

    public FinishClickListener(CouponPage couponPage) {
        this.page = couponPage;
    }

    @Override
    public final void onClick(View view) {
        this.page.finish();
    }
}
