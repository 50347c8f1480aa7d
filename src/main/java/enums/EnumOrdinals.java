/*
 * Maps a 1-based stored number to a 0-based ordinal: 3 gives 2, and 0 gives -1.
 */
package enums;

/** Turns an enum value kept as a number from 1 (1 is the first constant) into its ordinal. */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
