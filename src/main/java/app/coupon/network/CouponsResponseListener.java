/*
 * Handles one page of the coupon list. The top-level video_url, user_coins and
 * user_coins_formatted go to the repository's events. Each item of data is parsed with
 * FeedJsonParser and appended to repository.coupons, then the paging state advances.
 */
package app.coupon.network;

import app.util.FeedJsonParser;

import com.android.volley.Response;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class CouponsResponseListener implements Response.Listener {
    public final CouponRepository repository;

    public CouponsResponseListener(CouponRepository couponRepository) {
        this.repository = couponRepository;
    }

    /**
     * Parses one page of coupons; a JSON error drops the whole page and clears loading so that
     * a later fetch can try again.
     */
    @Override
    public final void onResponse(Object obj) {
        CouponRepository repository = this.repository;
        String response = (String) obj;
        timber.log.Timber.tag(CouponRepository.TAG).d("fetchCoupons: onResponse: %s", response);
        try {
            JSONObject object = new JSONObject(response);
            String videoUrl = JsonUtils.getJsonString(object, "video_url");
            // These three values are published before data is read, so they still go out when the
            // array is missing or malformed.
            repository.videoUrl.setValue(videoUrl);
            long userCoins = JsonUtils.getJsonLong(object, "user_coins");
            repository.userCoins.setValue(userCoins);
            String userCoinsFormatted = JsonUtils.getJsonString(object, "user_coins_formatted");
            repository.userCoinsFormatted.setValue(userCoinsFormatted);
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                // Items appended before a failing item stay in repository.coupons, but
                // couponsLiveData is not set for that page.
                Coupons coupons = FeedJsonParser.parseCoupon(data.getJSONObject(i));
                repository.coupons.add(coupons);
            }
            repository.couponsLiveData.setValue(repository.coupons);
            // Example: page 2 with 8 items moves page to 3 and clears loading. An empty page sets
            // endReached and leaves page and loading unchanged.
            if (data.length() <= 0) {
                repository.endReached = true;
            } else {
                repository.page++;
                repository.loading = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            repository.loading = false;
        }
    }
}
