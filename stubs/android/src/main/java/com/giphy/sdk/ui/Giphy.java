package com.giphy.sdk.ui;

import android.content.Context;

/** Stand-in for the GIPHY SDK's entry point, which can't be had here: it only keeps the key it is given. */
public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();

    private String apiKey;

    private Giphy() {
    }

    /**
     * Ignores context and verificationMode, which the SDK uses.
     */
    public void configure(Context context, String apiKey, boolean verificationMode) {
        this.apiKey = apiKey;
    }

    /** The key given, which the picker's searches send. */
    public String apiKey() {
        return apiKey;
    }

    public boolean isConfigured() {
        return apiKey != null;
    }
}
