// Stand-in for zxing-android-embedded's IntentResult under the name qr.IntentResult the app imports it as
// (getContents inherited).
package qr;

public class IntentResult extends com.google.zxing.integration.android.IntentResult {

    public IntentResult(String contents) {
        super(contents);
    }
}
