/*
 * Handles the coupon-used reply: it reads data.coupon_code, data.user_coins_formatted and
 * data.user_coins and publishes them on the repository's one-shot events.
 */
package app.coupon.network;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CouponUsedResponseListener implements Response.Listener {
    public final CouponRepository repository;

    public CouponUsedResponseListener(CouponRepository couponRepository) {
        this.repository = couponRepository;
    }

    @Override
    public final void onResponse(Object obj) {
        CouponRepository repository = this.repository;
        String response = (String) obj;
        timber.log.Timber.tag(CouponRepository.TAG).i("setCouponUsed: onResponse:%s", response);
        try {
            // All three fields are read before any setValue, so a missing key or a malformed body
            // publishes nothing and is only printed.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            String couponCode = data.getString("coupon_code");
            String userCoinsFormatted = data.getString("user_coins_formatted");
            Long userCoins = data.getLong("user_coins");
            // Volley delivers responses on the main thread, which setValue requires.
            repository.couponCode.setValue(couponCode);
            repository.userCoins.setValue(userCoins);
            repository.userCoinsFormatted.setValue(userCoinsFormatted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
