/*
 * Handles the reply to the first-page coupon request. When the body and its data list are both
 * present, it hands the list to the paging library's initial callback with no previous key and
 * page 2 as the next key. A missing body, missing data or network failure is only logged, and the
 * initial callback is then never called.
 */
package app.coupons.redeemed.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dorvovik.dorvovik.bolo_action2.model.RedeemedCouponsData;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import java.util.List;

import androidx.paging.PageKeyedDataSource;

public class InitialLoadCallback implements Callback<RedeemedCouponsData> {
    /**
     * Supplied by the paging library for this one initial load.
     */
    public final PageKeyedDataSource.LoadInitialCallback<Long, Coupons> callback;

    public InitialLoadCallback(RedeemedCouponsDataSource rd,
                               PageKeyedDataSource.LoadInitialCallback<Long, Coupons> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<RedeemedCouponsData> call,
                  Response<RedeemedCouponsData> response) {
        timber.log.Timber.tag("RedeemedCouponsDS").i("loadInitial: response= %s", response);
        RedeemedCouponsData redeemedCouponsResponse = response.body();
        if (redeemedCouponsResponse != null && redeemedCouponsResponse.getData() != null) {
            timber.log.Timber.tag("RedeemedCouponsDS").i("loadInitial: redeemedCouponsResponse non null");
            List<Coupons> data = redeemedCouponsResponse.getData();
            // Fixed at 2 because loadInitial in RedeemedCouponsDataSource always requests page 1.
            Long nextKey = 2L;
            // Delivers the first page with no previous key and page 2 as the next key.
            callback.onResult(data, null, nextKey);
        }
    }

    @Override
    public void onFailure(Call<RedeemedCouponsData> call, Throwable t) {
        timber.log.Timber.tag("RedeemedCouponsDS").i("loadInitial: onFailure= %s", t.toString());
    }
}
