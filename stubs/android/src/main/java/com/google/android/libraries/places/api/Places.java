package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/** Stand-in for the Places SDK's entry point, which can't be had here (a Google web service). */
public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        // Skips the SDK's check that initialize ran first.
        return new PlacesClient.Unreachable();
    }
}
