/*
 * Combines several overlays into one OverlayBase whose draw calls each member on the same canvas.
 */
package app.videoedit.overlay;

import android.graphics.Canvas;

import app.overlay.OverlayBase;

/**
 * Several overlays drawn over a frame one after the other, in the order given.
 */
public class OverlayGroup extends OverlayBase {
    public final OverlayBase[] overlays;

    public OverlayGroup(OverlayBase... overlays) {
        this.overlays = overlays;
    }

    @Override
    public void draw(Canvas canvas) {
        // Later overlays paint over earlier ones, and an empty group draws nothing.
        for (OverlayBase overlay : overlays) {
            overlay.draw(canvas);
        }
    }
}
