/*
 * Drives the page's expand and collapse from a list's scrolling. When a fling starts settling, the
 * list expands if it is collapsed, its last item is visible and not every item fits on screen.
 * Otherwise it collapses if it is expanded and the first item is visible. While scrolling in the
 * expanded state, the see-more button is hidden once the last item is visible.
 */
package app.live.room

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

class ScrollStateListener(val page: LivePage, val manager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)


        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            timber.log.Timber.tag("KickRuleAgora").i("handleScrollListener onScrollStateChanged !")


            var isLastItemVisible = false
            // The last item counts as visible when the last visible position equals itemCount - 1.
            // With 10 items, position 9 must be on screen.
            if (manager != null) {
                isLastItemVisible =
                    manager.findLastVisibleItemPosition() == manager.itemCount.minus(1)
            }

            var isFirstItemVisible = false
            if (manager != null) {
                isFirstItemVisible =
                    manager.findFirstVisibleItemPosition() == 0
            }
            var isMoreThanView = false
            // childCount counts the attached item views. When it differs from itemCount, some
            // items are off screen, and this is required before expanding.
            if (manager != null) {
                isMoreThanView =
                    manager.childCount != manager.itemCount
            }

            timber.log.Timber.tag("KickRuleAgora").i("handleScrollListener canExpand expanded= ${page.isExpanded} || isLastItemVisible= $isLastItemVisible || isMoreThanView= $isMoreThanView || isFirstItemVisible= $isFirstItemVisible")


            // Expanding needs all three conditions. isFirstItemVisible is only logged on this
            // path.
            if (!page.isExpanded
                && isLastItemVisible
                && isMoreThanView
            ) {
                page.expand()
            } else {


                // The visibility checks are computed again from the same manager before deciding
                // whether to collapse.
                isLastItemVisible = false
                if (manager != null) {
                    isLastItemVisible =
                        manager.findLastVisibleItemPosition() == manager.itemCount.minus(1)
                }

                isFirstItemVisible = false
                if (manager != null) {
                    isFirstItemVisible =
                        manager.findFirstVisibleItemPosition() == 0
                }
                isMoreThanView = false
                if (manager != null) {
                    isMoreThanView =
                        manager.childCount != manager.itemCount
                }

                timber.log.Timber.tag("KickRuleAgora").i("handleScrollListener canCollapse expanded= ${page.isExpanded} || isLastItemVisible= $isLastItemVisible || isMoreThanView= $isMoreThanView || isFirstItemVisible= $isFirstItemVisible")


                // Collapsing only needs the page to be expanded and position 0 to be visible. The
                // other flags are only logged.
                if (page.isExpanded && isFirstItemVisible
                ) {
                    page.collapse()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val totalItemCount = layoutManager?.itemCount
        val lastVisible = layoutManager?.findLastVisibleItemPosition()

        timber.log.Timber.tag("KickRuleAgora").i("handleScrollListener onScrolled totalItemCount= $totalItemCount || lastVisible= $lastVisible || expanded = ${page.isExpanded}")

        // With 10 items, lastVisible 9 plus 1 equals totalItemCount, so the see-more button is
        // hidden. Nothing in this listener shows it again.
        if (page.isExpanded && (totalItemCount == lastVisible?.plus(1))) {
            if (page.findViewById<TextView>(R.id.btn_see_more).visibility == View.VISIBLE) {
                page.findViewById<TextView>(R.id.btn_see_more).visibility = View.GONE
            }
        }
    }
}
