/*
 * Saves bitmaps to files and rotates them. saveBitmap2file makes sure the parent folder exists,
 * then writes the bitmap as a quality-100 JPEG. rotaingImageView returns a new bitmap turned by a
 * rotation matrix.
 */
package com.velravex.bim.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's picture helper: save a bitmap as a JPEG file, turn a bitmap.
 */
public class PhotoBitmapUtil {

    private PhotoBitmapUtil() {
    }

    /**
     * 保存图片到文件（父目录不存在时创建），成功返回true
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        // If the folder cannot be made, nothing is written and false is returned.
        if (!FileUtils.createOrExistsDir(file.getParent())) {
            return false;
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on failure, so the stream is closed on every path.
            FileIOUtils.closeQuietly(os);
        }
    }

    /**
     * 旋转图片，angle为顺时针角度；没有图片（null）时返回null
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the pixels when the angle is not a multiple of 90. The result
        // takes the rotated bounds, so a 400x300 bitmap turned 90 degrees comes back 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
