// TEMPORARY stand-in for jp.wasabeef:blurry (Blurry). Maven Central serves jp.wasabeef:blurry:4.0.1
// as an AAR: once aar-deps carries it, delete this file. Only the members the app calls:
// with(context).radius(r).sampling(s).from(bitmap).into(imageView) and
// with(context).capture(view).into(imageView). The blur is a box blur over a down-sampled copy.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(bitmap, radius, sampling);
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(view, radius, sampling);
        }
    }

    public static class BitmapComposer {
        private final Bitmap bitmap;
        private final int radius;
        private final int sampling;

        BitmapComposer(Bitmap bitmap, int radius, int sampling) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.sampling = sampling;
        }

        public void into(ImageView target) {
            target.setImageBitmap(blur(bitmap, radius, sampling));
        }
    }

    public static class ImageComposer {
        private final View capture;
        private final int radius;
        private final int sampling;

        ImageComposer(View capture, int radius, int sampling) {
            this.capture = capture;
            this.radius = radius;
            this.sampling = sampling;
        }

        public void into(ImageView target) {
            int w = Math.max(1, capture.getWidth());
            int h = Math.max(1, capture.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            capture.draw(new Canvas(bitmap));
            target.setImageBitmap(blur(bitmap, radius, sampling));
        }
    }

    static Bitmap blur(Bitmap source, int radius, int sampling) {
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / sampling);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long a = 0, rr = 0, g = 0, b = 0;
                int n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int p = in[yy * w + xx];
                        a += (p >>> 24) & 0xff;
                        rr += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (int) ((a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n));
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
