/*
 * Turns a byte count into a short size text, with two decimals from 1024 bytes upward.
 */
package com.velravex.bim.util;

import java.util.Locale;

/**
 * The app's conversion helper: a byte count as a readable size.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * 字节数转合适的单位，如 512 -> "512B"，1258291 -> "1.20MB"
     */
    public static String byte2FitMemorySize(long byteNum) {
        // A negative count gives an empty string. Each unit divides as a double, e.g. 1536 →
        // 1536/1024 = 1.5 → "1.50KB". Locale.US keeps the dot as the decimal mark.
        if (byteNum < 0) {
            return "";
        } else if (byteNum < 1024) {
            return byteNum + "B";
        } else if (byteNum < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", byteNum / 1024d);
        } else if (byteNum < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", byteNum / (1024d * 1024));
        } else {
            return String.format(Locale.US, "%.2fGB", byteNum / (1024d * 1024 * 1024));
        }
    }
}
