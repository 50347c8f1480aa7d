package com.google.android.libraries.places.api.model;

/** Stand-in for the Places SDK's kinds of place, which can't be had here. */
public enum TypeFilter {
    ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS
}
