// Replacement for PRDownloader, which is not served: downloads a URL into a folder over HTTP.
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    /**
     * Needs no PRDownloader.initialize call first, unlike the library.
     */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
