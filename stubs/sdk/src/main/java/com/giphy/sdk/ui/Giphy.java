package com.giphy.sdk.ui;

import android.content.Context;

/**
 * Stand-in for the GIPHY SDK's entry point, which can't be had here: it keeps the API key that the
 * app configures, for the picker's requests to the stand-in GIF search.
 */
public final class Giphy {
    public static final Giphy INSTANCE = new Giphy();

    public String apiKey = "";

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode) {
        this.apiKey = apiKey;
    }
}
