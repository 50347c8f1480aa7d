/*
 * Runnable that sets the page's video count display from its vidsExpanded flag. When the flag is
 * false it counts from secondaryInfo and shows prevMonthVid; when true it counts from boloInfo and
 * hides that view.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

public final class ActionBreakdownToggleTask implements Runnable {
    public final BoloActionBreakdownPage page;

    public ActionBreakdownToggleTask(final BoloActionBreakdownPage boloActionBreakdownPage) {
page = boloActionBreakdownPage;
    }

    @Override
    public void run() {

        if (!page.vidsExpanded) {
            page.setTotalVideoCount(page.secondaryInfo);
            page.prevMonthVid.setVisibility(View.VISIBLE);
        } else {
            page.setTotalVideoCount(page.boloInfo);
            page.prevMonthVid.setVisibility(View.INVISIBLE);
        }
    }
}
