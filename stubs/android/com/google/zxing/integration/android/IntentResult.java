// Stand-in for zxing-android-embedded's IntentResult (com.google.zxing.integration.android.IntentResult): getContents
// is the scanned text (null when the scan was cancelled).
package com.google.zxing.integration.android;

public class IntentResult {
    private final String contents;

    public IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
