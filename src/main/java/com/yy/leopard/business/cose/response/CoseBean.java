/*
 * Models one user card on a recommend list and implements MultiItemEntity, so a multi-type adapter
 * can choose the card's layout from getItemType. It bundles profile fields, two media lists, a
 * voice-signature media item and an optional CoseLiveDataView for a live room. Every member is a
 * plain getter or setter with no checks, so each value is exactly what was last set.
 */
package com.yy.leopard.business.cose.response;

import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.youyuan.engine.core.adapter.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * A user on the cose (recommend) list: profile, media, voice signature, live room and what the man may do (isChatUp: -1 may greet, 1 greeted, 0 chat).
 */
public class CoseBean implements MultiItemEntity {
    /**
     * Defaults to 1, so a bean whose item type is never set still maps to the adapter's layout for
     * type 1. Any other value needs a matching layout in the adapter.
     */
    private int itemType = 1;
    private String userId;
    private String nickName;
    private String userIcon;
    private int age;
    private int sex;
    private int vip;
    /**
     * Starts as an empty string rather than null, so the text can be shown or joined without a
     * null check. setOnlineTime may still store null.
     */
    private String onlineTime = "";
    private int isLove;
    /**
     * Both media lists start empty. The setters keep whatever reference they are given, so a null
     * passed in comes back from the getter.
     */
    private List<MultiMediaBean> ugcList = new ArrayList<>();
    private List<MultiMediaBean> dynamicImage = new ArrayList<>();
    private int idCard;
    private int realPerson;
    private String signature;
    private int isSuperExposure;
    /**
     * Stored as given; nothing here limits it to the three values in the class comment. Its
     * default of 0 reads as chat until the field is set.
     */
    private int isChatUp;
    private int type;
    /**
     * Has no default, so it is null for a user without live room data; check it before reading its
     * fields.
     */
    private CoseLiveDataView coseLiveDataView;
    /**
     * A single media item, unlike ugcList and dynamicImage, and also null by default.
     */
    private MultiMediaBean voiceSignatureUgcView;
    /**
     * income is text while height is an int; no units are applied here.
     */
    private String income;
    private int height;
    private String profession;

    /**
     * Required by MultiItemEntity; the adapter reads it to pick this card's view type.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getIsLove() {
        return isLove;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public List<MultiMediaBean> getUgcList() {
        return ugcList;
    }

    public void setUgcList(List<MultiMediaBean> ugcList) {
        this.ugcList = ugcList;
    }

    public List<MultiMediaBean> getDynamicImage() {
        return dynamicImage;
    }

    public void setDynamicImage(List<MultiMediaBean> dynamicImage) {
        this.dynamicImage = dynamicImage;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public int getRealPerson() {
        return realPerson;
    }

    public void setRealPerson(int realPerson) {
        this.realPerson = realPerson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsSuperExposure() {
        return isSuperExposure;
    }

    public void setIsSuperExposure(int isSuperExposure) {
        this.isSuperExposure = isSuperExposure;
    }

    public int getIsChatUp() {
        return isChatUp;
    }

    public void setIsChatUp(int isChatUp) {
        this.isChatUp = isChatUp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CoseLiveDataView getCoseLiveDataView() {
        return coseLiveDataView;
    }

    public void setCoseLiveDataView(CoseLiveDataView coseLiveDataView) {
        this.coseLiveDataView = coseLiveDataView;
    }

    public MultiMediaBean getVoiceSignatureUgcView() {
        return voiceSignatureUgcView;
    }

    public void setVoiceSignatureUgcView(MultiMediaBean voiceSignatureUgcView) {
        this.voiceSignatureUgcView = voiceSignatureUgcView;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Holds the live room shown on a card: room id and name as strings and the online count as an
     * int, none of them checked.
     */
    public static class CoseLiveDataView {
        private String roomId;
        private String roomName;
        private int onlineNum;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }
    }
}
