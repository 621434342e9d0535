/*
 * Accepts names ending in lower-case ".png" only, so "a.PNG" is rejected; the directory is
 * ignored.
 */
package com.example.photoframe;

import java.io.File;
import java.io.FilenameFilter;

public class PngFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {

        if(name.endsWith(".png")){
            return true;
        }
        return false;
    }
}
