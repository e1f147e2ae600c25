/*
 * Read-only invite share data: share links, poster choices and two address texts, one for a QR
 * code image and one for a download.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.InviteShare;

import com.app.model.protocol.bean.PostersShare;

import java.util.List;

public class InviteShareP extends BaseProtocol {
    private List<InviteShare> links;
    /**
     * Both addresses are plain strings, not parsed or checked here.
     */
    private String qrcode_url;
    private String download_url;
    private List<PostersShare> posters;

    public List<InviteShare> getLinks() {
        return links;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public List<PostersShare> getPosters() {
        return posters;
    }
}
