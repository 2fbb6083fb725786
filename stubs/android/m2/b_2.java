// Stand-in for PRDownloader's OnCancelListener (com.downloader.OnCancelListener) under its shrunk name m2.b_2: a() is onCancel.
package m2;

public interface b_2 {

    /** Shrunk name of onCancel(). */
    default void a() {
    }
}
