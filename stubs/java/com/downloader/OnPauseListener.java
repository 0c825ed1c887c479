// Replacement for PRDownloader, which is not served.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
