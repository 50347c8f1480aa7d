package com.giphy.sdk.core.models.enums;

/** Stand-in for the GIPHY SDK's media types, which can't be had here. */
public enum MediaType {
    gif, sticker, text, emoji, video
}
