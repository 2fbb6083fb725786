// Stand-in for zxing-android-embedded's IntentIntegrator under the name scanner.QrScanner the app imports it as: the
// real IntentIntegrator plus setDesiredFormats (= setDesiredBarcodeFormats) and parseResult (= parseActivityResult),
// its results given as scanner.QrScanResult.
package scanner;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Arrays;
import java.util.Collection;

public class QrScanner extends IntentIntegrator {
    public static final String QR_CODE = "QR_CODE";

    public QrScanner(Activity activity) {
        super(activity);
    }

    public void setDesiredFormats(Collection<String> formats) {
        setDesiredBarcodeFormats(formats);
    }

    public void setDesiredFormats(String... formats) {
        setDesiredBarcodeFormats(Arrays.asList(formats));
    }

    public void setBarcodeImageEnabled(boolean enabled) {
        addExtra("BARCODE_IMAGE_ENABLED", enabled);
    }

    public static QrScanResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // Only the scanned text is copied over, so the format name and other fields of the
        // library's result are dropped from the QrScanResult.
        return result == null ? null : new QrScanResult(result.getContents());
    }

    public static QrScanResult parseResult(int requestCode, int resultCode, Intent intent) {
        return parseActivityResult(requestCode, resultCode, intent);
    }
}
