// Stand-in for PRDownloader's OnPauseListener (com.downloader.OnPauseListener) under the renamed facade download.OnDownloadPauseListener: the same listener as download.DownloadPauseListener.
package download;

public interface OnDownloadPauseListener extends DownloadPauseListener {
}
