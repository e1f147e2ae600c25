/*
 * Builds a no-free-room dialog. createInstance chooses the message and saves it in the arguments,
 * and initViews shows it under a fixed title.
 */
package com.yy.leopard.business.fastqa.girl.dialog;

import android.os.Bundle;
import android.view.View;

import com.yy.leopard.widget.dialog.SimpleMessageDialog;
import com.yy.leopard.business.fastqa.girl.response.LineUpStatusResponse;

/**
 * No live room is free for the user's live line now.
 */
public class TaskLiveNoRoomDialog extends SimpleMessageDialog {

    public static TaskLiveNoRoomDialog createInstance(LineUpStatusResponse data) {
        TaskLiveNoRoomDialog dialog = new TaskLiveNoRoomDialog();
        Bundle args = new Bundle();
        // Falls back to the fixed default text when data is null and when it has no tips. An empty
        // but non-null tips string is shown as is.
        args.putString("content", data == null || data.getTips() == null ? "暂无空闲直播间，请稍后再试" : data.getTips());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void initViews() {
        showContentArgument("暂无直播间");
    }
}
