package com.example.photoframe.model;

/**
 * One font of the editor's font list, by its path in the assets.
 */
public class FontItem {
    private String fontPath;

    public FontItem(String name) {
        this.fontPath = name;
    }

    public String getFontPath() {
        return fontPath;
    }
}
