/*
 * Reads a file fully into memory and writes a string to a file. Both report failure by returning
 * null or false after printing the exception, instead of throwing. closeQuietly is the shared
 * finally step that releases each stream on every path.
 */
package com.velravex.bim.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * The app's file read/write helper: whole files as bytes, a string
 * written as UTF-8 over the file's old content, and closing a stream quietly.
 */
public class FileIOUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FileIOUtils() {
    }

    /**
     * 读取文件为字节数组，文件不存在或读取失败时返回null
     */
    public static byte[] readFile2BytesByStream(String filePath) {
        return readFile2BytesByStream(new File(filePath));
    }

    /**
     * Returns null for a null file, a missing file or a folder. Otherwise it copies the file in
     * 8192-byte chunks until read returns -1, so the whole file must fit in memory.
     */
    public static byte[] readFile2BytesByStream(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 将字符串写入文件（覆盖原内容），父目录不存在时创建
     */
    public static boolean writeFileFromString(String filePath, String content) {
        File file = new File(filePath);
        // Creates the file and any missing parent folders first. This fails when the path is a
        // folder.
        if (!FileUtils.createOrExistsFile(filePath)) {
            return false;
        }
        OutputStream os = null;
        try {
            // With append set to false the file is truncated, so a shorter string leaves no tail
            // of the old content.
            os = new FileOutputStream(file, false);
            os.write(content.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * 关闭流，关闭失败只打印
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
