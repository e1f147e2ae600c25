package com.yy.leopard.business.space.inter;

/**
 * The host of a task list takes the reward (a prop) of a done task.
 */
public interface GetGiftListener {
    void setGetGiftListenerOnClick(String productId);
}
