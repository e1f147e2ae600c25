package com.yy.leopard.http.model;

/**
 * The common part of every answer of the app server: a status (0 = success) and the message to
 * show.
 */
public class BaseResponse {
    private int status;
    private String toastMsg;
    private int aacStatus;
    private boolean localCache;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public int getAacStatus() {
        return aacStatus;
    }

    public void setAacStatus(int aacStatus) {
        this.aacStatus = aacStatus;
    }

    public boolean isLocalCache() {
        return localCache;
    }

    public void setLocalCache(boolean localCache) {
        this.localCache = localCache;
    }
}
