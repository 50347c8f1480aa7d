/*
 * Declares the coupon-listing endpoint as a GET that sends the caller's Authorization header and a
 * page number, and returns a deferred call.
 */
package app.coupons.redeemed.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import com.dorvovik.dorvovik.bolo_action2.model.RedeemedCouponsData;

public interface CouponsApi {
    @GET("get_user_coupons/")
    Call<RedeemedCouponsData> getUserCoupons(
            @Header("Authorization") String authHeader,
            @Query("page") long page
    );
}
