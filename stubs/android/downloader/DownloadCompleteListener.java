// Stand-in for PRDownloader's OnDownloadListener (com.downloader.OnDownloadListener) under the renamed facade downloader.DownloadCompleteListener: the app implements onDownloadComplete, onComplete or onSuccess, and onError or onDownloadError, each reached from the request's a() / b(Error).
package downloader;

import m2.a_2;
import m2.c_2;

public interface DownloadCompleteListener extends c_2 {

    @Override
    default void a() {
        onDownloadComplete();
    }

    default void onDownloadComplete() {
        onComplete();
    }

    default void onComplete() {
        onSuccess();
    }

    default void onSuccess() {
    }

    @Override
    default void b(a_2 error) {
        onError(new DownloadError(error));
    }

    default void onError(DownloadError error) {
        onDownloadError(error);
    }

    default void onDownloadError(DownloadError error) {
    }
}
