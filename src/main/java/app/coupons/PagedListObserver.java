package app.coupons;

import com.dorvovik.dorvovik.bolo_action2.RedeemedCouponsPage;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

/**
 * Hands each new paged coupon list to the adapter's differ and updates or diffs the shown items.
 */
public final class PagedListObserver implements Observer {

    public final RedeemedCouponsPage page;

    public PagedListObserver(RedeemedCouponsPage redeemedCouponsPage) {
        this.page = redeemedCouponsPage;
    }

    @Override
    public final void onChanged(Object obj) {
        RedeemedCouponsPage redeemedCouponsPage = this.page;
        PagedList<Coupons> pagedList = (PagedList<Coupons>) obj;
        timber.log.Timber.tag(redeemedCouponsPage.tag).i("pagedList= %s", pagedList);
        // The adapter's differ shows the first list at once and diffs each later one in the
        // background; a null list clears everything.
        redeemedCouponsPage.couponsAdapter.submitList(pagedList);
    }
}
