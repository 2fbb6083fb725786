// Stand-in for zxing-android-embedded's IntentIntegrator under the name qr.IntentIntegrator the app imports it as:
// the shrunk d8.a_2 plus setTimeout and parseActivityResult.
package qr;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator extends d8.a_2 {

    public IntentIntegrator(Activity activity) {
        super(activity);
    }

    public void setTimeout(long timeoutMillis) {
        n(timeoutMillis);
    }

    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        d8.b_2 result = h(requestCode, resultCode, intent);
        return result == null ? null : new IntentResult(result.a());
    }
}
