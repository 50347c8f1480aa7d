/*
 * Creates a fresh redeemed-coupons data source each time the paging library asks for one, and
 * posts it to a LiveData so observers can reach the current source.
 */
package app.coupons.redeemed.source;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

public class RedeemedCouponsDataSourceFactory extends DataSource.Factory<Long, Coupons> {
    public final MutableLiveData<RedeemedCouponsDataSource> sourceLiveData;

    public RedeemedCouponsDataSourceFactory() {
        timber.log.Timber.tag("RedeemedCouponsDSF").i("RedeemedCouponsDataSourceFactory:");
        sourceLiveData = new MutableLiveData<>();
    }

    @Override
    public DataSource<Long, Coupons> create() {
        RedeemedCouponsDataSource source = new RedeemedCouponsDataSource();
        // postValue delivers the value later on the main thread, so create can safely be called
        // from a background thread.
        sourceLiveData.postValue(source);
        return source;
    }
}
