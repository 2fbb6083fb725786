// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under the renamed facade download.DownloadCancelListener: the same listener as download.OnCancelListener.
package download;

public interface DownloadCancelListener extends OnCancelListener {
}
