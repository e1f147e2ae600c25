package com.yy.leopard.business.space.adapter;

import android.app.Activity;

import com.yy.leopard.business.space.bean.TaskListBean;

import java.util.List;

/**
 * The welfare center: group titles (item type 4), tasks (0) and reward-ad tasks (999).
 */
public class TaskAdapter extends TaskListAdapter {

    public TaskAdapter(List<TaskListBean> data, Activity activity) {
        super(data, activity, 4, 0);
    }
}
