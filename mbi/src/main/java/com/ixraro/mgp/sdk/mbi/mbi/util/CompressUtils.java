/*
 * Packs files into a zip archive, one entry per file named by its bare file name, copying through
 * an 8 KB buffer.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressUtils {

    /**
     * 每个文件一个条目（文件名），写入zipFile
     */
    public static void zipFiles(ArrayList<File> files, File zipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Two files with the same name from different directories would give a duplicate
                // entry, which ZipOutputStream rejects with a ZipException.
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        zos.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            // Closing also writes the archive's central directory; until this runs the zip is
            // incomplete.
            zos.close();
        }
    }
}
