/*
 * Holds one user card of the video square as parsed from the list reply. It keeps profile text,
 * several int flags and codes, a list of image media and one media item for the voice signature.
 * Getters and setters copy values without checks.
 */
package com.yy.leopard.business.main.bean;

import com.yy.leopard.business.space.bean.MultiMediaBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A user on the video square: who, their face video and pictures, and their voice signature.
 */
public class VideoSquare {
    /**
     * Kept as a string, unlike the numeric user ids in beans such as LiveRedWomanBean.
     */
    private String userId;
    private String nickName;
    private String userIcon;
    /**
     * Age and height are primitive ints, so they read 0 when never set.
     */
    private int age;
    private int height;
    private String income;
    private String profession;
    private String signature;
    /**
     * vip, onlineStatus, realPerson and idCard are int codes stored as given; the code that reads
     * them decides what each value means.
     */
    private int vip;
    private int onlineStatus;
    private int realPerson;
    private int idCard;
    /**
     * Starts empty, so a card without images still gives a list to iterate; the setter can still
     * store null.
     */
    private List<MultiMediaBean> dynamicImage = new ArrayList<>();
    /**
     * Stays null unless set, so readers must check it before use.
     */
    private MultiMediaBean voiceSignatureUgcView;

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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getRealPerson() {
        return realPerson;
    }

    public void setRealPerson(int realPerson) {
        this.realPerson = realPerson;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public List<MultiMediaBean> getDynamicImage() {
        return dynamicImage;
    }

    public void setDynamicImage(List<MultiMediaBean> dynamicImage) {
        this.dynamicImage = dynamicImage;
    }

    public MultiMediaBean getVoiceSignatureUgcView() {
        return voiceSignatureUgcView;
    }

    public void setVoiceSignatureUgcView(MultiMediaBean voiceSignatureUgcView) {
        this.voiceSignatureUgcView = voiceSignatureUgcView;
    }
}
