/*
 * Click handler that closes the redeemed coupons page by calling finish on the activity it was
 * built with.
 */
package app.coupons;

import android.view.View;

import com.dorvovik.dorvovik.bolo_action2.RedeemedCouponsPage;

public final class CloseClickListener implements View.OnClickListener {

    public final RedeemedCouponsPage page;

    public CloseClickListener(RedeemedCouponsPage redeemedCouponsPage) {
        this.page = redeemedCouponsPage;
    }

    @Override
    public final void onClick(View view) {
        this.page.finish();
    }
}
