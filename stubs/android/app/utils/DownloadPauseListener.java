// Stand-in for PRDownloader's OnPauseListener (com.downloader.OnPauseListener) under the renamed facade app.utils.DownloadPauseListener: the same listener as download.DownloadPauseListener.
package app.utils;

public interface DownloadPauseListener extends download.DownloadPauseListener {
}
