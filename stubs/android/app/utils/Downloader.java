// Stand-in for PRDownloader (com.downloader.PRDownloader) under the renamed facade app.utils.Downloader: initialize keeps the configuration, download starts a request builder (the work is done by download.DownloadRequest).
package app.utils;

import android.content.Context;

import download.DownloadRequest.Builder;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class Downloader {

    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.initialize(context, config);
    }

    public static Builder<download.DownloadRequest> download(String url, String dirPath, String fileName) {
        return new Builder<>(url, dirPath, fileName, download.DownloadRequest::new);
    }
}
