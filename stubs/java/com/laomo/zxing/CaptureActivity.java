package com.laomo.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the "laomo" ZXing barcode scanner activity: there is no camera here, so it scans
 * nothing and finishes at once with RESULT_CANCELED (no SCAN_RESULT).
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
