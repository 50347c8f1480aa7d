package app.coupons;

import com.dorvovik.dorvovik.bolo_action2.RedeemedCouponsPage;

import androidx.lifecycle.Observer;
import q.u.j;
import q.u.p_2;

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
        j pagedList = (j) obj;
        timber.log.Timber.tag(redeemedCouponsPage.tag).i("pagedList= %s", pagedList);
        q.u.a differ = redeemedCouponsPage.couponsAdapter.a_4;
        if (pagedList != null) {
            // The first list fixes whether lists are contiguous; a later list of the other kind is
            // rejected.
            if (differ.f == null && differ.g == null) {
                differ.e = pagedList.i();
            } else if (pagedList.i() != differ.e) {
                throw new IllegalArgumentException("AsyncPagedListDiffer cannot handle both contiguous and non-contiguous lists.");
            }
        }
        // The bumped generation lets a stale background diff be dropped when a newer list arrives.
        int generation = ++differ.h;
        j currentList = differ.f;
        if (pagedList != currentList) {
            // A null list clears everything: the old list's callback is detached and all items are
            // reported removed.
            if (pagedList == null) {
                int removedCount = differ.a();
                j previousList = differ.f;
                if (previousList != null) {
                    previousList.p(differ.i);
                    differ.f = null;
                } else if (differ.g != null) {
                    differ.g = null;
                }
                differ.a_4.c(0, removedCount);
            } else if (currentList == null && differ.g == null) {
                differ.f = pagedList;
                pagedList.a(null, differ.i);
                differ.a_4.b(0, pagedList.size());
            } else {
                if (currentList != null) {
                    currentList.p(differ.i);
                    j previousList = differ.f;
                    // A mutable list is frozen into a snapshot so it cannot change while it is
                    // being diffed.
                    differ.g = !previousList.k() ? new p_2<>(previousList) : previousList;
                    differ.f = null;
                }
                j snapshot = differ.g;
                // A diff needs the old snapshot and no live list; any other state is an error.
                if (snapshot == null || differ.f != null) {
                    throw new IllegalStateException("must be in snapshot state to diff");
                }
                j newSnapshot = pagedList.k() ? pagedList : new p_2<>(pagedList);
                // compute the difference between both snapshots in the background
                differ.b.a.execute(new q.u.b_2(differ, snapshot, newSnapshot, generation, pagedList));
            }
        }
    }
}
