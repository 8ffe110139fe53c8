/*
 * Follows a scan from the home page's scan button to the register form: camera permission is
 * granted, the started ScanActivity is built by hand, and a made-up preview frame holding a
 * generated QR code is handed to the camera shadow's preview callback, so the scanner decodes it
 * and finishes with result code 1. That result is passed back to MainActivity, which starts
 * RegisterActivity with the invite code filled in. After logIn, the same result starts nothing.
 */
package com.elraren.beishe.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.EditText;

import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.activities.RegisterActivity;
import com.elraren.beishe.activities.ScanActivity;
import com.elraren.beishe.qrcode.QRCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's scan button, a camera frame with an invite QR code, the register form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestCase {

    @Test
    public void scannedInviteCodeOpensTheRegisterFormWithIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        // Granted on the application before the click, so the permission check on the scan path is
        // answered yes.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scan).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();

        // the camera hands the view a preview frame showing the invitation poster's QR code
        Bitmap logo = BitmapFactory.decodeResource(scan.getResources(), R.mipmap.ic_logo);
        Bitmap code = QRCode.createQRCodeWithLogo(
                "https://sj.qq.com/myapp/detail.htm?apkName=com.elraren.longanshop&code=BS1001", 300, 300, logo);
        // The scanner view's camera is read by reflection; its preview size gives the frame's
        // dimensions, so the frame has the layout the decoder expects.
        Camera camera = ReflectionHelpers.getField(scan.findViewById(R.id.qr_code_view), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(code, size.width, size.height));

        assertTrue(scan.isFinishing());
        assertEquals(1, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        // receiveResult delivers the scan's result intent with code 1 to MainActivity, as the
        // system would after the finish.
        shadowOf(main).receiveResult(scanIntent, 1, result);
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        waitFor(() -> true);
        assertEquals("BS1001", ((EditText) form.findViewById(R.id.et_invite_code)).getText().toString());
        // opened straight on the form, its close leaves the activity
        form.findViewById(R.id.close).performClick();
        assertTrue(form.isFinishing());

        // once logged in, a scanned invite opens nothing
        logIn("token-user-1");
        waitFor(() -> true);
        main.findViewById(R.id.scan).performClick();
        // getNextStartedActivity here takes the scan start; after the result, a null next start
        // shows the logged-in app opened nothing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 1, result);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A grey NV21 frame of width x height with the bitmap in its middle. */
    private static byte[] nv21(Bitmap bitmap, int width, int height) {
        // NV21 holds a full-size Y plane and a half-size interleaved chroma plane, so
        // width*height*3/2 bytes, e.g. 640x480 gives 460800; 128 makes Y grey and the chroma
        // neutral.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Centres the bitmap: a 300-pixel code in a 640-wide frame starts at left 170.
        int left = (width - bitmap.getWidth()) / 2;
        int top = (height - bitmap.getHeight()) / 2;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // Luma weights scaled by 1000: white (255,255,255) gives 255 and black gives 0;
                // only the Y plane is written, so the decoder sees the code in grey levels.
                int luma = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                frame[(top + y) * width + left + x] = (byte) luma;
            }
        }
        return frame;
    }
}
