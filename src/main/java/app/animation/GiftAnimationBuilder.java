/*
 * Holds one gift animation's data, filled by chained setters that each return the same object,
 * plus the fields the animation queue updates while it plays. Two counts are kept apart: giftNum
 * is the amount sent and the one shown in toString, while giftCount, set by comboNum and
 * setGiftCount, is the merged repeat count. getGiftKey combines sender id, receiver id and gift
 * name into the merge key and caches it on first use.
 */
package app.animation;

/**
 * One gift animation on the room and chat screens: who sent what to whom, built with chained
 * setters, plus the state the animation queue keeps on it (merged repeat count, last update,
 * exiting). Repeats of the same gift from the same sender share a key and are merged.
 */
public class GiftAnimationBuilder {

    /**
     * String fields start empty rather than null, so getters answer "" unless a setter was given
     * null.
     */
    public String senderName = "";
    public String senderAvatar = "";
    public int senderId;
    public int receiverId;
    public String receiverName = "";
    public String giftName = "";
    public int giftNum;
    public String giftImage = "";
    public String svgaUrl = "";
    public String bannerSvgaUrl = "";
    public String content = "";
    public boolean special;
    public int highlight;
    public String from = "";
    public int giftCount;
    /**
     * Null until getGiftKey builds it or setGiftKey sets it.
     */
    public String giftKey;
    /**
     * Queue bookkeeping: this class only stores and returns these three values and never changes
     * them itself.
     */
    public long lastUpdateTime;
    public boolean numberDirty;
    public boolean exiting;

    public GiftAnimationBuilder senderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public GiftAnimationBuilder senderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
        return this;
    }

    public GiftAnimationBuilder senderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    public GiftAnimationBuilder receiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public GiftAnimationBuilder receiverName(String receiverName) {
        this.receiverName = receiverName;
        return this;
    }

    public GiftAnimationBuilder giftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftAnimationBuilder giftNum(int giftNum) {
        this.giftNum = giftNum;
        return this;
    }

    public GiftAnimationBuilder giftImage(String giftImage) {
        this.giftImage = giftImage;
        return this;
    }

    public GiftAnimationBuilder svgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
        return this;
    }

    public GiftAnimationBuilder bannerSvgaUrl(String bannerSvgaUrl) {
        this.bannerSvgaUrl = bannerSvgaUrl;
        return this;
    }

    public GiftAnimationBuilder content(String content) {
        this.content = content;
        return this;
    }

    public GiftAnimationBuilder special(boolean special) {
        this.special = special;
        return this;
    }

    public GiftAnimationBuilder highlight(int highlight) {
        this.highlight = highlight;
        return this;
    }

    public GiftAnimationBuilder from(String from) {
        this.from = from;
        return this;
    }

    /**
     * The count shown as "xN" and merged with repeats.
     */
    public GiftAnimationBuilder comboNum(int comboNum) {
        // Writes giftCount, not giftNum, so getGiftAmount still answers the amount sent.
        this.giftCount = comboNum;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public int getGiftAmount() {
        return giftNum;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * Sender and gift together: the same key means a repeat to merge.
     */
    public String getGiftKey() {
        if (giftKey == null) {
            // Built once from the values set so far; later changes to sender, receiver or gift
            // name leave it as it is. Example: sender 12, receiver 34 and gift "Rose" give
            // "12_34_Rose", so the same sender sending to another receiver gets a different key.
            giftKey = senderId + "_" + receiverId + "_" + giftName;
        }
        return giftKey;
    }

    /**
     * Replaces the cached key; passing null makes the next getGiftKey build it again from the
     * current fields.
     */
    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isNumberDirty() {
        return numberDirty;
    }

    public void setNumberDirty(boolean numberDirty) {
        this.numberDirty = numberDirty;
    }

    /**
     * Special (not "normal") gifts go ahead of the plain ones.
     */
    public boolean isPriority() {
        // Priority follows the special flag alone.
        return special;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /**
     * The source is whatever was given to from, "" by default.
     */
    public String getSourceType() {
        return from;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public String getBannerSvgaUrl() {
        return bannerSvgaUrl;
    }

    @Override
    public String toString() {
        // Shows giftNum, the amount sent, not the merged giftCount.
        return "GiftAnimation{" + senderName + " -> " + receiverName + ": " + giftName + " x" + giftNum + ", svga=" + svgaUrl + "}";
    }
}
