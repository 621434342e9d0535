/*
 * Collects thumbnail items and turns them into small filtered previews in one pass:
 * prepareThumbnails scales each pending item's bitmap to the thumbnail_size dimension, applies its
 * filter and appends it to ready. Both lists are static, so their contents are shared app-wide
 * until clear() replaces them.
 */
package com.example.photoframe;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.photoframe.model.ThumbnailItem;
import com.lymaker.friendshiplyricalmaker.R;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailRegistry {
    private static List<ThumbnailItem> pending = new ArrayList<>(10);
    private static List<ThumbnailItem> ready = new ArrayList<>(10 );

    public static void addThumbnail(ThumbnailItem thumbnail){
        pending.add(thumbnail);
    }

    public static List<ThumbnailItem> prepareThumbnails(Context context){
        for(ThumbnailItem item: pending){
            float size = context.getResources()
                    .getDimension(R.dimen.thumbnail_size);

            // set scaled down Bitmap
            item.bitmap = Bitmap.createScaledBitmap(item.bitmap, (int) size, (int) size, false);

            // set Bitmap with filter
            item.bitmap = item.filter.processFilter(item.bitmap);

            ready.add(item);
        }

        // Returns the live ready list itself, which keeps growing with each call until clear()
        // runs.
        return ready;
    }

    public static void clear(){
        pending = new ArrayList<>();
        ready = new ArrayList<>();
    }
}
