// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under the renamed facade download.OnCancelListener: onDownloadCancel, which the app implements.
package download;

import m2.b_2;

public interface OnCancelListener extends b_2 {

    default void onDownloadCancel() {
    }
}
