/*
 * Pages a user's redeemed coupons from the server by page number. Each instance reuses a static
 * Retrofit client with a Moshi converter, building it if none exists yet, and creates the coupon
 * API from it. It reads the stored access token once to form a Bearer header. Loads run
 * asynchronously: the initial load always requests page 1 and replies through InitialLoadCallback,
 * while backward and forward loads request the key the paging library passes and reply through
 * PageLoadCallback.
 */
package app.coupons.redeemed.source;

import retrofit2.Retrofit;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import app.coupons.redeemed.api.CouponsApi;
import app.util.helpers.AppHelpers;

import io.paperdb.Paper;

import androidx.paging.PageKeyedDataSource;

public class RedeemedCouponsDataSource extends PageKeyedDataSource<Long, Coupons> {
    /** The client shared by every instance, built by the first one. */
    public static Retrofit sharedRetrofit;
    /**
     * Stays empty when no non-empty token is stored at construction time, and is not refreshed
     * later in the instance's life.
     */
    public String authHeader = "";
    public final CouponsApi api;

    public RedeemedCouponsDataSource() {
        timber.log.Timber.tag("RedeemedCouponsDS").i("RedeemedCouponsDataSource:");
        // Builds the shared client once.
        if (sharedRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("https://www.service.example/api/v1/");
            retrofit2.converter.moshi.MoshiConverterFactory converterFactory = retrofit2.converter.moshi.MoshiConverterFactory.create();
            builder.addConverterFactory(converterFactory);
            sharedRetrofit = builder.build();
        }
        api = sharedRetrofit.create(CouponsApi.class);

        // Read once per instance, so a token saved after this point is only picked up by a new
        // data source.
        String token = (String) Paper.book().read("access_token");
        if (token != null && !token.isEmpty()) {
            authHeader = AppHelpers.concatTwo("Bearer ", token);
            timber.log.Timber.tag("RedeemedCouponsDS").i("RedeemedCouponsDataSource: token set");
        }
    }

    @Override
    public void loadInitial(LoadInitialParams<Long> params, LoadInitialCallback<Long, Coupons> callback) {
        api.getUserCoupons(authHeader, 1L).enqueue(new InitialLoadCallback(this, callback));
    }

    @Override
    public void loadBefore(LoadParams<Long> params, LoadCallback<Long, Coupons> callback) {
        api.getUserCoupons(authHeader, params.key).enqueue(new PageLoadCallback(this, callback, params));
    }

    @Override
    public void loadAfter(LoadParams<Long> params, LoadCallback<Long, Coupons> callback) {
        api.getUserCoupons(authHeader, params.key).enqueue(new PageLoadCallback(this, callback, params));
    }
}
