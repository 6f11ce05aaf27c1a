/*
 * Stand-in for the uuzuche ZXing wrapper's CaptureActivity (not served). With no camera preview
 * here, it reads the QR code from the image the Intent's data names and returns it as the real
 * one does: extras result_type (1 success, 2 failed) and result_string.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = null;
        if (getIntent().getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    text = CodeUtils.decode(bitmap);
                }
            } catch (Exception e) {
                text = null;
            }
        }
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, text != null ? CodeUtils.RESULT_SUCCESS : CodeUtils.RESULT_FAILED);
        bundle.putString(CodeUtils.RESULT_STRING, text != null ? text : "");
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }
}
