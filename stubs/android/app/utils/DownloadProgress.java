// Stand-in for PRDownloader's Progress (com.downloader.Progress) under the renamed facade app.utils.DownloadProgress.
package app.utils;

import com.downloader.Progress;

public class DownloadProgress extends Progress {

    public DownloadProgress(Progress progress) {
        super(progress);
    }
}
