/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib.PictureSelector), which no
 * registry serves. Written from this app's callers: the gallery is the system picker
 * (ACTION_GET_CONTENT, image/*), the camera the system camera (ACTION_IMAGE_CAPTURE, whose small
 * picture comes back in the "data" extra); obtainMultipleResult reads the picked images from the
 * result Intent and, when compression was asked for, writes a compressed copy of each to the
 * cache directory.
 */
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final int COMPRESS_QUALITY = 80;

    /** The options of the last request, read when its result comes back. */
    static PictureSelectionModel sLastRequest;
    private static Context sAppContext;

    final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        sAppContext = fragment.getActivity().getApplicationContext();
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /** The images the picker or camera returned, at most maxSelectNum of them. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel request = sLastRequest;
        Bitmap cameraPicture = data.getParcelableExtra("data");
        if (cameraPicture != null) {
            File file = newCompressFile();
            writeJpeg(cameraPicture, file);
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setCompressPath(file.getAbsolutePath());
            media.setCompressed(request.mCompress);
            result.add(media);
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && i < request.mMaxSelectNum; i++) {
            Uri uri = uris.get(i);
            LocalMedia media = new LocalMedia();
            media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            if (request.mCompress) {
                try {
                    media.setCompressPath(compress(uri, request.mMinimumCompressSize).getAbsolutePath());
                    media.setCompressed(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result.add(media);
        }
        return result;
    }

    /**
     * Re-encodes the image as JPEG into the cache; one no larger than minimumCompressSize KB (or
     * that cannot be decoded) is copied unchanged.
     */
    private static File compress(Uri uri, int minimumCompressSize) throws IOException {
        byte[] bytes = readAll(uri);
        File file = newCompressFile();
        Bitmap bitmap = bytes.length > minimumCompressSize * 1024
                ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        if (bitmap != null) {
            writeJpeg(bitmap, file);
        } else {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        return file;
    }

    private static byte[] readAll(Uri uri) throws IOException {
        InputStream in = sAppContext.getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static File newCompressFile() {
        File dir = new File(sAppContext.getCacheDir(), "picture_compress");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
