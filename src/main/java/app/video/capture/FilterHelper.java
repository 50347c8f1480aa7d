/*
 * Turns a FilterType into a lowercase string key, and turns a key back into a b.h.b.b.n.d built
 * from that key.
 */
package app.video.capture;

import android.content.Context;

import app.video.capture.effects.filters.FilterType;

import java.util.Locale;

/** Maps a camera filter to the recorder's filter. */
public final class FilterHelper {
    private FilterHelper() {
    }

    /** The filter's key, its name in lower case. */
    public static String toKey(FilterType type) {
        // Locale.US keeps the keys the same whatever the device locale is; GRAY_SCALE gives
        // "gray_scale".
        return type.name().toLowerCase(Locale.US);
    }

    /** The recorder's filter for a key; an unknown key gives the plain camera. */
    public static b.h.b.b.n.d resolve(String key, Context context) {
        // The key is matched against every FilterType, and a null or unknown key uses DEFAULT's
        // key, "default".
        for (FilterType type : FilterType.values()) {
            if (toKey(type).equals(key)) {
                return new b.h.b.b.n.d(key);
            }
        }
        return new b.h.b.b.n.d(toKey(FilterType.DEFAULT));
    }
}
