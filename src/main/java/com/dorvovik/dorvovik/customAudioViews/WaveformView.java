/*
 * Draws an audio waveform from the per-frame gains of an AudioProcessor, scrolled by offset, with
 * a highlighted selection between start and end, an optional border at each end and a playhead
 * line. Positions are pixels at the current zoom level, which runs from 0 to 2 and halves the
 * pixels per frame at each step up. Helper methods convert between seconds, milliseconds, frames
 * and pixels. Touch, fling and pinch input are only passed to one WaveformListener, which must be
 * set before the view receives touches, since those paths do not check it for null.
 */
package com.dorvovik.dorvovik.customAudioViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dorvovik.dorvovik.R;

import app.sound.file.AudioProcessor;
import timber.log.Timber;

public class WaveformView extends View {
    public static final String TAG = WaveformView.class.getSimpleName();

    public Paint gridPaint;
    public Paint playheadPaint;
    public Paint cursorPaint;
    public Paint whitePaint;
    public Paint dashedPaint;
    public Paint borderPaint;
    public Paint textPaint;

    public int[] lengths;
    /**
     * The waveform pixel shown in the view's leftmost column.
     */
    public int offset;
    /**
     * The playhead pixel stays -1 until setPlayback, so no column matches it while offset is not
     * negative.
     */
    public int playbackPos;
    /**
     * Selection bounds in pixels at the current zoom. setZoomLevel and zoomOut rescale them.
     */
    public int start;
    public int end;
    public int zoomLevel;
    public boolean drawBorder = true;

    public float mScaleStartSpan;

