// Stand-in for PRDownloader's OnPauseListener (com.downloader.OnPauseListener) under its shrunk name m2.d_2: e() is onPause.
package m2;

public interface d_2 {

    void e();
}
