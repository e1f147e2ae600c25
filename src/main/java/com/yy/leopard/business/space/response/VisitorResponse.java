package com.yy.leopard.business.space.response;

import com.yy.leopard.entities.Visitor;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /visitor/list: the visitors, users recommended to a man without visitors, and how many visitors are hidden until the user uploads a head photo (shadeStatus, with the text describe).
 */
public class VisitorResponse extends BaseResponse {
    private List<Visitor> accessUserList = new ArrayList<>();
    private List<Visitor> recommendUserList = new ArrayList<>();
    private int userCount;
    private int shadeStatus;
    private String describe = "";

    public List<Visitor> getAccessUserList() {
        return accessUserList;
    }

    public void setAccessUserList(List<Visitor> accessUserList) {
        this.accessUserList = accessUserList;
    }

    public List<Visitor> getRecommendUserList() {
        return recommendUserList;
    }

    public void setRecommendUserList(List<Visitor> recommendUserList) {
        this.recommendUserList = recommendUserList;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getShadeStatus() {
        return shadeStatus;
    }

    public void setShadeStatus(int shadeStatus) {
        this.shadeStatus = shadeStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
