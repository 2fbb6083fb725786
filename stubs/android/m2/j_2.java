// Stand-in for PRDownloader's Progress (com.downloader.Progress) under its shrunk name m2.j_2: bytes written so far and the total (-1 when the server gives no length).
package m2;

public class j_2 {
    public final long currentBytes;
    public final long totalBytes;

    public j_2(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    protected j_2(j_2 progress) {
        this(progress.currentBytes, progress.totalBytes);
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
