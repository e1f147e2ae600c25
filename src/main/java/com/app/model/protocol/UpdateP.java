/*
 * The fields are public and also wrapped by getters and setters, so both access paths read and
 * write the same state, and a write through either is seen by the other. Every field starts at
 * null, 0 or false until the response or calling code fills it in.
 */
package com.app.model.protocol;

/**
 * A new version of the app (or a plugin) the server offers: where to fetch it, its size and
 * checksum, and whether the update is forced (force_update 1).
 */
public class UpdateP extends BaseProtocol {
    public String file_url;
    public String version_name;
    /**
     * Kept as a String, so any numeric comparison with an installed version code has to parse it
     * first, and a non-numeric value would fail at that parse.
     */
    public String version_code;
    public String platform;
    public String feature;
    /**
     * An int flag rather than a boolean; it is 0 when never set, which the class comment's rule
     * treats as not forced.
     */
    public int force_update;
    /**
     * Checksum text to compare against a digest of the downloaded file; it is stored exactly as
     * given, with no case normalization here.
     */
    public String md5;
    public String created_at_text;
    /**
     * size is kept as text while bytes is a long count; the two are set independently, and nothing
     * here keeps them in agreement.
     */
    public String size;
    public long bytes;
    /** the user asked for the download (it is then shown, not silent) */
    public boolean isManualDownload;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public boolean isManualDownload() {
        return isManualDownload;
    }

    /**
     * The field defaults to false, so an update counts as not user-requested unless this setter,
     * or a direct field write, turns it on.
     */
    public void setManualDownload(boolean manualDownload) {
        this.isManualDownload = manualDownload;
    }
}
