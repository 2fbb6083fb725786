// Stand-in for zxing-android-embedded's IntentResult under its shrunk name (d8.b_2): a = getContents, the scanned text
// (null when the scan was cancelled).
package d8;

public class b_2 {
    private final String contents;

    public b_2(String contents) {
        this.contents = contents;
    }

    public String a() {
        return contents;
    }
}
