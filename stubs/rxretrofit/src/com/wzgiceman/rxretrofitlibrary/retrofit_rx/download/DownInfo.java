// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// one download (url, save path, id, listener) and how far it has got.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.download;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpDownOnNextListener;

import okhttp3.Call;

public class DownInfo {
    private final String url;
    private final HttpDownOnNextListener<DownInfo> listener;
    private long id;
    private boolean updateProgress;
    private String savePath;
    /** Bytes written to savePath so far (kept when paused, so a restart resumes there). */
    volatile long readLength;
    /** The running request, null when not downloading. */
    volatile Call call;

    public DownInfo(String url, HttpDownOnNextListener<DownInfo> listener) {
        this.url = url;
        this.listener = listener;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setUpdateProgress(boolean updateProgress) {
        this.updateProgress = updateProgress;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUrl() {
        return url;
    }

    HttpDownOnNextListener<DownInfo> listener() {
        return listener;
    }

    boolean isUpdateProgress() {
        return updateProgress;
    }
}
