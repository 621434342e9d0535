package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Stand-in for the photo-filter library's Filter (not served on Maven Central, and its native code
 * can't run on a JVM): a named colour matrix applied pixel by pixel. Without a matrix the photo is
 * left as it is.
 */
public class Filter {
    private String name;
    private ColorMatrix colorMatrix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    /** Returns a filtered copy; the input bitmap is not changed. */
    public Bitmap processFilter(Bitmap inputImage) {
        if (colorMatrix == null) {
            return inputImage;
        }
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = colorMatrix.getArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF, a = c >>> 24;
            pixels[i] = channel(m, 15, r, g, b, a) << 24 | channel(m, 0, r, g, b, a) << 16
                    | channel(m, 5, r, g, b, a) << 8 | channel(m, 10, r, g, b, a);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private static int channel(float[] m, int row, float r, float g, float b, float a) {
        float value = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
