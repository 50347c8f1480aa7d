package b.h.b.b;

/** Stand-in for the camera-recorder library's set-filter task, which can't be had here. */
public final class i implements Runnable {
    public final j renderer;
    public final b.h.b.b.n.d filter;

    public i(j renderer, b.h.b.b.n.d filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
