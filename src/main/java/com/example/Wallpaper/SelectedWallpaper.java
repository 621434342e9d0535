package com.example.Wallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

/**
 * What the screens hand on to each other: the chosen frame, the photo under it, the finished
 * picture, and the editor's colour palette and camera folder.
 */
public class SelectedWallpaper {
    /** Image URL of the chosen frame or card. */
    public static String imageUrl = "";
    /** The cropped and filtered photo that goes under the frame. */
    public static Bitmap galleryBitmap;
    /** The composed picture that the share screen saves. */
    public static Bitmap resultBitmap;
    /** Red, Maroon, Yellow, Olive, Lime, Green, Cyan, Teal, Blue, Navy, Magenta, Purple, Orange, Silver, Gray, White. */
    public static int[] colors = {
            0xFFFF0000, 0xFF800000, 0xFFFFFF00, 0xFF808000, 0xFF00FF00, 0xFF008000, 0xFF00FFFF, 0xFF008080,
            0xFF0000FF, 0xFF000080, 0xFFFF00FF, 0xFF800080, 0xFFFFA500, 0xFFC0C0C0, 0xFF808080, 0xFFFFFFFF
    };
    /** Folder for camera photos, ending in a separator; set by createFolder. */
    public static String folderPath;

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void createFolder() {
        folderPath = Environment.getExternalStorageDirectory() + File.separator + "PhotoFrame" + File.separator;
        new File(folderPath).mkdirs();
    }

    /**
     * Decodes the file, halving its size until it fits the screen.
     */
    public static Bitmap getScaledBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int sampleSize = 1;
        while (options.outWidth / sampleSize > metrics.widthPixels || options.outHeight / sampleSize > metrics.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        return bitmap;
    }
}
