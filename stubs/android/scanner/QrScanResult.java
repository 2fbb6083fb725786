// Stand-in for zxing-android-embedded's IntentResult under the name scanner.QrScanResult the app imports it as:
// getContents (inherited) and getValue are the scanned text.
package scanner;

import com.google.zxing.integration.android.IntentResult;

public class QrScanResult extends IntentResult {

    public QrScanResult(String contents) {
        super(contents);
    }

    public String getValue() {
        return getContents();
    }
}
