/*
 * Draws a rounded rectangle fixed at the canvas origin; to place it elsewhere, transform the
 * canvas before calling.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class CanvasHelper {
    /** A round rect from 0,0 to width,height. */
    public static void drawRoundRect(Canvas canvas, float width, float height, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(0, 0, width, height, rx, ry, paint);
    }
}
