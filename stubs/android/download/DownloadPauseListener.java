// Stand-in for PRDownloader's OnPauseListener (com.downloader.OnPauseListener) under the renamed facade download.DownloadPauseListener: the app implements onPause, onFinish, onDownloadPause or onDownloadPaused, which the listener's onPause leads to.
package download;

import com.downloader.OnPauseListener;

public interface DownloadPauseListener extends OnPauseListener {

    @Override
    default void onPause() {
        onFinish();
    }

    default void onFinish() {
        onDownloadPause();
    }

    default void onDownloadPause() {
        onDownloadPaused();
    }

    default void onDownloadPaused() {
    }
}
