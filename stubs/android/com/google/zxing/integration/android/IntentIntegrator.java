// Stand-in for zxing-android-embedded's IntentIntegrator (com.google.zxing.integration.android.IntentIntegrator):
// starts a barcode scan for a result and reads the scanned contents from the result Intent (extra "SCAN_RESULT").
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> QR_CODE_TYPES = Collections.singletonList("QR_CODE");

    private final Activity activity;
    private final Map<String, Object> moreExtras = new LinkedHashMap<String, Object>();

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public final void addExtra(String key, Object value) {
        moreExtras.put(key, value);
    }

    /** null scans for every format. */
    public void setDesiredBarcodeFormats(Collection<String> formats) {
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

    public void setPrompt(String prompt) {
        addExtra("PROMPT_MESSAGE", prompt);
    }

    public void setCameraId(int cameraId) {
        addExtra("SCAN_CAMERA_ID", cameraId);
    }

    public void setBeepEnabled(boolean enabled) {
        addExtra("BEEP_ENABLED", enabled);
    }

    public void setOrientationLocked(boolean locked) {
        addExtra("SCAN_ORIENTATION_LOCKED", locked);
    }

    public void setTimeout(long timeoutMillis) {
        addExtra("TIMEOUT", timeoutMillis);
    }

    public void initiateScan() {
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
                // Double, Float and Bundle values become strings here, while the library's
                // integrator puts them into the Intent with their own types.
                intent.putExtra(extra.getKey(), String.valueOf(value));
            }
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** null unless the result is the scan's; a cancelled scan gives a result with null contents. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // Only the scanned text is read. The format name, raw bytes and orientation that the
            // library's result also carries are dropped.
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"));
        }
        return new IntentResult(null);
    }
}
