/*
 * Serializable record for one app download. It combines fields the caller fills in (name, size,
 * URL, update text) with a download status and completed size that the SDK updates as work
 * proceeds. DBDao copies it to and from a download_tab row. The download URL is what the database
 * lookups and listener registration use to find it.
 */
package com.ixraro.mgp.sdk.downloader.bean;

import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;

import java.io.Serializable;

/**
 * 
 * @ClassName: DownloadAppInfo
 * @Description: 用于业务的App信息类，必须包含下载地址url属性
 * @UpdateRemark: 其中下载地址url属性用于对应下载的唯一识别码，下载状态等都依赖url
 */
public class DownloadAppInfo implements Serializable {
    public DownloadAppInfo() {
    }
    /**
     * Read back from the auto-incremented _app_id column; DBDao's insert does not write it, so a
     * value set here is not stored.
     */
    private int app_id;
    private String app_name;
    private int app_size;
    /**
     * Lookups in DBDao and listener registration in CYMGDownloader are keyed on this value, so it
     * must be set and stay the same for one download.
     */
    private String download_url;
    // 最新版app版本号
    private String app_new_version;
    // 升级标题
    private String update_title;
    // 升级内容
    private String update_description;
    // 升级级别
    private int update_level;
    // ----------需要在SDK内部设置值的
    // 下载状态
    private int downloadStatus = DownloadConstants.DownloadState.NOTSTART;
    // 下载完成的大小
    private int compeleteSize = 0;

    private String package_id;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    /**
     * Saved together with the status by DBDao.updateDownloadAppInfo.
     */
    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public int getApp_size() {
        return app_size;
    }

    public void setApp_size(int app_size) {
        this.app_size = app_size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Holds one of the DownloadConstants.DownloadState codes; DBDao.updateDownloadAppInfo stores
     * FAILED (8) as PAUSE (3), so a reloaded failure reads back as paused.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getApp_new_version() {
        return app_new_version;
    }

    public void setApp_new_version(String app_new_version) {
        this.app_new_version = app_new_version;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public void setUpdate_description(String update_description) {
        this.update_description = update_description;
    }

    public int getUpdate_level() {
        return update_level;
    }

    public void setUpdate_level(int update_level) {
        this.update_level = update_level;
    }

    /**
     * Lists every field, including status and completed size, for logging.
     */
    @Override
    public String toString() {
        return "DownloadAppInfo [app_id=" + app_id + ", app_name="
                + app_name + ", app_size=" + app_size + ", download_url="
                + download_url + ", app_new_version=" + app_new_version
                + ", update_title=" + update_title + ", update_description="
                + update_description + ", update_level=" + update_level
                + ", downloadStatus=" + downloadStatus + ", compeleteSize="
                + compeleteSize + ", package_id=" + package_id + "]";
    }

}
