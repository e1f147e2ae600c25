package com.yy.leopard.business.msg.chat.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ext of the interact recommend message: the women and the game picture.
 */
public class LiveRedWomanListBean {
    private List<LiveRedWomanBean> womanList = new ArrayList<>();
    private String gameImg;

    public List<LiveRedWomanBean> getWomanList() {
        return womanList;
    }

    public void setWomanList(List<LiveRedWomanBean> womanList) {
        this.womanList = womanList;
    }

    public String getGameImg() {
        return gameImg;
    }

    public void setGameImg(String gameImg) {
        this.gameImg = gameImg;
    }
}
