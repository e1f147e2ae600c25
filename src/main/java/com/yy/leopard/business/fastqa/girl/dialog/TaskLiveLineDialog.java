/*
 * Builds a queue dialog whose message is worked out once in createInstance and stored in the
 * arguments Bundle. initViews then shows that message under a fixed title.
 */
package com.yy.leopard.business.fastqa.girl.dialog;

import android.os.Bundle;
import android.view.View;

import com.yy.leopard.widget.dialog.SimpleMessageDialog;
import com.yy.leopard.business.fastqa.girl.response.LineUpStatusResponse;

/**
 * The user is queued for a live line: how many are ahead.
 */
public class TaskLiveLineDialog extends SimpleMessageDialog {

    public static TaskLiveLineDialog createInstance(LineUpStatusResponse data) {
        TaskLiveLineDialog dialog = new TaskLiveLineDialog();
        Bundle args = new Bundle();
        // A null status gives an empty message. Otherwise lineUpNum is inserted; for example, 3
        // gives 排队中，前面还有3人.
        args.putString("content", data == null ? "" : "排队中，前面还有" + data.getLineUpNum() + "人");
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void initViews() {
        showContentArgument("连线排队");
    }
}
