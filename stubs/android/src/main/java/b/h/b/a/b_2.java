package b.h.b.a;

/** Stand-in for the camera-recorder library's recording listener, which can't be had here. */
public interface b_2 {
    /** Recording has started. */
    void a();

    /** Recording has ended and its file is complete. */
    void b();

    /** The camera is open; tells whether it has a flash. */
    default void c(boolean flashSupported) {
    }

    /** The camera was released. */
    default void d() {
    }
}
