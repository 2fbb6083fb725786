// Stand-in for PRDownloader's OnPauseListener (com.downloader.OnPauseListener) under the renamed facade download.DownloadPauseListener: the app implements onPause, onFinish, onDownloadPause or onDownloadPaused, each reached from the request's e().
package download;

import m2.d_2;

public interface DownloadPauseListener extends d_2 {

    @Override
    default void e() {
        onPause();
    }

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
