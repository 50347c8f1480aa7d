package com.giphy.sdk.core.models.enums;

/**
 * Stand-in for the GIPHY SDK's media types, which can't be had here: the picker returns GIFs only.
 */
public enum MediaType {
    gif
}
