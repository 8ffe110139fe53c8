/*
 * Forwards each possible result point that ZXing reports while decoding to the QRCodeView passed
 * in, through its addPossibleResultPoint method.
 */
package com.elraren.beishe.qrcode.widget;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public class QRCodeResultCallback implements ResultPointCallback {
    private final QRCodeView mQRCodeView;
    public QRCodeResultCallback(QRCodeView qrCodeView) {
        this.mQRCodeView = qrCodeView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        mQRCodeView.addPossibleResultPoint(point);
    }
}
