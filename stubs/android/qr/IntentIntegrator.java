// Stand-in for zxing-android-embedded's IntentIntegrator under the name qr.IntentIntegrator the app imports it as:
// the real IntentIntegrator, its parseActivityResult giving a qr.IntentResult.
package qr;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator extends com.google.zxing.integration.android.IntentIntegrator {

    public IntentIntegrator(Activity activity) {
        super(activity);
    }

    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        com.google.zxing.integration.android.IntentResult result =
                com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        return result == null ? null : new IntentResult(result.getContents());
    }
}
