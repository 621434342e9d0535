package com.example.photoframe.model;

import java.util.ArrayList;

/**
 * Either one photo (path) or one folder (folderName and its photo paths, newest first).
 */
public class AlbumItem {
    private String path;
    private String folderName;
    private ArrayList<String> paths = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }
}
