// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under the renamed facade download.OnCancelListener: onCancel or onDownloadCancel, each reached from the request's a().
package download;

import m2.b_2;

public interface OnCancelListener extends b_2 {

    @Override
    default void a() {
        onCancel();
    }

    default void onCancel() {
        onDownloadCancel();
    }

    default void onDownloadCancel() {
    }
}
