// Stand-in for PRDownloader's Error (com.downloader.Error) under its shrunk name m2.a_2: why a download failed.
package m2;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    protected a_2(a_2 error) {
        this(error.message);
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
