package app.coupons.redeemed.source;

import q.p.a0_2;
import q.u.e;

/**
 * Factory for coupon data sources. The live data field lets observers reach the current source
 * instance.
 */
public class RedeemedCouponsDataSourceFactory extends e.a {
    public final a0_2<RedeemedCouponsDataSource> sourceLiveData;

    public RedeemedCouponsDataSourceFactory() {
        timber.log.Timber.tag("RedeemedCouponsDSF").i("RedeemedCouponsDataSourceFactory:");
        sourceLiveData = new a0_2<>();
    }
}
