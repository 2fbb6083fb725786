// Stand-in for PRDownloader's OnDownloadListener (com.downloader.OnDownloadListener) under the renamed facade app.utils.DownloadCompleteListener: the app implements onDownloadComplete, onComplete or onSuccess, and onError or onDownloadError; onDownloadComplete and onError(Error) lead to them.
package app.utils;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

public interface DownloadCompleteListener extends OnDownloadListener {

    @Override
    default void onDownloadComplete() {
        onComplete();
    }

    default void onComplete() {
        onSuccess();
    }

    default void onSuccess() {
    }

    @Override
    default void onError(Error error) {
        onError(new DownloadError(error));
    }

    default void onError(DownloadError error) {
        onDownloadError(error);
    }

    default void onDownloadError(DownloadError error) {
    }
}
