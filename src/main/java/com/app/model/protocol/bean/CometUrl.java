/*
 * Holds two connection URLs, icomet_url and ws_client_url, plus a report mode string that
 * isWsReport tests.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

public class CometUrl extends BaseProtocol {
    private String icomet_url;
    private String report;
    private String ws_client_url;

    public String getIcomet_url() {
        return icomet_url;
    }

    public String getReport() {
        return report;
    }

    public String getWs_client_url() {
        return ws_client_url;
    }

    /**
     * 使用 WS
     */
    @JSONField(serialize = false)
    public boolean isWsReport(){
        // True only for the exact string ws; null or any other value, including WS, gives false.
        return TextUtils.equals(report, "ws");
    }

    public void setIcomet_url(String icomet_url) {
        this.icomet_url = icomet_url;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setWs_client_url(String ws_client_url) {
        this.ws_client_url = ws_client_url;
    }

    /**
     * Lists all three fields, with null fields printed as null.
     */
    @Override
    public String toString() {
        return "CometUrl{" +
                "icomet_url='" + icomet_url + '\'' +
                ", ws_client_url='" + ws_client_url + '\'' +
                ", report='" + report + '\'' +
                '}';
    }
}
