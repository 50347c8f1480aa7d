package b.h.b.a;

/** Stand-in for the camera-recorder library's start-recording task, which can't be had here. */
public final class h implements Runnable {
    public final e recorder;
    public final String path;

    public h(e recorder, String path) {
        this.recorder = recorder;
        this.path = path;
    }

    @Override
    public void run() {
        recorder.start(path);
    }
}
