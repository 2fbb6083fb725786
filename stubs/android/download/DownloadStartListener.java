// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader.OnStartOrResumeListener) under the renamed facade download.DownloadStartListener: the app implements onStart, onStartOrResume, onDownloadStart or onDownloadStarted, which the listener's onStartOrResume leads to.
package download;

import com.downloader.OnStartOrResumeListener;

public interface DownloadStartListener extends OnStartOrResumeListener {

    @Override
    default void onStartOrResume() {
        onStart();
    }

    default void onStart() {
        onDownloadStart();
    }

    default void onDownloadStart() {
        onDownloadStarted();
    }

    default void onDownloadStarted() {
    }
}
