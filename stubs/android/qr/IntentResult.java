// Stand-in for zxing-android-embedded's IntentResult under the name qr.IntentResult the app imports it as (a =
// getContents, inherited).
package qr;

public class IntentResult extends d8.b_2 {

    public IntentResult(String contents) {
        super(contents);
    }
}
