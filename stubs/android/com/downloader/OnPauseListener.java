// Stand-in for PRDownloader's OnPauseListener (com.downloader.OnPauseListener).
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
