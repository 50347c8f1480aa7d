/*
 * Volley string request that marks a coupon as used. It adds the stored access token as an
 * Authorization header and sends coupon_id as a form parameter. The listeners passed to the
 * constructor handle the outcome.
 */
package app.coupon.network;

import app.util.helpers.AppHelpers;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class CouponUsedRequest extends com.android.volley.toolbox.StringRequest {

    public final int couponId;

    public CouponUsedRequest(
            CouponRepository repository,
            int method,
            String url,
            Response.Listener listener,
            Response.ErrorListener errorListener,
            int couponId) {
        super(method, url, listener, errorListener);
        this.couponId = couponId;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read when Volley builds the headers; a missing or empty token means the
        // request carries no Authorization header.
        String accessToken = (String) Paper.book().read("access_token");
        timber.log.Timber.tag(CouponRepository.TAG).i("getHeaders: has token = %s", accessToken != null);
        HashMap<String, String> headers = new HashMap<>();
        if (accessToken != null && !accessToken.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", accessToken, headers, "Authorization");
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley sends these params as the form body for POST and PUT requests; for example,
        // couponId 42 gives coupon_id=42.
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put("coupon_id", String.valueOf(couponId));
        timber.log.Timber.tag(CouponRepository.TAG).i("setCouponUsed: getParams: %s", formParams);
        return formParams;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // Only logs the response, then lets StringRequest decode the body.
        timber.log.Timber.tag(CouponRepository.TAG).i("parseNetworkResponse = %s", response);
        int statusCode = response.statusCode;
        return super.parseNetworkResponse(response);
    }
}
