package b.h.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the camera-recorder library's camera handler, which can't be had here: it takes the
 * messages the app sends (2 release, 3 focus at a point, 4 and 5 flash) and keeps their state.
 */
public class a extends Handler {
    public int a_4;
    public int b_5;
    public float c;
    public float d;
    public final e recorder;
    public boolean released;
    public boolean flashOn;
    public int focusX = -1;
    public int focusY = -1;

    public a(e recorder) {
        super(Looper.getMainLooper());
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                released = true;
                if (recorder.listener != null) {
                    recorder.listener.d();
                }
                break;
            case 3:
                focusX = (int) c;
                focusY = (int) d;
                break;
            case 4:
                flashOn = !flashOn;
                break;
            default:
                break;
        }
    }
}
