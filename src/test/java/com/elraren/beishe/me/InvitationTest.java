/*
 * Runs in native graphics mode so the poster bitmap holds real pixels that ZXing can decode. The
 * test opens the invitation page once the avatar has loaded and taps the first of two posters. It
 * decodes the QR code from the bitmap handed to ImgWatcherTransfer and checks the centre is
 * neither black nor white. It then saves the poster from the image watcher, copies the invite text
 * and shares.
 */
package com.elraren.beishe.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.ImageWatcherActivity;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.fragments.me.MeInvitationFragment;
import com.elraren.beishe.transfer.ImgWatcherTransfer;
import com.elraren.beishe.util.ClipboardUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.songbai.banner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitation poster: QR code with the avatar, copy, save, share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationTest extends MeTestSupport {

    @Test
    public void posterCarriesQrCodeWithAvatarAndIsCopiedSavedAndShared() throws Exception {
        // Storage write is granted so saving the poster into the public Pictures directory can
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TabMeFragment me = openMeTab("token-user-1");
        ImageView head = me.getView().findViewById(R.id.user_head);
        // The avatar must have loaded before the posters are built, because the centre-pixel check
        // below expects it drawn over the QR code.
        waitFor(() -> head.getDrawable() != null);
        click(me, R.id.me_invitation);
        MeInvitationFragment invitation = shown(MeInvitationFragment.class);
        XBanner banner = invitation.getView().findViewById(R.id.banner);
        waitFor(() -> banner.getRealCount() == 2);

        // The download link the QR code and the copied text must carry ends with this user's
        // invite code, BS1001.
        String link = "https://sj.qq.com/myapp/detail.htm?apkName=com.elraren.longanshop&code=BS1001";
        banner.findViewById(R.id.image).performClick();
        // Tapping a poster hands the poster bitmaps to the ImgWatcherTransfer singleton, and the
        // first is the one decoded here.
        Bitmap poster = ImgWatcherTransfer.getInstance().getBitmaps().get(0);
        // the QR code sits centred, 385 px above the poster's bottom, 240 px wide
        int[] qr = new int[240 * 240];
        // The 240×240 crop starts at x = (width − 240) / 2 and y = height − 385; for a 750 px wide
        // poster that is x = 255.
        poster.getPixels(qr, 0, 240, (poster.getWidth() - 240) / 2, poster.getHeight() - 385, 240, 240);
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(240, 240, qr)))).getText());
        // Index 120 × 240 + 120 = 28920 is pixel (120, 120), the middle of the crop; a colour that
        // is neither black nor white there means an image, not QR modules, covers the centre.
        int logo = qr[120 * 240 + 120];
        assertNotEquals(Color.BLACK, logo);
        assertNotEquals(Color.WHITE, logo);

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        // Robolectric only records started activities, so the image watcher is built by hand from
        // the recorded intent.
        ImageWatcherActivity watcher = Robolectric.buildActivity(ImageWatcherActivity.class, next).setup().get();
        // "1/2" shows the watcher opened on the first of the two posters.
        assertEquals("1/2", text(watcher.getWindow().getDecorView(), R.id.index));
        watcher.findViewById(R.id.save_img).performClick();
        assertEquals("保存成功", latestToastText());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "guiyuan");
        // A single save leaves exactly one file in Pictures/guiyuan.
        assertEquals(1, saved.list().length);

        click(invitation, R.id.copy);
        assertEquals("复制成功", latestToastText());
        String copied = ClipboardUtils.getText().toString();
        // The copied invite text must hold both the download link and the invite code wrapped in ∞
        // marks.
        assertTrue(copied.contains("下载链接：" + link) && copied.contains("∞BS1001∞"));

        click(invitation, R.id.share);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> "分享成功".equals(latestToastText()));
    }
}
