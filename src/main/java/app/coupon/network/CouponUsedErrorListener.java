/*
 * Error handler for the coupon-used request that only logs: the error text when no server response
 * came back, otherwise the status code and headers. It changes no repository state.
 */
package app.coupon.network;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CouponUsedErrorListener implements Response.ErrorListener {
    /**
     * Stateless, so one shared instance serves every request.
     */
    public static final CouponUsedErrorListener INSTANCE = new CouponUsedErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (volleyError.networkResponse == null) {
            // No server response, e.g. no connection
            timber.log.Timber.tag(CouponRepository.TAG).i("setCouponUsed: error = %s", volleyError.toString());
            return;
        }
        timber.log.Timber.tag(CouponRepository.TAG).i(AppHelpers.newBuilderWith("setCouponUsed: error = ")
            .append(volleyError.networkResponse.statusCode)
            .append(" ")
            .append(volleyError.networkResponse.headers).toString());
    }
}
