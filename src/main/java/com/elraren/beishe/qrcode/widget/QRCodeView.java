package com.elraren.beishe.qrcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.elraren.beishe.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview with a scan frame drawn over it. After startCamera and startSpot, each preview
 * frame the camera hands to onPreviewFrame is decoded with ZXing's QRCodeReader, one frame at a
 * time, until a QR code is read; its text goes to the Delegate and spotting stops. The candidate
 * points ZXing finds on the way arrive through QRCodeResultCallback and are drawn as dots.
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);
    }

    private static final int MAX_POINTS = 20;

    private final SurfaceView mSurfaceView;
    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);
    private final List<ResultPoint> mPossiblePoints = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Camera mCamera;
    private Delegate mDelegate;
    private boolean mSurfaceReady;
    private boolean mSpotting;
    /**
     * Size of the last decoded frame, to place the candidate points on the view.
     */
    private int mFrameWidth, mFrameHeight;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new QRCodeResultCallback(this));
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Opens the back camera; the preview starts as soon as the surface exists.
     */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        mCamera = Camera.open();
        mCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        if (mSurfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        if (mCamera == null) {
            return;
        }
        mCamera.setOneShotPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    /**
     * Starts asking the camera for frames to decode.
     */
    public void startSpot() {
        mSpotting = true;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotting = false;
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        if (mSpotting) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * data is an NV21 frame of the camera's preview size; its first width x height bytes are the
     * luminance plane that ZXing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotting) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        mFrameWidth = size.width;
        mFrameHeight = size.height;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text = null;
        try {
            text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints).getText();
        } catch (ReaderException e) {
            // No code in this frame: ask for the next one below.
        } finally {
            mReader.reset();
        }
        if (text != null) {
            mSpotting = false;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(text);
            }
        } else if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (mPossiblePoints) {
            mPossiblePoints.add(point);
            if (mPossiblePoints.size() > MAX_POINTS) {
                mPossiblePoints.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A centred square frame, three fifths of the width, with the rest dimmed.
        int side = width * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.color_60000000));
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, top + side, width, height, mPaint);
        canvas.drawRect(0, top, left, top + side, mPaint);
        canvas.drawRect(left + side, top, width, top + side, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + side, top + side, mPaint);
        if (mFrameWidth == 0 || mFrameHeight == 0) {
            return;
        }
        // Frames are landscape and the preview is turned 90 degrees: frame x runs down the view,
        // frame y runs right to left.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.YELLOW);
        synchronized (mPossiblePoints) {
            for (ResultPoint point : mPossiblePoints) {
                float x = (mFrameHeight - point.getY()) * width / mFrameHeight;
                float y = point.getX() * height / mFrameWidth;
                canvas.drawCircle(x, y, 6, mPaint);
            }
        }
    }
}
