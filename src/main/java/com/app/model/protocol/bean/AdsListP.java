/*
 * Carries a list of AdBean entries on a BaseProtocol object through one getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public final class AdsListP extends BaseProtocol {
    private List<AdBean> ads;

    public final List<AdBean> getAds() {
        return ads;
    }

    public final void setAds(List<AdBean> ads) {
        this.ads = ads;
    }
}
