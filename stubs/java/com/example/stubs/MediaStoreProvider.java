package com.example.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"; a device is not rebuilt): answers
 * image queries from the image files under external storage. DATA is the file's path,
 * BUCKET_DISPLAY_NAME its folder's name, DATE_TAKEN its modification time; a sort order sorts by
 * date taken, newest first when it ends in DESC. Runs and tests register it, the app's manifest
 * does not.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<>();
        collectImages(Environment.getExternalStorageDirectory(), images);
        if (sortOrder != null) {
            images.sort(Comparator.comparingLong(File::lastModified));
            if (sortOrder.trim().toUpperCase().endsWith("DESC")) {
                Collections.reverse(images);
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File image : images) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(MediaStore.Images.Media.DATA)) {
                    row[i] = image.getAbsolutePath();
                } else if (projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                    row[i] = image.getParentFile().getName();
                } else if (projection[i].equals(MediaStore.Images.Media.DATE_TAKEN)) {
                    row[i] = image.lastModified();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collectImages(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectImages(file, images);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                images.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only media store stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media store stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media store stand-in");
    }
}
