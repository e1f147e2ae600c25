/*
 * Plain holder for the extra fields a room chat message can carry, each with a getter and setter.
 * Any of them stays null when a message does not use it, so readers must check each one.
 */
package com.yy.leopard.business.audioroom.bean;

import com.example.gift.bean.LuckyRewards;
import java.util.List;

/**
 * The ext of a voice room chat message: lucky box rewards, red packet text, level icon and auction label.
 */
public class MessageExt {
    /**
     * The list is not created here, so it is null, not empty, until set.
     */
    private List<LuckyRewards> luckyRewards;
    private String content;
    private String levelIcon;
    private String auctionLabel;

    public List<LuckyRewards> getLuckyRewards() {
        return luckyRewards;
    }

    public void setLuckyRewards(List<LuckyRewards> luckyRewards) {
        this.luckyRewards = luckyRewards;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getAuctionLabel() {
        return auctionLabel;
    }

    public void setAuctionLabel(String auctionLabel) {
        this.auctionLabel = auctionLabel;
    }
}
