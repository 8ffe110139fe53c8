/*
 * The camera runs only while the screen is visible. onResume starts the camera and then spotting,
 * and onPause stops them in the reverse order. The first decoded code is sent back and ends the
 * screen. Leaving by the back button sets no result, so the caller gets RESULT_CANCELED.
 */
package com.elraren.beishe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elraren.beishe.R;
import com.elraren.beishe.base.BaseActivity;
import com.elraren.beishe.qrcode.widget.QRCodeView;

/**
 * Scans a QR code with the camera. The caller has the CAMERA permission already; the text read is
 * returned as "result_data" with result code 1.
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private QRCodeView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        mQRCodeView = findViewById(R.id.qr_code_view);
        mQRCodeView.setDelegate(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened before spotting starts, the mirror of the order in onPause.
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent intent = new Intent();
        intent.putExtra("result_data", result);
        // The result code is 1, not RESULT_OK (-1), so callers must check for 1 to read
        // "result_data".
        setResult(1, intent);
        finish();
    }
}
