// Stand-in for the zxing scanner's CaptureActivity (no camera here). It "scans" the text given by the
// system property "zxing.scan.text" and answers as the callers read it: result code 10 with the text in
// the extra "key_data". Without the property it answers RESULT_CANCELED.
package com.skateboard.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final int RESULT_CODE = 10;
    public static final String KEY_DATA = "key_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty("zxing.scan.text");
        if (text == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_CODE, new Intent().putExtra(KEY_DATA, text));
        finish();
    }
}
