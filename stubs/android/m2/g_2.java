// Stand-in for PRDownloader (com.downloader.PRDownloader) under its shrunk name m2.g_2: keeps the configuration and starts download requests (c = initialize, b = download).
package m2;

import android.content.Context;

import download.DownloadRequest;

public class g_2 {
    private static h_2 config = h_2.f().a();

    public static void initialize(Context context, h_2 config) {
        g_2.config = config;
    }

    /** Shrunk name of {@link #initialize(Context, h_2)}. */
    public static void c(Context context, h_2 config) {
        initialize(context, config);
    }

    public static h_2 getConfig() {
        return config;
    }

    public static DownloadRequest.Builder<DownloadRequest> download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder<>(url, dirPath, fileName, DownloadRequest::new);
    }

    /** Shrunk name of {@link #download(String, String, String)}. */
    public static DownloadRequest.Builder<DownloadRequest> b(String url, String dirPath, String fileName) {
        return download(url, dirPath, fileName);
    }
}
