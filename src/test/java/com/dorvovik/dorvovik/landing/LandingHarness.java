package com.dorvovik.dorvovik.landing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvovik.dorvovik.AppHarness;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        frames(() -> landing.adapter.activeHolder != null);
        return landing;
    }

    /** Waits with the device clock going on too, so that lists lay out and bind and the player runs. */
    static boolean frames(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppHarness.waitFor(() -> false, 20);
        }
        return condition.getAsBoolean();
    }
}
