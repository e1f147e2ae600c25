package com.yy.leopard.business.gift.response;

import com.yy.leopard.entities.Chat;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /zone/noVipTalk: the chats the greeting started, a gift shown to the man, and for a real-person intercept how many greetings are left.
 */
public class NoVipTalkResponse extends BaseResponse {
    private List<Chat> listChat = new ArrayList<>();
    private String giftUrl;
    private int num;

    public List<Chat> getListChat() {
        return listChat;
    }

    public void setListChat(List<Chat> listChat) {
        this.listChat = listChat;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