    public WaveformListener listener;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);

        Resources res = getResources();

        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(res.getColor(R.color.colorGridLine));

        playheadPaint = new Paint();
        playheadPaint.setAntiAlias(false);
        playheadPaint.setColor(res.getColor(R.color.red));

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(false);
        cursorPaint.setColor(res.getColor(R.color.red));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(false);
        whitePaint.setColor(res.getColor(R.color.white));

        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStrokeWidth(6);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
        dashedPaint.setColor(res.getColor(R.color.white));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(false);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(res.getColor(R.color.red));

        textPaint = new Paint();
        textPaint.setTextSize(12);
        textPaint.setAntiAlias(true);
        textPaint.setColor(res.getColor(R.color.red));
        textPaint.setShadowLayer(2, 1, 1, res.getColor(R.color.red));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Flings reach the listener as horizontal velocity only.
                listener.onFling2(vx);
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()  {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                Timber.tag(TAG).v("Ringdroid ScaleBegin %s", detector.getCurrentSpanX());
                mScaleStartSpan = Math.abs(detector.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float currentSpanX = Math.abs(detector.getCurrentSpanX());
                Timber.tag(TAG).v("Ringdroid Scale %s", currentSpanX - mScaleStartSpan);
                // Each time the pinch span grows or shrinks by more than 40 pixels from its base,
                // one zoom step is sent and the base moves to the current span. For example, a
                // base of 100 followed by spans of 145 and 190 sends two zoom-ins.
                if (currentSpanX - mScaleStartSpan > 40) {
                    listener.onZoomIn();
                    mScaleStartSpan = currentSpanX;
                }
                if (currentSpanX - mScaleStartSpan < -40) {
                    listener.onZoomOut();
                    mScaleStartSpan = currentSpanX;
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                Timber.tag(TAG).v("Ringdroid ScaleEnd %s", detector.getCurrentSpanX());
            }
        });

        lengths = null;
        offset = 0;
        playbackPos = -1;
        start = 0;
        end = 0;
    }


    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setSoundFile(AudioProcessor soundFile) {
        this.soundFile = soundFile;
        heights = null;
        lengths = null;
        computeHeights();
        invalidate();
    }

    public void setIsDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setParameters(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public void setZoomLevel(int zoomLevel) {
        // Zooming in to a lower level doubles the pixel values and keeps the centre pixel centred.
        // With width 400 and offset 100, centre 300 becomes 600, so offset becomes 400. The loop
        // stops at level 0.
        while (this.zoomLevel > zoomLevel) {
            if (this.zoomLevel > 0) {
                this.zoomLevel--;
                start *= 2;
                end *= 2;
                lengths = null;
                offset += getMeasuredWidth()/2;
                offset = offset * 2 - getMeasuredWidth()/2;
                if (offset < 0)
                    offset = 0;
                invalidate();
            } else {
                // cannot zoom in any further
                break;
            }
        }

        // Zooming out halves the pixel values. With width 400 and offset 100, centre 300 becomes
        // 150, which gives -50, clamped to 0. The loop stops at level 2.
        while(this.zoomLevel < zoomLevel) {
            if (this.zoomLevel < 2) {
                this.zoomLevel++;
                start /= 2;
                end /= 2;
                offset += getMeasuredWidth()/2;
                offset = offset / 2 - getMeasuredWidth()/2;
                if (offset < 0)
                    offset = 0;
                lengths = null;
                invalidate();
            } else {
                // cannot zoom out any further
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heights != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int center = height / 2;
            double factor = pixelsPerFrame();
            // One line is drawn per screen column. Column x shows pixel x+offset, which is frame
            // pixel/pixelsPerFrame; at level 1, pixel 10 is frame 20, so the frames between
            // columns are skipped. Drawing ends at the last frame.
            for (int x = 0; x < width; x++) {
                int pixel = x + offset;
                int frame = (int) (pixel / factor);
                if (frame >= heights.length) {
                    break;
                }
                // Scaling by center-1 keeps the line, mirrored about the middle, inside the view.
                float half = (float) (heights[frame] * (center - 1));
                Paint paint = pixel >= start && pixel < end ? whitePaint : gridPaint;
                canvas.drawLine(x, center - half, x, center + half, paint);
                if (pixel == playbackPos) {
                    canvas.drawLine(x, 0, x, height, playheadPaint);
                }
            }
            if (drawBorder) {
                // The borders are turned into screen x by subtracting offset.
                canvas.drawLine(start - offset, 0, start - offset, height, borderPaint);
                canvas.drawLine(end - offset, 0, end - offset, height, borderPaint);
            }
        }
        // The listener is called after every draw, even when no sound is loaded.
        if (listener != null) {
            listener.onWaveformDrawn();
        }
    }

    /** The decoded sound that is drawn; null until setSoundFile. */
    public AudioProcessor soundFile;
    /** Each frame's height, 0 to 1. */
    public double[] heights;
    public float density = 1f;

    /** Frame heights scaled to the loudest frame. */
    public void computeHeights() {
        // With no sound or no gains, heights is left as the callers set it (null), so onDraw draws
        // no waveform.
        if (soundFile == null || soundFile.getFrameGains() == null) {
            return;
        }
        int[] gains = soundFile.getFrameGains();
        // Starting the maximum at 1 avoids dividing by zero when every gain is 0. Gains {2, 4, 8}
        // give heights {0.25, 0.5, 1}.
        double max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        heights = new double[gains.length];
        for (int i = 0; i < gains.length; i++) {
            heights[i] = gains[i] / max;
        }
    }

    /** Redoes the heights for the screen's density; the border and text scale with it. */
    public void recomputeHeights(float density) {
        this.density = density;
        // Stroke width and text size are in pixels, so both are multiplied by density.
        borderPaint.setStrokeWidth(3 * density);
        textPaint.setTextSize(12 * density);
        heights = null;
        computeHeights();
        invalidate();
    }

    /** Level 0 draws one pixel a frame; each level down doubles it, each level up halves it. */
    public double pixelsPerFrame() {
        return Math.pow(2, -zoomLevel);
    }

    public void zoomIn() {
        // This lowers the level by one, and does nothing at level 0.
        setZoomLevel(zoomLevel - 1);
    }

    public void zoomOut() {
        // This is the same step as the zoom-out loop in setZoomLevel, written with a clamp: offset
        // becomes the pixel that keeps the centre in place, never below 0.
        if (zoomLevel < 2) {
            zoomLevel++;
            start /= 2;
            end /= 2;
            offset = Math.max(0, (offset + getMeasuredWidth() / 2) / 2 - getMeasuredWidth() / 2);
            lengths = null;
            invalidate();
        }
    }

    /** The waveform's width in pixels at this zoom. */
    public int maxPos() {
        // For example, 1000 frames at level 1 give 500 pixels. With no sound this is 0.
        return soundFile == null ? 0 : (int) (soundFile.getNumFrames() * pixelsPerFrame());
    }

    private double framesPerSecond() {
        // Sample rate over samples per frame, e.g. 44100 / 1152 ≈ 38.28. It is 1 when no sound is
        // set, so the conversions still return numbers.
        return soundFile == null ? 1 : soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest whole pixel: 2
        // seconds at level 0 is 76.56, which gives 77.
        return (int) (seconds * framesPerSecond() * pixelsPerFrame() + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // This is the inverse of secondsToPixels, without rounding: 77 pixels at level 0 is about
        // 2.01 seconds.
        return pixels / (pixelsPerFrame() * framesPerSecond());
    }

    public int millisToPixels(int millis) {
        return secondsToPixels(millis / 1000.0);
    }

    public int pixelsToMillis(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. If the gesture detector reports an event
        // handled, such as the up event ending a fling, onDown, onDrag and onUp are not called for
        // it.
        scaleDetector.onTouchEvent(event);
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            listener.onDown(event.getX());
            break;
        case MotionEvent.ACTION_UP:
            listener.onUp();
            break;
        case MotionEvent.ACTION_MOVE:
            listener.onDrag(event.getX());
            break;
        }
        return true;
    }

    public void setPlayback(int pos) {
        // This only stores the pixel; no redraw is requested here.
        playbackPos = pos;
    }

    public interface WaveformListener {
        void onZoomIn();
        void onZoomOut();
        void onDown(float x);
        void onDrag(float x);
        void onUp();
        void onFling2(float x);
        void onWaveformDrawn();
    };
}
