/*
 * Immutable record of one download thread's byte range, the bytes it has already fetched and the
 * source URL. Every value is set once in the constructor and only read afterwards.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 一条下载线程负责的文件区间 [startPos, endPos] 及其已下载大小
 */
public class DownloadThreadInfo {

    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;
    private String url;

    public DownloadThreadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
