package com.yy.leopard.business.audioroom.bean.kt;


/**
 * One auction relation: the other user and the relation won.
 */
public class AuctionRelationBean extends AuctionUserBean {
    private String relationIcon;

    public String getRelationIcon() {
        return relationIcon;
    }

    public void setRelationIcon(String relationIcon) {
        this.relationIcon = relationIcon;
    }
}
