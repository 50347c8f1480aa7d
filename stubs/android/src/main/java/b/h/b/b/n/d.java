package b.h.b.b.n;

/** Stand-in for the camera-recorder library's GL filter, which can't be had here: it keeps a name. */
public class d {
    public final String name;

    public d(String name) {
        this.name = name;
    }
}
