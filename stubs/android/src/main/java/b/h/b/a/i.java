package b.h.b.a;

import android.app.Activity;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

/** Stand-in for the camera-recorder library's recorder builder, which can't be had here. */
public class i {
    public GLSurfaceView a;
    public int b;
    public Resources c;
    public Activity d;
    public b_2 e;
    public int f = 720;
    public int g = 1280;
    public int h = 1280;
    public int i = 720;
    public b.h.b.b.n.d j;

    public i(Activity activity, GLSurfaceView view) {
        this.d = activity;
        this.a = view;
        this.c = activity.getResources();
    }
}
