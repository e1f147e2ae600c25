/*
 * Builds a message dialog that tells the user how many points setting chat words gives.
 */
package com.yy.leopard.business.space.dialog;

import android.os.Bundle;
import android.view.View;

import com.yy.leopard.widget.dialog.SimpleMessageDialog;

/**
 * Shows the points the chat words task gives.
 */
public class AutoChatGuideDialog extends SimpleMessageDialog {

    public static AutoChatGuideDialog createDialog(int integralNum) {
        AutoChatGuideDialog dialog = new AutoChatGuideDialog();
        Bundle args = new Bundle();
        // The count goes into the content argument when the dialog is created; for example, 20
        // gives a text ending in "20积分", which initViews then shows.
        args.putString("content", "设置搭讪语，可得" + integralNum + "积分");
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void initViews() {
        showContentArgument("搭讪语");
    }
}
