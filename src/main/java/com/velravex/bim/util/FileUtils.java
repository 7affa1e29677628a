/*
 * Creates folders and files on demand, deletes folder trees and sums sizes, returning false on the
 * first failure instead of throwing. deleteDir and deleteAllInDir call each other to walk the
 * tree, and getFileSize formats the recursive byte total through ConvertUtils.
 */
package com.velravex.bim.util;

import java.io.File;
import java.io.IOException;

/**
 * The app's file helper: create, delete and size files and folders.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 目录不存在时创建
     */
    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(new File(dirPath));
    }

    private static boolean createOrExistsDir(File dir) {
        // True when the path is already a folder or mkdirs creates it along with its parents. A
        // file at that path, or a null dir, gives false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 文件不存在时创建（连同父目录）
     */
    public static boolean createOrExistsFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.isFile();
        }
        // A bare name such as "a.txt" has no parent, so getParentFile returns null and this step
        // returns false.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除目录及其中所有内容
     */
    public static boolean deleteDir(String dirPath) {
        return deleteDir(new File(dirPath));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // The contents are deleted first because File.delete fails on a non-empty folder.
        if (!deleteAllInDir(dir)) {
            return false;
        }
        return dir.delete();
    }

    /**
     * 删除文件，文件不存在也算成功
     */
    public static boolean deleteFile(File file) {
        // A missing file counts as deleted. A folder is left in place and gives false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * 删除目录中的所有内容，目录本身保留
     */
    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(new File(dirPath));
    }

    private static boolean deleteAllInDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when it cannot list, which is treated as nothing to delete.
        // Otherwise deletion stops at the first failure and leaves the rest.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!deleteDir(file)) {
                    return false;
                }
            } else if (!file.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 文件（或目录内所有文件）的大小，如 "1.20MB"
     */
    public static String getFileSize(File file) {
        return ConvertUtils.byte2FitMemorySize(getLength(file));
    }

    private static long getLength(File file) {
        // A file, or a missing path, gives its own length (0 when missing). A folder adds up the
        // sizes of its children recursively.
        if (!file.isDirectory()) {
            return file.length();
        }
        long length = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                length += getLength(child);
            }
        }
        return length;
    }
}
