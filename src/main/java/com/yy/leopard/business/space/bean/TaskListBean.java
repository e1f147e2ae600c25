/*
 * Holds one row of a task list, which is either a group title or a task, told apart by itemType.
 * TaskListAdapter reads itemType to pick the layout, and status and btnText to set the button. It
 * uses productId when a done task is claimed, and action with itemType to choose which task
 * listener to call.
 */
package com.yy.leopard.business.space.bean;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

/**
 * One task of the task center, or a group title row (itemType 0 title in the men's center; 2 task; 999 reward-ad task; 4 and others in the welfare center). status: 0 to do, 1 done and its reward not taken, 2 reward taken. action names what the task's button does: audioLine, liveLine, rewardAd, empowerChatWords.
 */
public class TaskListBean implements MultiItemEntity {
    /**
     * The adapter compares this value with its title type, so the same number can mean a title in
     * one list and a task in another.
     */
    private int itemType;
    /**
     * title is the text a title row shows; groupName is stored next to it, and the adapter does
     * not read it.
     */
    private String title;
    private String groupName;
    /**
     * taskId is the value the adapter passes to clickLiveLine for a liveLine task.
     */
    private long taskId;
    private int businessType;
    private String taskName;
    private String taskDesc;
    private String taskIcon;
    private String rewardDesc;
    /**
     * status drives the button: 1 claims the reward by productId, 2 disables the button, and 0
     * runs the action. Other values look like a to-do task but do nothing when tapped.
     */
    private int status;
    /**
     * btnText is shown only when status is neither 1 nor 2; a null or empty value falls back to
     * the adapter's default label.
     */
    private String btnText;
    /**
     * productId is the string handed to GetGiftListener when a done task is tapped.
     */
    private String productId;
    /**
     * action is matched by exact, case-sensitive comparison with string literals, so a null action
     * matches nothing.
     */
    private String action;
    private long homeId;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }
}
