package com.yy.leopard.business.diff5.adapter;

/**
 * The host of the square list follows the author of a dynamic, or likes a dynamic.
 */
public interface SquareItemListener {
    void setFocusOnClick(long userId);

    void setGiveLikeOnClick(String dynamicId);
}
