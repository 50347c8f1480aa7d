/*
 * Runnable that fills the top-earnings section of the breakdown page according to its expanded
 * flag. When collapsed it shows the secondary data set with the previous-month label; when
 * expanded it shows the main data set and hides the label.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

public final class BreakdownToggleRunnable implements Runnable {

    public final BoloActionBreakdownPage activity;

    public BreakdownToggleRunnable(BoloActionBreakdownPage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BoloActionBreakdownPage activity = this.activity;
        // earningsExpanded is only read here; this runnable leaves it unchanged.
        if (!activity.earningsExpanded) {
            activity.setTopEarnings(activity.secondaryInfo);
            activity.prevMonthEarning.setVisibility(View.VISIBLE);
        } else {
            activity.setTopEarnings(activity.boloInfo);
            activity.prevMonthEarning.setVisibility(View.INVISIBLE);
        }

    }
}
