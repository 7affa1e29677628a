/*
 * Unpacks every entry of a zip archive into a destination folder, which is created first. Entries
 * are read in order: directory entries become folders, and file entries are streamed into files
 * through one shared 8 KB buffer, with their parent folders made as needed. Any folder that cannot
 * be made raises an IOException and stops the unpacking, and entries already written stay in
 * place.
 */
package com.velravex.bim.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's zip helper: unpacks a zip archive into a folder (created if
 * needed), keeping the archive's folder structure.
 */
public class ZipUtils {

    private ZipUtils() {
    }

    public static void unzipFile(String zipFilePath, String destDirPath) throws IOException {
        File destDir = new File(destDirPath);
        if (!FileUtils.createOrExistsDir(destDirPath)) {
            throw new IOException("cannot create " + destDirPath);
        }
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // getNextEntry positions the stream at this entry's data, so the read loop below gets
            // only this entry's bytes and sees -1 at its end.
            while ((entry = zis.getNextEntry()) != null) {
                // The entry name is resolved against destDir, so "docs/a.txt" becomes
                // destDir/docs/a.txt.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    if (!FileUtils.createOrExistsDir(file.getPath())) {
                        throw new IOException("cannot create " + file.getPath());
                    }
                } else {
                    // An archive need not list a folder entry before the files inside it, so the
                    // parent folder is made here as well.
                    if (!FileUtils.createOrExistsDir(file.getParent())) {
                        throw new IOException("cannot create " + file.getParent());
                    }
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        // Closed in finally so a failed write does not leave the file open; the
                        // outer finally does the same for the archive.
                        os.close();
                    }
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }
}
