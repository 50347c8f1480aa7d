package b.h.b.a.j;

/** Stand-in for the camera-recorder library's muxer with its video and audio encoders. */
public class f {
    public final String path;
    public e e = new e();
    public e f = new e();

    public f(String path) {
        this.path = path;
    }

    public void stop() {
        if (e != null) {
            e.i();
        }
        if (f != null) {
            f.i();
        }
    }
}
