package app.coupons.redeemed.source;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

/**
 * Factory for coupon data sources. The live data field lets observers reach the current source
 * instance.
 */
public class RedeemedCouponsDataSourceFactory extends DataSource.Factory {
    public final MutableLiveData<RedeemedCouponsDataSource> sourceLiveData;

    public RedeemedCouponsDataSourceFactory() {
        timber.log.Timber.tag("RedeemedCouponsDSF").i("RedeemedCouponsDataSourceFactory:");
        sourceLiveData = new MutableLiveData<>();
    }
}
