// Stand-in for PRDownloader's OnPauseListener (com.downloader.OnPauseListener) under the renamed facade downloader.DownloadPauseListener: the same listener as download.DownloadPauseListener.
package downloader;

public interface DownloadPauseListener extends download.DownloadPauseListener {
}
