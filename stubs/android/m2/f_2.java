// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader.OnStartOrResumeListener) under its shrunk name m2.f_2: a() is onStartOrResume.
package m2;

public interface f_2 {

    void a();
}
