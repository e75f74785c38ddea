/*
 * Packs files into one zip archive and deletes directory trees recursively.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MbiFileUtils {

	/**
	 * 将文件逐个压缩到zipTarget中，每个文件一个条目
	 */
	public static void zipFiles(File[] files, File zipTarget) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipTarget));
		try {
			byte[] buffer = new byte[8192];
			for (File file : files) {
				// Each entry is named by the file name alone, so two files with the same name from
				// different folders make ZipOutputStream throw ZipException for a duplicate entry.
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
			zos.close();
		}
	}

	/**
	 * 删除目录及其中所有文件
	 */
	public static void deleteFileDir(File dir) {
		// For a plain file, listFiles returns null, so recursion stops and the file itself is
		// deleted. A directory's children are removed first, because a non-empty directory cannot
		// be deleted.
		File[] files = dir.listFiles();
		if (null != files) {
			for (File file : files) {
				deleteFileDir(file);
			}
		}
		dir.delete();
	}
}
