// Stand-in for zxing-android-embedded's IntentIntegrator under the name scanner.QrScanner the app imports it as; real
// names delegating to the shrunk d8.a_2 (setDesiredFormats = setDesiredBarcodeFormats, parseResult =
// parseActivityResult).
package scanner;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collection;

public class QrScanner extends d8.a_2 {
    public static final String QR_CODE = "QR_CODE";
    public static final Collection<String> QR_CODE_TYPES = i;

    public QrScanner(Activity activity) {
        super(activity);
    }

    public void setDesiredFormats(Collection<String> formats) {
        k(formats);
    }

    public void setDesiredFormats(String... formats) {
        k(Arrays.asList(formats));
    }

    public void setPrompt(String prompt) {
        m(prompt);
    }

    public void setCameraId(int cameraId) {
        j(cameraId);
    }

    public void setBeepEnabled(boolean enabled) {
        i(enabled);
    }

    public void setOrientationLocked(boolean locked) {
        l(locked);
    }

    public void setBarcodeImageEnabled(boolean enabled) {
        addExtra("BARCODE_IMAGE_ENABLED", enabled);
    }

    public void setTimeout(long timeoutMillis) {
        n(timeoutMillis);
    }

    public void initiateScan() {
        f();
    }

    public static QrScanResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        d8.b_2 result = h(requestCode, resultCode, intent);
        return result == null ? null : new QrScanResult(result.a());
    }

    public static QrScanResult parseResult(int requestCode, int resultCode, Intent intent) {
        return parseActivityResult(requestCode, resultCode, intent);
    }
}
