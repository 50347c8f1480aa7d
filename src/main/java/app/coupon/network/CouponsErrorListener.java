/*
 * Handles a failed coupon page request: clearing loading lets fetchCoupons try the same page
 * again. pageCallback gets onFetchFailed(1) only when no server response came back; HTTP errors
 * are just logged.
 */
package app.coupon.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CouponsErrorListener implements Response.ErrorListener {
    public final CouponRepository repository;

    public CouponsErrorListener(CouponRepository couponRepository) {
        this.repository = couponRepository;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        CouponRepository repository = this.repository;
        timber.log.Timber.tag(CouponRepository.TAG).d("fetchCoupons: onErrorResponse: %s", volleyError.toString());
        repository.loading = false;
        if (volleyError.networkResponse == null) {
            repository.pageCallback.onFetchFailed(1);
        }
    }
}
