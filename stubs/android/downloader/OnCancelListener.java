// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under the renamed facade downloader.OnCancelListener: the same listener as download.OnCancelListener.
package downloader;

public interface OnCancelListener extends download.OnCancelListener {
}
