/*
 * Holds the full task-list answer in three lists: tasks grouped by business type in
 * TaskInfoViewBean, the reward-ad tasks as one flat list, and the group names in display order.
 * Each list starts empty, so readers can iterate over it without a null check unless a setter is
 * given null.
 */
package com.yy.leopard.business.space.bean;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /task/allList: the tasks by business type, the reward-ad tasks and the order of the groups.
 */
public class TaskAllListBean extends BaseResponse {
    private List<TaskInfoViewBean> taskInfoView = new ArrayList<>();
    private List<TaskListBean> taskAdList = new ArrayList<>();
    /**
     * Group names are plain strings and are not linked to business types in this class.
     */
    private List<String> groupNameList = new ArrayList<>();

    public List<TaskInfoViewBean> getTaskInfoView() {
        return taskInfoView;
    }

    public void setTaskInfoView(List<TaskInfoViewBean> taskInfoView) {
        this.taskInfoView = taskInfoView;
    }

    public List<TaskListBean> getTaskAdList() {
        return taskAdList;
    }

    public void setTaskAdList(List<TaskListBean> taskAdList) {
        this.taskAdList = taskAdList;
    }

    public List<String> getGroupNameList() {
        return groupNameList;
    }

    public void setGroupNameList(List<String> groupNameList) {
        this.groupNameList = groupNameList;
    }

    /**
     * Pairs one business type with its tasks. It holds no title row of its own.
     */
    public static class TaskInfoViewBean {
        private int businessType;
        private List<TaskListBean> taskList = new ArrayList<>();

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }
    }
}
