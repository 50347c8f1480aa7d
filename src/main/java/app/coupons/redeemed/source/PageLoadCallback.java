package app.coupons.redeemed.source;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dorvovik.dorvovik.bolo_action2.model.RedeemedCouponsData;

import java.util.List;

import q.u.g;
import q.u.h;

/**
 * Receives a later page of coupons, either after or before the current one, and records the key of
 * the page beyond it.
 */
public class PageLoadCallback implements Callback<RedeemedCouponsData> {
    public final g.a callback;

    public final g.e pageKeyHolder;

    public PageLoadCallback(RedeemedCouponsDataSource rd,
                            g.a callback,
                            g.e pageKeyHolder) {
        this.callback = callback;
        this.pageKeyHolder = pageKeyHolder;
    }

    @Override
    public void onResponse(Call<RedeemedCouponsData> call,
                  Response<RedeemedCouponsData> response) {
        RedeemedCouponsData redeemedCouponsResponse = response.body();
        timber.log.Timber.tag("RedeemedCouponsDS").i("redeemedCouponsResponse= %s", new Gson().toJson(redeemedCouponsResponse));
        if (redeemedCouponsResponse != null && redeemedCouponsResponse.getData() != null) {
            List data = redeemedCouponsResponse.getData();
            // The adjacent key is always the requested key plus one, for example page 3 after page
            // 2, whichever way the load goes.
            Long adjacentKey = (Long) pageKeyHolder.a + 1L;
            g.b_2 callbackImpl = (g.b_2) callback;
            // Stores the key of the adjacent page (next when appending, previous otherwise), then delivers the page.
            if (!callbackImpl.a.a()) {
                // Mode 1 takes the next-key branch; every other mode updates the previous key.
                if (callbackImpl.a.a == 1) {
                    g dataSource = callbackImpl.b;
                    synchronized (dataSource.c) {
                        dataSource.d = adjacentKey;
                    }
                } else {
                    g dataSource = callbackImpl.b;
                    synchronized (dataSource.c) {
                        dataSource.e = adjacentKey;
                    }
                }
                // Nothing is delivered if the body or its data is null, and a failure is only
                // logged, so that load is never answered.
                callbackImpl.a.b(new h<>(data, 0, 0, 0));
            }
        }
    }

    @Override
    public void onFailure(Call<RedeemedCouponsData> call, Throwable t) {
        timber.log.Timber.tag("RedeemedCouponsDS").i("onFailure= %s", t.toString());
    }
}
