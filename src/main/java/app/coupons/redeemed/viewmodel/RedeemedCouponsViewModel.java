/*
 * Exposes the redeemed coupons as a LiveData of paged lists, built from a new data-source factory
 * with pages of 10, a prefetch distance of 5 and placeholders enabled.
 */
package app.coupons.redeemed.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.coupons.redeemed.source.RedeemedCouponsDataSourceFactory;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import java.util.concurrent.Executor;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class RedeemedCouponsViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Observers get a new PagedList each time the factory creates a new data source.
     */
    public final LiveData<PagedList<Coupons>> pagedCoupons;

    public RedeemedCouponsViewModel(Application application) {
        super(application);
        timber.log.Timber.tag(RedeemedCouponsViewModel.class.getSimpleName()).i("RedeemedCouponsViewModel:");

        RedeemedCouponsDataSourceFactory sourceFactory = new RedeemedCouponsDataSourceFactory();
        // The initial hint of 10 matches the page size, but the data source ignores requested
        // sizes and always fetches by page number.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(5).setEnablePlaceholders(true).setInitialLoadSizeHint(10).build();
        Executor mainExecutor = androidx.arch.core.executor.ArchTaskExecutor.getMainThreadExecutor();
        Executor ioExecutor = androidx.arch.core.executor.ArchTaskExecutor.getIOThreadExecutor();
        // Pages are fetched on the IO executor and published on the main executor.
        pagedCoupons = new LivePagedListBuilder<>(sourceFactory, config).setFetchExecutor(ioExecutor).build();
    }
}
