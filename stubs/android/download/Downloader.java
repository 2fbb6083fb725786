// Stand-in for PRDownloader (com.downloader.PRDownloader) under the renamed facade download.Downloader: initialize/init keep the configuration, download/newRequest start a request builder (the work is done by download.DownloadRequest).
package download;

import android.content.Context;

import download.DownloadRequest.Builder;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class Downloader {

    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.initialize(context, config);
    }

    public static void init(Context context, PRDownloaderConfig config) {
        initialize(context, config);
    }

    public static Builder<DownloadRequest> download(String url, String dirPath, String fileName) {
        return new Builder<>(url, dirPath, fileName, DownloadRequest::new);
    }

    public static Builder<DownloadRequest> newRequest(String url, String dirPath, String fileName) {
        return download(url, dirPath, fileName);
    }
}
