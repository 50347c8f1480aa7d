package app.coupons.redeemed.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.coupons.redeemed.source.RedeemedCouponsDataSourceFactory;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import java.util.concurrent.Executor;

import q.u.f;
import q.u.j;

public class RedeemedCouponsViewModel extends q.p.a {
    public final LiveData<j<Coupons>> pagedCoupons;

    public RedeemedCouponsViewModel(Application application) {
        super(application);
        timber.log.Timber.tag(RedeemedCouponsViewModel.class.getSimpleName()).i("RedeemedCouponsViewModel:");

        RedeemedCouponsDataSourceFactory sourceFactory = new RedeemedCouponsDataSourceFactory();
        // Ten items per page with placeholders enabled. The second value of 5 and the trailing 10
        // are passed to the paging config as they stand.
        j.c config = new j.c(10, 5, true, 10, null);
        Executor mainExecutor = q.c.a.a.a.b;
        Executor ioExecutor = q.c.a.a.a.c;
        // Pages are fetched on the IO executor and published on the main executor.
        pagedCoupons = new f(ioExecutor, null, sourceFactory, config, mainExecutor, ioExecutor).b;
    }
}
