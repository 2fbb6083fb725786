// Stand-in for PRDownloaderConfig (com.downloader.PRDownloaderConfig) under the renamed facade downloader.DownloadConfig: built through m2.h_2's builder.
package downloader;

import m2.h_2;

public class DownloadConfig extends h_2 {

    public DownloadConfig() {
    }

    public static Builder<DownloadConfig> newBuilder() {
        return new Builder<>(DownloadConfig::new);
    }
}
