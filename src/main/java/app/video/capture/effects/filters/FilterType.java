/*
 * Each constant's ordinal is the action index that CameraUiHandler uses, and its lowercased name
 * is FilterHelper's key. Reordering or renaming the constants therefore changes both.
 */
package app.video.capture.effects.filters;

/** The camera's filters, in the order that a swipe steps through them; DEFAULT shows no effect. */
public enum FilterType {
    DEFAULT,
    GRAY_SCALE,
    SEPIA,
    INVERT,
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    GAMMA,
    HUE,
    SATURATION,
    VIGNETTE,
    POSTERIZE,
    PIXELATION,
    SHARPEN,
    SOLARIZE,
    MONOCHROME,
    WARM,
    COOL,
    HAZE,
    TONE,
    BLUR,
    HALFTONE
}
