/*
 * Turns AppBarLayout's raw vertical offsets into three states and calls onStateChanged only when
 * the state changes. Offset 0 means expanded, an absolute offset of at least the total scroll
 * range means collapsed, and anything in between is IDLE. With a range of 300, offsets 0, -100,
 * -200 and -300 fire EXPANDED, IDLE, nothing and COLLAPSED.
 */
package com.app.util;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 用于AppbarLayout状态监听
 * 继承此类实现你自己的 setOnStateChangeListener
 * onStateChanged回调中就是状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * 目前的状态
     */
    private State mCurrentState = State.IDLE;
    /**
     * 展开状态 折叠状态 中间状态,状态切换时的回调,当前的状态
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
    /**
     * Final, so subclasses cannot bypass the change filtering. Because mCurrentState starts at
     * IDLE, a first offset that falls between the two ends fires nothing.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
