/*
 * Runnable that refreshes the player UI every second. It stores the playback position in
 * pendingTime, moves the video holder's seek bar and writes a remaining-time label to either the
 * sponsored holder or the video holder. Scheduling goes through landingPage.handler with
 * landingPage.nextRunnable, which is removed first. If the adapter or player is null, or an
 * exception is caught, nextRunnable is not posted again, so the updates stop until something posts
 * it.
 */
package app.landing;

import android.widget.Button;

import com.dorvovik.dorvovik.landing.LandingPage;

public final class PlayerProgressUpdater implements Runnable {
    public final LandingPage landingPage;

    public PlayerProgressUpdater(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void run() {
        final LandingPage landingPage = this.landingPage;
        // Removing first means an early call does not leave a second pending copy of nextRunnable.
        landingPage.handler.removeCallbacks(landingPage.nextRunnable);
        if (landingPage.adapter != null && landingPage.player != null) {
            landingPage.pendingTime = landingPage.player.getCurrentPosition();
            try {
                // The seek bar is driven only for the regular video holder; while a sponsored
                // holder is active it is left unchanged.
                if (landingPage.adapter.activeSponsoredHolder == null) {
                    landingPage.adapter.activeHolder.seekBar.setMax((int) landingPage.player.getDuration());
                    landingPage.adapter.activeHolder.seekBar.setProgress((int) landingPage.player.getCurrentPosition());
                }
                // Whole seconds: 125500 ms becomes 125.
                final long durationSeconds = landingPage.player.getDuration() / 1000L;
                final long positionSeconds = landingPage.player.getCurrentPosition() / 1000L;
                // Remaining seconds: a duration of 125 and a position of 40 give 85, which shows
                // below as 01:25.
                final int abs = Math.abs((int) (durationSeconds - positionSeconds));
                if (abs == 1511828489) {
                    landingPage.handler.postDelayed(landingPage.nextRunnable, 1000L);
                    return;
                }
                String timeLabel;
                if (abs == 0) {
                    timeLabel = String.format("%02d:%02d", (int) (durationSeconds / 60L), (int) (positionSeconds % 60L));
                }
                else {
                    timeLabel = String.format("%02d:%02d", abs / 60, abs % 60);
                }
                timber.log.Timber.tag("popularVideoPl").i("playerAdapter.getCurrent_ad_view_holder() " + landingPage.adapter.activeSponsoredHolder + " " + timeLabel);
                if (landingPage.adapter.activeSponsoredHolder != null) {
                    timber.log.Timber.tag("popularVideoPl").i("playerAdapter.getCurrent_ad_view_holder() " + landingPage.adapter.activeSponsoredHolder.durationView + " " + timeLabel);
                    landingPage.adapter.activeSponsoredHolder.durationView.setText(timeLabel);
                    final Button ctaButton = landingPage.adapter.activeSponsoredHolder.firstButton;
                    // A button with a non-null tag gets a countdown update from the current
                    // position in seconds; untagged buttons are left alone.
                    if (ctaButton.getTag() != null) {
                        landingPage.updateCountdown(ctaButton, positionSeconds);
                    }
                    final Button secondButton = landingPage.adapter.activeSponsoredHolder.secondButton;
                    if (secondButton.getTag() != null) {
                        landingPage.updateCountdown(secondButton, positionSeconds);
                    }
                }
                else {
                    landingPage.adapter.activeHolder.durationView.setText(timeLabel);
                }
                // Rescheduled only after the label update succeeds; an exception above skips this
                // line.
                landingPage.handler.postDelayed(landingPage.nextRunnable, 1000L);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
