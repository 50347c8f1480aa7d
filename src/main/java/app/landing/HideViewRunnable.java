/*
 * Runnable, posted with a delay, that hides duplicateText; it only changes visibility, so running
 * it when the note is already gone changes nothing.
 */
package app.landing;

import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Hides the "already commented" note a second after it was shown.
 */
public final class HideViewRunnable implements Runnable {
    public final LandingPage landingPage;

    public HideViewRunnable(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public void run() {
        landingPage.duplicateText.setVisibility(View.GONE);
    }
}
