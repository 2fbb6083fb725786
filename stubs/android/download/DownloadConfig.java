// Stand-in for PRDownloaderConfig (com.downloader.PRDownloaderConfig) under the renamed facade download.DownloadConfig: built through PRDownloaderConfig's builder.
package download;

import com.downloader.PRDownloaderConfig;

public class DownloadConfig extends PRDownloaderConfig {

    public DownloadConfig() {
    }

    public static Builder<DownloadConfig> newBuilder() {
        return new Builder<>(DownloadConfig::new);
    }

    public static Builder<DownloadConfig> builder() {
        return newBuilder();
    }
}
