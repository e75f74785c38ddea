/*
 * Process-wide map from a download URL to its DownloadService. Both methods synchronize on the
 * class, so threads see one consistent map. Putting an existing URL replaces the earlier service.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.service.DownloadService;

import java.util.HashMap;

/**
 * 按下载地址保存正在使用的DownloadService，暂停、恢复、安装都找回同一个
 */
public class DownloadServiceManager {

    private static final HashMap<String, DownloadService> map = new HashMap<String, DownloadService>();

    public static synchronized DownloadService getDownloadServiceFromMap(String url) {
        return map.get(url);
    }

    public static synchronized void putDownloadServiceToMap(String url, DownloadService service) {
        map.put(url, service);
    }
}
