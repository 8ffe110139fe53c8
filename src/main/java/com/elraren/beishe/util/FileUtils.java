package com.elraren.beishe.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The file at the given path, or null for an empty path.
     */
    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
