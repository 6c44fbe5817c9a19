/*
 * Formats a byte count as a short size string with two decimals.
 */
package com.evrirex.other_toolslibrary.tools;

import java.util.Locale;

/**
 * 文件大小格式化
 */
public class FileTools {

    /**
     * 例: 512 -> "512B", 1536 -> "1.50KB", 5242880 -> "5.00MB"
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
        }
        // Sizes of 1024 MB and up land here; for example, 1073741824 bytes gives 1.00GB.
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
