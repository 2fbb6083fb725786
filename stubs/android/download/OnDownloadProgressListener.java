// Stand-in for PRDownloader's OnProgressListener (com.downloader.OnProgressListener) under the renamed facade download.OnDownloadProgressListener: the same listener as download.DownloadProgressListener.
package download;

public interface OnDownloadProgressListener extends DownloadProgressListener {
}
