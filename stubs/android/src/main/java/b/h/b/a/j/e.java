package b.h.b.a.j;

/** Stand-in for the camera-recorder library's media encoder, which can't be had here. */
public class e {
    public boolean released;

    /** Releases the encoder. */
    public void i() {
        released = true;
    }
}
