package o;

import java.util.ArrayList;

/** Stand-in for the FFmpeg helper library's input video, which can't be had here. */
public class d {
    /** The video's path. */
    public final String a;
    /** Pictures drawn over it. */
    public final ArrayList<b_2> b = new ArrayList<>();

    public d(String path) {
        this.a = path;
    }
}
