package com.example.photoframe.model;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One filter preview of the crop screen's strip.
 */
public class ThumbnailItem {
    public String name;
    public Bitmap bitmap;
    public boolean selected;
    public Filter filter;
}
