// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener).
package com.downloader;

public interface OnCancelListener {
}
