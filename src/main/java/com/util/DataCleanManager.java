/*
 * Measures and empties the app's cache directories. getCacheSize walks a tree summing file
 * lengths, then formats the total with a 1024-based unit and one decimal place. The clean methods
 * delete everything inside the internal cache, and also inside the external cache when external
 * storage is mounted, while keeping the directories themselves.
 */
package com.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存清理
 */
public class DataCleanManager {

    /**
     * 目录大小（格式如 "0.0Byte"、"12.3KB"、"1.2MB"、"1.0GB"）
     *
     * @param file 目录
     */
    public static String getCacheSize(File file) throws Exception {
        // Passing the cache directory returns something like "1.5KB". A null or missing file gives
        // "0.0Byte".
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部缓存(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only when storage is mounted; otherwise this call does
        // nothing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有内容（保留目录本身）
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            // A directory's contents are deleted first, because File.delete fails on a non-empty
            // directory.
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            // The result of delete is ignored, so a file that cannot be removed is skipped
            // silently.
            item.delete();
        }
    }

    /**
     * 文件/目录的总字节数
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // For a plain file, its own length is the answer, so this method also works when passed a
        // single file.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error or when access is denied; such a directory counts
        // as 0.
        if (files != null) {
            for (File item : files) {
                size += getFolderSize(item);
            }
        }
        return size;
    }

    /**
     * 格式化大小（保留一位小数）
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw double is printed with Java's default formatting, so 512
            // bytes shows as "512.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return oneDecimal(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return oneDecimal(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return oneDecimal(gigaByte) + "GB";
        }
        return oneDecimal(teraBytes) + "TB";
    }

    private static String oneDecimal(double value) {
        // HALF_UP on the exact value gives, for example, 1280 bytes → 1.25 → "1.3KB".
        // toPlainString avoids scientific notation.
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
