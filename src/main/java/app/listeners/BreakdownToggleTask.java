/*
 * Swaps the breakdown page's total view count between the previous-month and lifetime figures and
 * shows or hides the previous-month views to match. It reads the page's viewsExpanded flag and the
 * JSON objects the response listeners stored on the page.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

public final class BreakdownToggleTask implements Runnable {

    public final BoloActionBreakdownPage breakdownPage;
    @Override
    public final void run() {
        // The flag is only read here. When collapsed, the previous-month object (secondaryInfo) is
        // shown. Until that response has parsed, secondaryInfo holds whatever it held before.
        if (!breakdownPage.viewsExpanded) {
            breakdownPage.setTotalViewCount(breakdownPage.secondaryInfo);
            breakdownPage.prevMonthViews.setVisibility(View.VISIBLE);
        } else {
            // When expanded, it falls back to the lifetime object stored by the lifetime response
            // listener.
            breakdownPage.setTotalViewCount(breakdownPage.boloInfo);
            breakdownPage.prevMonthViews.setVisibility(View.INVISIBLE);
        }
    }

    public BreakdownToggleTask(BoloActionBreakdownPage breakdownPage) {
        this.breakdownPage = breakdownPage;
    }
}
