/*
 * Opens the landing page the way an incoming intent would, with the video id as a string extra,
 * and waits until its adapter has an active holder. Tests can then reach the player's holder
 * directly.
 */
package com.dorvovik.dorvovik.landing;

import android.content.Intent;

import com.dorvovik.dorvovik.AppHarness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** LandingPage as a notification about a video opens it, and waiting on its lists and player. */
final class LandingHarness {
    private LandingHarness() {
    }

    /** LandingPage opened on the video, its player's holder bound. */
    static LandingPage open(int videoId) {
        LandingPage landing = Robolectric.buildActivity(LandingPage.class, new Intent(RuntimeEnvironment.getApplication(),
                LandingPage.class).putExtra("id", String.valueOf(videoId))).setup().get();
        // The wait's result is not checked, so a holder that never binds only shows up as a
        // failure in the caller.
        AppHarness.frames(() -> landing.adapter.activeHolder != null);
        return landing;
    }
}
