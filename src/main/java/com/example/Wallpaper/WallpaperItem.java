package com.example.Wallpaper;

/**
 * One frame or card from the frame server: its name, the full image URL and the thumbnail URL.
 */
public class WallpaperItem {
    private String name;
    private String imageUrl;
    private String thumbUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
