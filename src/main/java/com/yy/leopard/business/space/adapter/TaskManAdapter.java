package com.yy.leopard.business.space.adapter;

import android.app.Activity;

import com.yy.leopard.business.space.bean.TaskListBean;

import java.util.List;

/**
 * The men's task center: group titles (item type 0), tasks (2) and reward-ad tasks (999).
 */
public class TaskManAdapter extends TaskListAdapter {

    public TaskManAdapter(List<TaskListBean> data, Activity activity) {
        super(data, activity, 0, 2);
    }
}
