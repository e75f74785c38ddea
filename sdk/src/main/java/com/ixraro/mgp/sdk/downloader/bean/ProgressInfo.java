/*
 * Mutable holder for the download progress shown to users: an integer percent plus preformatted
 * size and speed strings. The strings start empty rather than null, so toString prints blanks
 * until they are set.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 下载进度信息：百分比、已下载/总大小、速度
 */
public class ProgressInfo {

    // 百分比 0-100
    private int percent;
    // 已下载/总大小，如 "1.2MB/3.5MB"
    private String progress = "";
    // 下载速度，如 "120KB/s"
    private String speed = "";

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }


    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "ProgressInfo [percent=" + percent + ", progress=" + progress + ", speed=" + speed + "]";
    }
}
