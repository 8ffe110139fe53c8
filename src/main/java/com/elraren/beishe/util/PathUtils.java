/*
 * Gives the absolute path of the shared public Pictures directory on external storage, which
 * ImageUtils uses as the base folder for saved images.
 */
package com.elraren.beishe.util;

import android.os.Environment;

public final class PathUtils {

    private PathUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return path of /storage/emulated/0/Pictures.
     *
     * @return path of /storage/emulated/0/Pictures
     */
    static String getExtPicturesPath() {
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
        ).getAbsolutePath();
    }

}
