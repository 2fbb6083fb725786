// Stand-in for PRDownloaderConfig (com.downloader.PRDownloaderConfig) under the renamed facade app.utils.DownloadConfig: built through m2.h_2's builder.
package app.utils;

import m2.h_2;

public class DownloadConfig extends h_2 {

    public DownloadConfig() {
    }

    public static Builder<DownloadConfig> newBuilder() {
        return new Builder<>(DownloadConfig::new);
    }
}
