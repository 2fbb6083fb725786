// Stand-in for PRDownloader's OnProgressListener (com.downloader.OnProgressListener) under its shrunk name m2.e_2: a(j_2) is onProgress.
package m2;

public interface e_2 {

    void a(j_2 progress);
}
