// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under the renamed facade download.OnCancelListener: onDownloadCancel, which the app implements.
package download;

public interface OnCancelListener extends com.downloader.OnCancelListener {

    default void onDownloadCancel() {
    }
}
