/*
 * Describes an available update package: file address, version name and code, size text and byte
 * count, checksum, a force flag and a new-version flag, all filled through setters. getUpdateP
 * copies the download-related fields into a new UpdateP marked as a manual download. It returns
 * null when there is no file address, so callers must check for null first. Its serialize=false
 * annotation keeps fastjson from writing an updateP property when this object is serialized.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

public class PluginUpdateP extends BaseProtocol {
    /**
     * The four fields from file_url to feature start as empty strings. The other String fields
     * start as null.
     */
    private String file_url="";
    private String version_name="";
    private String version_code="";
    private String feature="";
    private String weixin_url;
    private String platform;
    private String created_at_text;
    private long updated_at;
    private String md5;
    /**
     * 是否强制：是：1
     */
    private int force_update=0;
    /**
     * 文件大小提示文字
     */
    private String package_size_text;
    /**
     * 文件大小提示文字
     */
    private String size;
    /**
     * 文件大小，用于计算
     */
    private long bytes;
    /**
     * id defaults to 0 and is not carried over by getUpdateP.
     */
    private int id;
    /**
     * 是否有更新：是：true
     */
    private boolean has_new_version;

    /**
     * 是否手动点击的下载更新
     */
    private boolean isManualDownload=false;

    /**
     * The long field is widened to double on return, so 1048576 comes back as 1048576.0. setBytes
     * still takes a long.
     */
    public double getBytes() {
        return bytes;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public String getFeature() {
        return feature;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackage_size_text() {
        return package_size_text;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSize() {
        return size;
    }

    /**
     * Copies file_url, version names and codes, platform, feature, force_update, md5,
     * created_at_text, size and bytes into a fresh UpdateP. weixin_url, updated_at,
     * package_size_text, id and has_new_version are not copied.
     */
    @JSONField(serialize = false)
    public UpdateP getUpdateP(){
        // TextUtils.isEmpty is true for both null and "". A cleared or missing file_url therefore
        // yields null instead of an UpdateP with no address.
        if(TextUtils.isEmpty(file_url)){
            return null;
        }
        UpdateP updateP=new UpdateP();
        updateP.setFile_url(file_url);
        updateP.setVersion_name(version_name);
        updateP.setVersion_code(version_code);
        updateP.setPlatform(platform);
        updateP.setFeature(feature);
        updateP.setForce_update(force_update);
        updateP.setMd5(md5);
        updateP.setCreated_at_text(created_at_text);
        updateP.setSize(size);
        // The copy is always flagged as a manual download, whatever this object's own
        // isManualDownload value is.
        updateP.setManualDownload(true);
        updateP.setBytes(bytes);
        return updateP;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getWeixin_url() {
        return weixin_url;
    }

    public boolean isHas_new_version() {
        return has_new_version;
    }

    public boolean isManualDownload() {
        return isManualDownload;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public void setHas_new_version(boolean has_new_version) {
        this.has_new_version = has_new_version;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * This writes the isManualDownload field, which starts as false. getUpdateP ignores it.
     */
    public void setManualDownload(boolean manualDownload) {
        isManualDownload = manualDownload;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackage_size_text(String package_size_text) {
        this.package_size_text = package_size_text;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setWeixin_url(String weixin_url) {
        this.weixin_url = weixin_url;
    }
}
