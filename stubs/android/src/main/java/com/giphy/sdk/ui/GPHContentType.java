package com.giphy.sdk.ui;

/** Stand-in for the GIPHY SDK's content types, which can't be had here. */
public enum GPHContentType {
    gif, sticker, text, emoji, recents, clips
}
