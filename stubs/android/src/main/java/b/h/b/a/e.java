package b.h.b.a;

import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the camera-recorder library's recorder, which can't be had here (a camera is a
 * device). It keeps the state that the app reads and writes, and a started recording leaves the
 * file that the app then works on; no frames are captured.
 */
public class e {
    /** The GL side; filters are queued on its view. */
    public b.h.b.b.j a_4;
    /** Set by the app once a recording was started. */
    public boolean c;
    public a d;
    /** Whether the camera has a flash. */
    public boolean f;
    /** The encoders of the running recording, or null. */
    public b.h.b.a.j.f g;
    public final b_2 listener;
    public final GLSurfaceView view;
    public final int outputWidth;
    public final int outputHeight;
    public final int cameraId;
    public String outputPath;
    public boolean recording;

    public e(b_2 listener, GLSurfaceView view, int outputWidth, int outputHeight, int previewWidth,
             int previewHeight, int cameraId, boolean flipHorizontal, boolean flipVertical,
             boolean mute, CameraManager cameraManager, boolean landscape, int rotation,
             boolean recordNoFilter) {
        this.listener = listener;
        this.view = view;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.cameraId = cameraId;
        // only the back camera (lens 2; 1 is the front) has a flash
        this.f = cameraId == 2;
        this.a_4 = new b.h.b.b.j(view);
        this.d = new a(this);
        final boolean flash = f;
        d.post(() -> {
            if (listener != null) {
                listener.c(flash);
            }
        });
    }

    /** Starts recording into the given file. */
    public void start(String path) {
        outputPath = path;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        g = new b.h.b.a.j.f(path);
        recording = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** Stops the running recording, if any. */
    public void b() {
        if (!recording) {
            return;
        }
        recording = false;
        if (g != null) {
            g.stop();
        }
        if (listener != null) {
            listener.b();
        }
    }
}
