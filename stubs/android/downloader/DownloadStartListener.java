// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader.OnStartOrResumeListener) under the renamed facade downloader.DownloadStartListener: the same listener as download.DownloadStartListener.
package downloader;

public interface DownloadStartListener extends download.DownloadStartListener {
}
