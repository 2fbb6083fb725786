// Stand-in for PRDownloader (com.downloader.PRDownloader): keeps the configuration and starts download requests.
package com.downloader;

import android.content.Context;

import download.DownloadRequest;

public class PRDownloader {
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig config) {
        // The context is ignored; PRDownloader also keeps it and starts its request queue.
        PRDownloader.config = config;
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }

    public static DownloadRequest.Builder<DownloadRequest> download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder<>(url, dirPath, fileName, DownloadRequest::new);
    }
}
