package com.yy.leopard.business.diff5.adapter;

/**
 * The host of the cose list likes a user.
 */
public interface CoseItemListener {
    void setLikeYouOnClick(long userId);
}
