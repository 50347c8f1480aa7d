/*
 * Runnable that fills the video playtime section of the breakdown page according to its expanded
 * flag. When collapsed it shows the secondary data set with the previous-month label; when
 * expanded it shows the main data set and hides the label.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

public final class BreakdownPagerRunnable implements Runnable {

    public final BoloActionBreakdownPage activity;

    public BreakdownPagerRunnable(BoloActionBreakdownPage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BoloActionBreakdownPage activity = this.activity;
        // The flag is only read here; this runnable never changes playtimeExpanded itself.
        if (!activity.playtimeExpanded) {
            activity.setVideoPlaytime(activity.secondaryInfo);
            activity.prevMonthPlaytime.setVisibility(View.VISIBLE);
        } else {
            activity.setVideoPlaytime(activity.boloInfo);
            activity.prevMonthPlaytime.setVisibility(View.INVISIBLE);
        }

    }
}
