/*
 * Stand-in for lib_zxing's camera scanner (com.uuzuche:lib_zxing). The camera is a device that
 * this build does not hold, so the screen closes at once and returns no result.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
