// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under the renamed facade app.utils.OnCancelListener: the same listener as download.OnCancelListener.
package app.utils;

public interface OnCancelListener extends download.OnCancelListener {
}
