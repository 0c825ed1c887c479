// Replacement for PRDownloader, which is not served.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
