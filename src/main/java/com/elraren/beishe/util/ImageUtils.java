/*
 * Turns drawables into bitmaps and saves bitmaps as JPEG files in a folder under the public
 * Pictures directory from PathUtils. After writing, each file is added to the media store and sent
 * to the media scanner so gallery apps list it.
 */
package com.elraren.beishe.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Draws at the intrinsic size; a drawable without one, such as a colour drawable reporting -1,
     * makes createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into its earlier bounds.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    public static Uri saveImageToGallery(Context context, Bitmap bmp) {
        File appDir = new File(PathUtils.getExtPicturesPath(), "guiyuan");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = "guiyuan_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        Uri uri;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 85 out of 100.
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                fos.close();
            }
            uri = Uri.fromFile(file);
            // insertImage adds a copy of the file to the media store, and the broadcast asks the
            // scanner to index the file itself.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), fileName, "");
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            // Any IOException, including failing to open the file, makes the method return null
            // instead of a Uri.
            uri = null;
            e.printStackTrace();
        }
        return uri;
    }


}
