package com.yy.leopard.business.dialog;

import android.os.Bundle;

import com.yy.leopard.widget.dialog.SimpleMessageDialog;

/**
 * A greeting to a real-person user was stopped: how many such greetings are left.
 */
public class RealityInterceptDialog extends SimpleMessageDialog {

    public static RealityInterceptDialog newInstance(int num) {
        RealityInterceptDialog dialog = new RealityInterceptDialog();
        Bundle args = new Bundle();
        args.putInt("num", num);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void initViews() {
        int num = getArguments() == null ? 0 : getArguments().getInt("num");
        showMessage("真人认证用户", "对方是真人认证用户，今日还可搭讪" + num + "次", "我知道了");
    }
}
