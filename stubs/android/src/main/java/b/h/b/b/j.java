package b.h.b.b;

import android.opengl.GLSurfaceView;

/** Stand-in for the camera-recorder library's preview renderer, which can't be had here. */
public class j {
    public final GLSurfaceView l;
    public b.h.b.b.n.d filter;
    public boolean released;

    public j(GLSurfaceView view) {
        this.l = view;
        // The library draws the preview as the view's renderer; here the renderer draws nothing.
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl,
                    javax.microedition.khronos.egl.EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
