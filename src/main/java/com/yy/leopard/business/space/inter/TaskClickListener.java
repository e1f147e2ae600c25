package com.yy.leopard.business.space.inter;

import com.yy.leopard.business.space.bean.TaskListBean;

/**
 * The host of a task list carries out the tasks that start something (a voice match, a live
 * line, a reward ad, the chat words).
 */
public interface TaskClickListener {
    void clickAudioLine();

    void clickLiveLine(long homeId);

    void clickRewardAd(TaskListBean taskListBean);

    void clickEmpowerChatWords(TaskListBean taskListBean);
}
