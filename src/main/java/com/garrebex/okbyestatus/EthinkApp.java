/*
 * Loads the native okbye library when this application class is first initialized.
 */
package com.garrebex.okbyestatus;

import android.app.Application;

public class EthinkApp extends Application {
    static {
        System.loadLibrary("okbye");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
