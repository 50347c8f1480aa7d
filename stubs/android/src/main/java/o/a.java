package o;

import java.util.ArrayList;

/** Stand-in for the FFmpeg helper library's command list, which can't be had here. */
public class a extends ArrayList<String> {
    /** Appends each non-empty word. */
    public a c(String[] words) {
        for (String w : words) {
            if (w != null && !w.isEmpty()) {
                add(w);
            }
        }
        return this;
    }
}
