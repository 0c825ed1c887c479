/*
 * Holds static state for the whole process that outlives any one activity, plus a helper that
 * reads the screen's size.
 */
package com.garrebex.okbyestatus.startmodule;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * State shared between the image grid, the viewer and the share screen.
 */
public class AppState {
    /**
     * Filled by OkByeActivity and paged through by ViewActivity.
     */
    public static ArrayList<HiddenItem> items = new ArrayList<HiddenItem>();
    /**
     * The position in items that the viewer opens at; tapping cell 1 in the image grid leads to
     * page 1.
     */
    public static int selectedIndex;
    public static String savedImagePath;
    /**
     * The intent extra that carries a saved image's path to ImageSharingActivity.
     */
    public static String imageExtraKey = "image_path";

    public static DisplayMetrics screenMetrics(Activity activity) {
        // Each call fills a fresh DisplayMetrics from the default display; ImageGridAdapter
        // divides its widthPixels by three.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
