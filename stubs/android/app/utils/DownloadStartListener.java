// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader.OnStartOrResumeListener) under the renamed facade app.utils.DownloadStartListener: the same listener as download.DownloadStartListener.
package app.utils;

public interface DownloadStartListener extends download.DownloadStartListener {
}
