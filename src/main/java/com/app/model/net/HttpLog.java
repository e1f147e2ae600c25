/*
 * Holds one request's timing record (URL, start in seconds, DNS, connect and total durations, and
 * an optional error) and formats it as a single log line. toString also appends HTTPCaller's
 * queued and running call counts as they stand when it is called, not when the request ran.
 */
package com.app.model.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 单次网络请求的耗时日志
 */

public class HttpLog {
    public String url;
    public int callStartAt;
    public int dnsTime;
    public int connectTime;
    public int callTime;
    public String error;


    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(" ,start:");
        sb.append(callStartAt);
        sb.append(",dns:");
        sb.append(dnsTime);
        sb.append(",connect:");
        sb.append(connectTime);
        sb.append(",total:");
        sb.append(callTime);
        if (!TextUtils.isEmpty(error)) {
            sb.append(",error:");
            sb.append(error);
        }
        sb.append(",poolSize=>queuedCalls=").append(HTTPCaller.Instance().queuedCallsCount());
        sb.append(",callCount=").append(HTTPCaller.Instance().runningCallsCount());
        return sb.toString();
    }
}
