/*
 * A focusable image marker that forwards drawing, focus, D-pad keys and touch gestures to a single
 * MarkerListener, which does the actual moving. Holding a left or right key moves the marker in
 * growing steps: pressCount counts key-downs since the last key-up and sets the step size.
 */
package com.dorvovik.dorvovik.customAudioViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class MarkerView extends AppCompatImageView {
    public int pressCount;
    public MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is focusable so it can receive D-pad key events.
        setFocusable(true);
        pressCount = 0;
        listener = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener is told after every draw, once the image is on the canvas.
        if (listener != null) {
            listener.onDrawn();
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            if (listener != null) {
                listener.onFocused(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        pressCount++;
        // The step grows with the square root of the hold length, using integer division: presses
        // 1 to 5 give 1, presses 6 to 15 give 2, and presses 16 to 29 give 3.
        int count = (int)Math.sqrt(1 + pressCount / 2);
        // Without a listener, the keys fall through to the default handling.
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMoveLeft(this, count);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMoveRight(this, count);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onCenterPressed(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up resets the step size to 1 for the next hold.
        pressCount = 0;
        if (listener != null) {
            listener.onReleased();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Touching the marker also focuses it, so later D-pad keys go to it.
            requestFocus();
            if (listener != null) {
                // Raw X is in screen coordinates, so it stays consistent while the listener moves
                // the marker under the finger.
                listener.onTouchDown(this, event.getRawX());
            }
            break;
        case MotionEvent.ACTION_UP:
            if (listener != null) {
                listener.onTouchUp(this);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (listener != null) {
                listener.onTouchMove(this, event.getRawX());
            }
            break;
        }
        // Returning true for every event, unlisted actions included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public interface MarkerListener {
        void onFocused(MarkerView v);
        void onMoveLeft(MarkerView v, int pixels);
        void onMoveRight(MarkerView v, int pixels);
        void onCenterPressed(MarkerView v);
        void onDrawn();
        void onTouchDown(MarkerView v, float rawX);
        void onTouchMove(MarkerView v, float rawX);
        void onTouchUp(MarkerView v);
        void onReleased();
    }
}
