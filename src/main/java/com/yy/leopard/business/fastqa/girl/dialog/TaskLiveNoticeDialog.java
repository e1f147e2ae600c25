/*
 * Shows liveDes as the message under a fixed title. createInstance stores it unchanged in the
 * arguments Bundle, including null, and initViews shows it through showContentArgument.
 */
package com.yy.leopard.business.fastqa.girl.dialog;

import android.os.Bundle;
import android.view.View;

import com.yy.leopard.widget.dialog.SimpleMessageDialog;

/**
 * The live line is not open yet: when it opens.
 */
public class TaskLiveNoticeDialog extends SimpleMessageDialog {

    public static TaskLiveNoticeDialog createInstance(String liveDes) {
        TaskLiveNoticeDialog dialog = new TaskLiveNoticeDialog();
        Bundle args = new Bundle();
        args.putString("content", liveDes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void initViews() {
        showContentArgument("连线提醒");
    }
}
