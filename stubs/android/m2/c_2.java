// Stand-in for PRDownloader's OnDownloadListener (com.downloader.OnDownloadListener) under its shrunk name m2.c_2: a() is onDownloadComplete, b(a_2) is onError.
package m2;

public interface c_2 {

    void a();

    void b(a_2 error);
}
