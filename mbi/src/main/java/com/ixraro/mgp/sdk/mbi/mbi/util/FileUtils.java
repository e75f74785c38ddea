/*
 * File helpers for the log directories: existence check, recursive delete, directory creation that
 * stores a marker in preferences, listing and filtering by suffix, renaming, and zip naming.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static boolean isExistDir(String dir) {
        File file = new File(dir);
        return file.exists() && file.isDirectory();
    }

    /**
     * 删除文件或目录（含其下所有文件）
     */
    public static void RecursionDeleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so the recursion
        // stops there and only that file is deleted.
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                RecursionDeleteFile(child);
            }
        }
        // The result is ignored; a directory with a child that could not be removed stays in
        // place.
        file.delete();
    }

    /**
     * 创建内存和SD卡（可用时）日志目录，并记录已创建
     */
    public static void createMemoryAndSDCardDir(Context context, String memoryDir, String sdCardDir) {
        createMemoryOrSDCardDir(context, memoryDir);
        if (SDCardUtils.isAvailable()) {
            createMemoryOrSDCardDir(context, sdCardDir);
        }
        // The marker is stored whatever mkdirs returned.
        SPUtils.setCreateDirSP(context, "succeed");
    }

    public static void createMemoryOrSDCardDir(Context context, String dir) {
        new File(dir).mkdirs();
    }

    public static ArrayList<File> refreshFileList(String dir) {
        ArrayList<File> list = new ArrayList<File>();
        // A missing directory gives an empty list, never null.
        File[] files = new File(dir).listFiles();
        if (null != files) {
            for (File file : files) {
                list.add(file);
            }
        }
        return list;
    }

    public static boolean changeFileName(String from, String to) {
        // Returns false when the rename fails, for example across filesystems.
        return new File(from).renameTo(new File(to));
    }

    public static ArrayList<File> getAssignFileList(ArrayList<File> files, String suffix) {
        ArrayList<File> list = new ArrayList<File>();
        for (File file : files) {
            // Subdirectories are skipped even when their names end with the suffix.
            if (file.isFile() && file.getName().endsWith(suffix)) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * MBI_<设备id>_<yyyyMMddHHmmss>.zip
     */
    public static String getZipName(Context context) {
        // Local time to the second, with Locale.US keeping ASCII digits; two calls within the same
        // second give the same name.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return "MBI_" + SystemUtils.getDeviceId(context) + "_" + time + ".zip";
    }
}
