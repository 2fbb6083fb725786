// Stand-in for PRDownloaderConfig (com.downloader.PRDownloaderConfig) under the renamed facade downloader.DownloadConfig: built through PRDownloaderConfig's builder.
package downloader;

import com.downloader.PRDownloaderConfig;

public class DownloadConfig extends PRDownloaderConfig {

    public DownloadConfig() {
    }

    public static Builder<DownloadConfig> newBuilder() {
        return new Builder<>(DownloadConfig::new);
    }
}
