// Stand-in for zxing-android-embedded's IntentResult under the name scanner.QrScanResult the app imports it as:
// getContents / getValue = the shrunk a(), the scanned text.
package scanner;

public class QrScanResult extends d8.b_2 {

    public QrScanResult(String contents) {
        super(contents);
    }

    public String getContents() {
        return a();
    }

    public String getValue() {
        return a();
    }
}
