package b.h.b.b;

import android.opengl.GLSurfaceView;

/** Stand-in for the camera-recorder library's preview renderer, which can't be had here. */
public class j {
    public final GLSurfaceView l;
    public b.h.b.b.n.d filter;
    public boolean released;

    public j(GLSurfaceView view) {
        this.l = view;
    }
}
