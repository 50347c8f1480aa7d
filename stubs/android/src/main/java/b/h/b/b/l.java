package b.h.b.b;

/** Stand-in for the camera-recorder library's renderer release task, which can't be had here. */
public final class l implements Runnable {
    public final j renderer;

    public l(j renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.released = true;
    }
}
