/*
 * Thin static wrappers over java.io.File: fileExists and deleteFile only forward to exists and
 * delete, which return the file system's boolean answer.
 */
package com.quadanor.market.database;

import java.io.File;

public final class FileUtils {
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }
}
