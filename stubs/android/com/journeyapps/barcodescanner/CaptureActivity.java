// Stand-in for zxing-android-embedded's CaptureActivity (com.journeyapps.barcodescanner.CaptureActivity), the scan
// screen IntentIntegrator starts: a device's camera can't be had, so it finishes at once with RESULT_CANCELED (no
// contents). A test delivers a scan by answering the scan request with RESULT_OK and extra "SCAN_RESULT".
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
