package com.example.photoframe.Touch;

/**
 * Set by the list screens for the editor: its title, and its layout ("1" photo frame, "0" greeting card).
 */
public class TouchSettings {
    public static String title = "";
    public static String type = "1";
}
