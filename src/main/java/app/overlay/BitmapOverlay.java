/*
 * Draws a bitmap onto a canvas at one of four placements, chosen by the corner value mapped
 * through EnumOrdinals.ordinal.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import enums.EnumOrdinals;

public class BitmapOverlay extends OverlayBase {

    public final Bitmap bitmap;
    public int corner = 2;

    public BitmapOverlay(Bitmap bitmap, int corner) {
        this.bitmap = bitmap;
        this.corner = corner;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn for a null or recycled bitmap, because Canvas throws when asked to draw
        // a recycled one.
        if (bitmap != null && !bitmap.isRecycled()) {
            switch (EnumOrdinals.ordinal(corner)) {
                case 0:
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    break;
                case 1:
                    canvas.drawBitmap(bitmap, 0, canvas.getHeight() - bitmap.getHeight(), null);
                    break;
                case 2:
                    // Placed 25 px in from the right edge and 28 px down from the top; on a
                    // 1080-wide canvas, a 200-wide bitmap lands at x = 855.
                    canvas.drawBitmap(bitmap, canvas.getWidth() - bitmap.getWidth() - 25, 28f, null);
                    break;
                case 3:
                    canvas.drawBitmap(bitmap, canvas.getWidth() - bitmap.getWidth(),
                            canvas.getHeight() - bitmap.getHeight(), null);
                    break;
            }
        }
    }
}
