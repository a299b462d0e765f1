// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Unit conversion and text measuring for the chart. {@link #init} is called by the chart with its
 * context; before that the system display metrics are used.
 */
public final class Utils {

    /** Degrees to radians. */
    public static final float FDEG2RAD = (float) (Math.PI / 180.0);

    private static DisplayMetrics metrics;

    private static final Rect textBounds = new Rect();

    private Utils() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /** dp to px, with the density of the display. */
    public static float convertDpToPixel(float dp) {
        DisplayMetrics m = metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
        return dp * m.density;
    }

    /** Height of the bounds of {@code demoText} drawn with {@code paint}. */
    public static int calcTextHeight(Paint paint, String demoText) {
        synchronized (textBounds) {
            textBounds.set(0, 0, 0, 0);
            paint.getTextBounds(demoText, 0, demoText.length(), textBounds);
            return textBounds.height();
        }
    }

    /** Draws {@code drawable} at the given size, centred on (x, y). */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        int left = x - width / 2;
        int top = y - height / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
