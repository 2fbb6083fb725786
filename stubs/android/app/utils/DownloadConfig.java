// Stand-in for PRDownloaderConfig (com.downloader.PRDownloaderConfig) under the renamed facade app.utils.DownloadConfig: built through PRDownloaderConfig's builder.
package app.utils;

import com.downloader.PRDownloaderConfig;

public class DownloadConfig extends PRDownloaderConfig {

    public DownloadConfig() {
    }

    public static Builder<DownloadConfig> newBuilder() {
        return new Builder<>(DownloadConfig::new);
    }
}
