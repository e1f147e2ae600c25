/*
 * Forms the common header of server responses: an error code with its reason and address, session
 * id, server time, expiry, tip text and version numbers. The error code drives a set of boolean
 * checks, each comparing it with one fixed code, and getError/setError are a second name for the
 * same field. Instance constants give the codes names, and fastjson's serialize=false keeps them
 * and the annotated checks out of the JSON output.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.form.Form;

public abstract class CoreProtocol extends Form {

    /**
     * Each code is an instance field, not static, so every response object holds its own copy of
     * the same values.
     */
    @JSONField(serialize = false)
    public final int ErrorAccountLock = -101;
    @JSONField(serialize = false)
    public final int ErrorActivited = 999;
    @JSONField(serialize = false)
    public final int ErrorDeviceLock = -102;
    @JSONField(serialize = false)
    public final int ErrorDeviceNeedActive = -412;
    @JSONField(serialize = false)
    public final int ErrorGeneral = -1;
    @JSONField(serialize = false)
    public final int ErrorNeedLogin = -100;
    @JSONField(serialize = false)
    public final int ErrorNone = 0;
    @JSONField(serialize = false)
    public final int ERROR_CODE_DIALOG = -1001;
    @JSONField(serialize = false)
    public final int ERROR_CODE_FOCUS_UPDATE = -4;
    @JSONField(serialize = false)
    public final int ERROR_CODE_LOCATION_UPDATE = -5;
    @JSONField(serialize = false)
    public final int ERROR_RELIEVE_CANCELLATION = -104;
    /**
     * Version numbers start at -1, so a response that omits them reads as -1 rather than 0.
     */
    private int android_stable_version = -1;
    private int client_theme_version = -1;
    private String error_url;
    /**
     * Starts at -1, equal to ErrorGeneral, so an object that was never filled reports
     * isGeneralError true and isSuccess false; only a code of 0 counts as success.
     */
    private int error_code = -1;
    /**
     * Starts as an empty string, so getError_reason returns non-null until something sets it to
     * null.
     */
    private String error_reason = "";
    private long expired_at;
    private int location_update;
    private long now_at;
    private String redirect_url;
    private String sid;
    private String tip_content;
    private String tip_url;

    public int getAndroid_stable_version() {
        return this.android_stable_version;
    }

    public int getClient_theme_version() {
        return this.client_theme_version;
    }

    /**
     * Alias of getError_code; both read the same field.
     */
    public int getError() {
        return this.error_code;
    }

    public int getError_code() {
        return this.error_code;
    }

    public String getError_reason() {
        return this.error_reason;
    }

    public String getError_url() {
        return this.error_url;
    }

    public long getExpired_at() {
        return this.expired_at;
    }

    public int getLocation_update() {
        return this.location_update;
    }

    public long getNow_at() {
        return this.now_at;
    }

    public String getRedirect_url() {
        return this.redirect_url;
    }

    public String getSid() {
        return this.sid;
    }

    public String getTip_content() {
        return this.tip_content;
    }

    public String getTip_url() {
        return this.tip_url;
    }

    @JSONField(serialize = false)
    public boolean isActivited() {
        return 999 == this.error_code;
    }

    @JSONField(serialize = false)
    public boolean isErrorDeviceNeedActive() {
        return -412 == this.error_code;
    }

    /**
     * Same test as isSuccess; both are true only when the code is 0.
     */
    @JSONField(serialize = false)
    public boolean isErrorNone() {
        return this.error_code == 0;
    }

    @JSONField(serialize = false)
    public boolean isGeneralError() {
        return -1 == this.error_code;
    }

    @JSONField(serialize = false)
    public boolean isNeedLogin() {
        return -100 == this.error_code;
    }

    @JSONField(serialize = false)
    public boolean isSuccess() {
        return this.error_code == 0;
    }

    /**
     * Alias of setError_code; whichever of the two runs last decides the value.
     */
    public void setError(int error_code) {
        this.error_code = error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public void setError_url(String error_url) {
        this.error_url = error_url;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public void setLocation_update(int location_update) {
        this.location_update = location_update;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTip_content(String tip_content) {
        this.tip_content = tip_content;
    }

    public void setTip_url(String tip_url) {
        this.tip_url = tip_url;
    }

    @Override
    public String toString() {
        // Prints the constants as literal numbers followed by the field values.
        // ErrorDeviceNeedActive, the focus, location and relieve-cancellation codes, expired_at,
        // location_update and redirect_url are not included. Example: a fresh object shows
        // error_code=-1 and error_reason=''.
        return "CoreProtocol{ErrorNone=" + 0 + ", ErrorNeedLogin=" + -100 + ", ErrorAccountLock=" + -101 + ", ErrorDeviceLock=" + -102 + ", ErrorGeneral=" + -1 + ", ErrorActivited=" + 999 + ", ERROR_CODE_DIALOG=" + -1001 + ", sid='" + this.sid + '\'' + ", error_code=" + this.error_code + ", error_reason='" + this.error_reason + '\'' + ", error_url='" + this.error_url + '\'' + ", client_theme_version=" + this.client_theme_version + ", android_stable_version=" + this.android_stable_version + ", now_at=" + this.now_at + ", tip_content='" + this.tip_content + '\'' + ", tip_url='" + this.tip_url + '\'' + '}';
    }
}
