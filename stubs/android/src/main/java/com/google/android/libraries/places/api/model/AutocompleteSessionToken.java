package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Stand-in for the Places SDK's session token, which can't be had here. */
public final class AutocompleteSessionToken {
    public final String id;

    private AutocompleteSessionToken(String id) {
        this.id = id;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }
}
