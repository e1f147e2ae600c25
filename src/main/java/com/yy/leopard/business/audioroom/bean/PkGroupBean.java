/*
 * Binds two MicInfoListBean seats into one PK pairing, with an index, one score and a marquee
 * text. There are only getters and setters, and nothing checks that the two seats differ.
 */
package com.yy.leopard.business.audioroom.bean;

import com.yy.leopard.business.space.bean.MicIndexInfoBean;

/**
 * One PK group of two mic seats with its score and the marquee text.
 */
public class PkGroupBean {
    private int index;
    /**
     * Either seat may be null until set. This class does no check.
     */
    private MicIndexInfoBean.MicInfoListBean micBean1;
    private MicIndexInfoBean.MicInfoListBean micBean2;
    /**
     * A long score for the pair as a whole, not for each seat.
     */
    private long score;
    private String margueeText;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MicIndexInfoBean.MicInfoListBean getMicBean1() {
        return micBean1;
    }

    public void setMicBean1(MicIndexInfoBean.MicInfoListBean micBean1) {
        this.micBean1 = micBean1;
    }

    public MicIndexInfoBean.MicInfoListBean getMicBean2() {
        return micBean2;
    }

    public void setMicBean2(MicIndexInfoBean.MicInfoListBean micBean2) {
        this.micBean2 = micBean2;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getMargueeText() {
        return margueeText;
    }

    public void setMargueeText(String margueeText) {
        this.margueeText = margueeText;
    }
}
