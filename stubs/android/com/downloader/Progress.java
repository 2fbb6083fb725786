// Stand-in for PRDownloader's Progress (com.downloader.Progress): bytes written so far and the total (-1 when the server gives no length).
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    protected Progress(Progress progress) {
        this(progress.currentBytes, progress.totalBytes);
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
