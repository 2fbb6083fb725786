// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under the renamed facade download.OnDownloadCancelListener: the same listener as download.OnCancelListener.
package download;

public interface OnDownloadCancelListener extends OnCancelListener {
}
