// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader.OnStartOrResumeListener) under the renamed facade download.OnDownloadStartListener: the same listener as download.DownloadStartListener.
package download;

public interface OnDownloadStartListener extends DownloadStartListener {
}
