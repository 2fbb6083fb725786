// Stand-in for zxing-android-embedded's IntentIntegrator under its shrunk name (d8.a_2): starts a barcode scan for a
// result and reads the scanned contents from the result Intent (extra "SCAN_RESULT"). Shrunk spellings:
// i = QR_CODE_TYPES, k = setDesiredBarcodeFormats, m = setPrompt, j = setCameraId, i(boolean) = setBeepEnabled,
// l = setOrientationLocked, n = setTimeout, f = initiateScan, h = parseActivityResult.
package d8;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> i = Collections.singletonList("QR_CODE");

    private final Activity activity;
    private final Map<String, Object> moreExtras = new LinkedHashMap<String, Object>();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public final void addExtra(String key, Object value) {
        moreExtras.put(key, value);
    }

    /** null scans for every format. */
    public void k(Collection<String> formats) {
        if (formats == null) {
            moreExtras.remove("SCAN_FORMATS");
        } else {
            StringBuilder joined = new StringBuilder();
            for (String format : formats) {
                joined.append(joined.length() > 0 ? "," : "").append(format);
            }
            addExtra("SCAN_FORMATS", joined.toString());
        }
    }

    public void m(String prompt) {
        addExtra("PROMPT_MESSAGE", prompt);
    }

    public void j(int cameraId) {
        addExtra("SCAN_CAMERA_ID", cameraId);
    }

    public void i(boolean enabled) {
        addExtra("BEEP_ENABLED", enabled);
    }

    public void l(boolean locked) {
        addExtra("SCAN_ORIENTATION_LOCKED", locked);
    }

    public void n(long timeoutMillis) {
        addExtra("TIMEOUT", timeoutMillis);
    }

    public void f() {
        Intent intent = new Intent(activity, CaptureActivity.class).setAction("com.google.zxing.client.android.SCAN");
        for (Map.Entry<String, Object> extra : moreExtras.entrySet()) {
            Object value = extra.getValue();
            if (value instanceof Integer) {
                intent.putExtra(extra.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(extra.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(extra.getKey(), (Boolean) value);
            } else {
                intent.putExtra(extra.getKey(), String.valueOf(value));
            }
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** null unless the result is the scan's; a cancelled scan gives a result with null contents. */
    public static b_2 h(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new b_2(intent.getStringExtra("SCAN_RESULT"));
        }
        return new b_2(null);
    }
}
