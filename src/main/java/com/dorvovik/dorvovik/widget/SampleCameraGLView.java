/*
 * GLSurfaceView that registers itself as its own touch listener. On a finger-down event, and only
 * when a CameraTouchListener is set, it reaches the camera recorder through that listener's
 * activity. It then copies the view size and touch coordinates into fields of the recorder's
 * handler and queues message 3. It never consumes the touch.
 */
package com.dorvovik.dorvovik.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import b.h.b.a.a;
import b.h.b.a.e;

public class SampleCameraGLView extends GLSurfaceView implements View.OnTouchListener {
    /**
     * Null by default, and when null, touches are ignored. The object is cast in onTouch, so its
     * runtime type matters.
     */
    public SampleCameraGLView.CameraTouchListener touchListener;

    public SampleCameraGLView(Context context) {
        // Delegates with null attributes so that both construction paths register the touch
        // listener.
        this(context, null);
    }

    public SampleCameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled; every other action goes straight to the final return.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    // The listener must be a app.listeners.CameraTouchListener; any other
                    // implementation throws ClassCastException here.
                    e camera = ((app.listeners.CameraTouchListener) touchListener).activity.cameraRecorder;
                    // Either a missing recorder or a missing handler quietly drops the touch.
                    if (camera != null) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        a cameraHandler = camera.d;
                        if (cameraHandler != null) {
                            // hand the touch point and view size to the camera handler thread
                            cameraHandler.a_4 = width;
                            cameraHandler.b_5 = height;
                            cameraHandler.c = x;
                            cameraHandler.d = y;
                            // obtainMessage(3) takes a Message with what = 3 from the pool, and
                            // the handler decides what that code does.
                            cameraHandler.sendMessage(cameraHandler.obtainMessage(3));
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                    // still runs.
                    return false;
                }
        }

        return false;
    }


    public void setTouchListener(SampleCameraGLView.CameraTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Declares no methods; it only types the listener field and the setter.
     */
    public interface CameraTouchListener {

    }



}
