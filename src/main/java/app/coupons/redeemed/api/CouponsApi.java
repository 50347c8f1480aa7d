package app.coupons.redeemed.api;

import retrofit2.Call;
import c0.f0.f;
import c0.f0.i;
import c0.f0.t_2;

import com.dorvovik.dorvovik.bolo_action2.model.RedeemedCouponsData;

/**
 * Fetches one page of the user's coupons. The page number goes in the "page" query parameter.
 */
public interface CouponsApi {
    @f("get_user_coupons/")
    Call<RedeemedCouponsData> getUserCoupons(
            @i("Authorization") String authHeader,
            @t_2("page") long page
    );
}
