/*
 * Adds only a stored flag to AppListAdapter; the constructor passes the activity and the app list
 * straight up.
 */
package com.garrebex.okbyestatus.startmodule;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The home grid's adapter: the same cells and tap as AppListAdapter. isMainGrid is true for the
 * home grid and false for the footer adapter that MainActivity builds but never shows.
 */
public class AppGridAdapter extends AppListAdapter {
    boolean isMainGrid;

    public AppGridAdapter(Activity theActivity, ArrayList<AppItem> apps, boolean isMainGrid) {
        super(theActivity, apps);
        this.isMainGrid = isMainGrid;
    }
}
