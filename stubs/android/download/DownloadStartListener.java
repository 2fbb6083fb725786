// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader.OnStartOrResumeListener) under the renamed facade download.DownloadStartListener: the app implements onStart, onStartOrResume, onDownloadStart or onDownloadStarted, each reached from the request's a().
package download;

import m2.f_2;

public interface DownloadStartListener extends f_2 {

    @Override
    default void a() {
        onStartOrResume();
    }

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
