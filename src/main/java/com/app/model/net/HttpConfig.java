/*
 * Holds shared HTTP client settings: a user agent, three timeout values and an ordered set of
 * common request fields. Field edits go through synchronized methods that set a dirty flag, and
 * getCommonFieldString rebuilds its URL-encoded query string only when that flag is set, reusing
 * the cached string otherwise.
 */
package com.app.model.net;

import com.app.util.HashMapArray;

import java.net.URLEncoder;
import java.util.List;

public class HttpConfig {
    /**
     * Common fields keyed by name; the list view keeps their order for the query string.
     */
    private HashMapArray<NameValuePair> commonField;
    /**
     * Set by every field edit, cleared once the string is rebuilt.
     */
    private boolean hasFieldChanged;
    /**
     * Null until the first rebuild, so getCommonFieldString returns null if no field was ever
     * added or removed.
     */
    private String fieldsString;
    private String userAgent = "";
    private boolean agent = true;
    /**
     * Defaults are 15, 30 and 30, changed singly or all together through setTime.
     */
    private int connectTimeout = 15;
    private int writeTimeout = 30;
    private int readTimeout = 30;

    public HttpConfig() {
        this(false);
    }

    public HttpConfig(boolean isSimpleMode) {
        this.isSimpleMode = isSimpleMode;
        commonField = new HashMapArray<>();
    }

    /**
     * 添加公共字段
     */
    public synchronized void addCommonField(String name, String value) {
        commonField.add(name, new NameValuePair(name, value));
        hasFieldChanged = true;
    }

    /**
     * 得到公共字段list对象
     */
    public List<NameValuePair> getCommonField() {
        // Not synchronized, unlike the methods that edit the fields.
        return commonField.getList();
    }

    /**
     * 得到公共字段字符串内容
     */
    public synchronized String getCommonFieldString() {
        // Example: fields a="x y" and b="1" give "a=x+y&b=1"; names are appended as they are and
        // only values are encoded.
        if (hasFieldChanged) {
            StringBuilder commonFieldStr = new StringBuilder();
            List list = getCommonField();
            try {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    NameValuePair nvp = (NameValuePair) list.get(i);
                    if (i > 0) {
                        commonFieldStr.append("&");
                    }
                    commonFieldStr.append(nvp.getName());
                    commonFieldStr.append('=');
                    commonFieldStr.append(URLEncoder.encode(nvp.getValue(), "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fieldsString = commonFieldStr.toString();
            hasFieldChanged = false;
        }
        return fieldsString;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isSimpleMode() {
        return isSimpleMode;
    }

    /**
     * 删除公共字段
     */
    public synchronized void removeCommonField(String name) {
        commonField.remove(name);
        hasFieldChanged = true;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setTime(int connectTimeout, int writeTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
        this.readTimeout = readTimeout;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * 更新公共字段
     */
    public synchronized void updateCommonField(String name, String value) {
        // An existing pair is changed in place and keeps its position; a new name is appended.
        NameValuePair nvp = commonField.get(name);
        if (nvp == null) {
            addCommonField(name, value);
        } else {
            nvp.setValue(value);
        }
        hasFieldChanged = true;
    }

    private boolean isSimpleMode;
}
