/*
 * Handles the reply to a later page request and serves both backward and forward loads. It logs
 * the body as JSON. When the body and its data list are present, it delivers the list with the
 * requested page key plus one as the adjacent key. Missing bodies and failures are only logged, so
 * the load callback is not called for them.
 */
package app.coupons.redeemed.source;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dorvovik.dorvovik.bolo_action2.model.RedeemedCouponsData;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import java.util.List;

import androidx.paging.PageKeyedDataSource;

public class PageLoadCallback implements Callback<RedeemedCouponsData> {
    public final PageKeyedDataSource.LoadCallback<Long, Coupons> callback;

    /**
     * Holds the request's params; only their key is read, to compute the adjacent key.
     */
    public final PageKeyedDataSource.LoadParams<Long> pageKeyHolder;

    public PageLoadCallback(RedeemedCouponsDataSource rd,
                            PageKeyedDataSource.LoadCallback<Long, Coupons> callback,
                            PageKeyedDataSource.LoadParams<Long> pageKeyHolder) {
        this.callback = callback;
        this.pageKeyHolder = pageKeyHolder;
    }

    @Override
    public void onResponse(Call<RedeemedCouponsData> call,
                  Response<RedeemedCouponsData> response) {
        RedeemedCouponsData redeemedCouponsResponse = response.body();
        timber.log.Timber.tag("RedeemedCouponsDS").i("redeemedCouponsResponse= %s", new Gson().toJson(redeemedCouponsResponse));
        if (redeemedCouponsResponse != null && redeemedCouponsResponse.getData() != null) {
            List<Coupons> data = redeemedCouponsResponse.getData();
            // For example, a request for page 3 yields adjacent key 4, whichever direction was
            // loaded.
            Long adjacentKey = pageKeyHolder.key + 1L;
            callback.onResult(data, adjacentKey);
        }
    }

    @Override
    public void onFailure(Call<RedeemedCouponsData> call, Throwable t) {
        timber.log.Timber.tag("RedeemedCouponsDS").i("onFailure= %s", t.toString());
    }
}
