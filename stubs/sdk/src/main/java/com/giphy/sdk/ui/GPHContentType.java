package com.giphy.sdk.ui;

/**
 * Stand-in for the GIPHY SDK's content types, which can't be had here: the picker offers GIFs only.
 */
public enum GPHContentType {
    gif
}
