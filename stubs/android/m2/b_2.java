// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under its shrunk name m2.b_2.
package m2;

public interface b_2 {
}
