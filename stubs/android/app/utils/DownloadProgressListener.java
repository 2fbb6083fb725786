// Stand-in for PRDownloader's OnProgressListener (com.downloader.OnProgressListener) under the renamed facade app.utils.DownloadProgressListener: the app implements onProgress(DownloadProgress) or onDownloadProgress, which onProgress(Progress) leads to.
package app.utils;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public interface DownloadProgressListener extends OnProgressListener {

    @Override
    default void onProgress(Progress progress) {
        onProgress(new DownloadProgress(progress));
    }

    default void onProgress(DownloadProgress progress) {
        onDownloadProgress(progress);
    }

    default void onDownloadProgress(DownloadProgress progress) {
    }
}
