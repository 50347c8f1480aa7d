/*
 * Maps a single Gravity edge constant to a small index.
 */
package app.util;

import android.view.Gravity;

/**
 * Numbers a screen edge, given as a Gravity value: 0 top, 1 left, 2 right, 3 bottom, -1 for
 * anything else.
 */
public final class EdgeHelper {
    private EdgeHelper() {
    }

    public static int toIndex(int edge) {
        // Only exact values match. Combined values such as TOP|LEFT, and START or END, fall
        // through to -1.
        switch (edge) {
            case Gravity.TOP:
                return 0;
            case Gravity.LEFT:
                return 1;
            case Gravity.RIGHT:
                return 2;
            case Gravity.BOTTOM:
                return 3;
            default:
                return -1;
        }
    }
}
