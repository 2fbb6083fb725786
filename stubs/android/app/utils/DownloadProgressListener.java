// Stand-in for PRDownloader's OnProgressListener (com.downloader.OnProgressListener) under the renamed facade app.utils.DownloadProgressListener: the app implements onProgress or onDownloadProgress, each reached from the request's a(Progress).
package app.utils;

import m2.e_2;
import m2.j_2;

public interface DownloadProgressListener extends e_2 {

    @Override
    default void a(j_2 progress) {
        onProgress(new DownloadProgress(progress));
    }

    default void onProgress(DownloadProgress progress) {
        onDownloadProgress(progress);
    }

    default void onDownloadProgress(DownloadProgress progress) {
    }
}
