package com.google.android.libraries.places.api.model;

import java.util.List;

/** Stand-in for the Places SDK's address parts, which can't be had here. */
public final class AddressComponents {
    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
