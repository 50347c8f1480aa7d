package app.coupons.redeemed.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dorvovik.dorvovik.bolo_action2.model.RedeemedCouponsData;

import java.util.List;

import q.u.g;
import q.u.h;

/**
 * Receives the first page of redeemed coupons. A null body or null data list delivers nothing, so
 * the initial load stays pending; failures are only logged.
 */
public class InitialLoadCallback implements Callback<RedeemedCouponsData> {
    public final g.c callback;

    public InitialLoadCallback(RedeemedCouponsDataSource rd,
                               g.c callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<RedeemedCouponsData> call,
                  Response<RedeemedCouponsData> response) {
        timber.log.Timber.tag("RedeemedCouponsDS").i("loadInitial: response= %s", response);
        RedeemedCouponsData redeemedCouponsResponse = response.body();
        if (redeemedCouponsResponse != null && redeemedCouponsResponse.getData() != null) {
            timber.log.Timber.tag("RedeemedCouponsDS").i("loadInitial: redeemedCouponsResponse non null");
            List data = redeemedCouponsResponse.getData();
            // The first request always asks for page 1, so the next page key is fixed at 2.
            Long nextKey = 2L;
            g.d callbackImpl = (g.d) callback;
            // Delivers the first page with no previous key and page 2 as the next key.
            if (!callbackImpl.a.a()) {
                g dataSource = callbackImpl.b;
                // Both keys are written under the source's lock so the next and previous keys
                // change together.
                synchronized (dataSource.c) {
                    dataSource.e = null;
                    dataSource.d = nextKey;
                }
                // Skipped when the callback is already invalid, so a result arriving after
                // invalidation is dropped.
                callbackImpl.a.b(new h<>(data, 0, 0, 0));
            }
        }
    }

    @Override
    public void onFailure(Call<RedeemedCouponsData> call, Throwable t) {
        timber.log.Timber.tag("RedeemedCouponsDS").i("loadInitial: onFailure= %s", t.toString());
    }
}
