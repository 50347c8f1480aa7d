package o;

/** Stand-in for the FFmpeg helper library's editor, which can't be had here. */
public final class c {
    private c() {
    }

    /**
     * Turns the stream choice 1 (video), 2 (audio) or 3 (both) into the index 0, 1 or 2 that the
     * speed change switches on.
     */
    public static int n(int streams) {
        return streams - 1;
    }
}
