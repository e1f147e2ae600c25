package com.yy.leopard.business.msg.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * The one-to-one chat with a user.
 */
public class ChatActivity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openActivity(Activity activity, int source, String userId, String nickName, String userIcon) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, int source, String userId, String nickName, String userIcon, boolean showInputBar, int fromSource) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("showInputBar", showInputBar);
        intent.putExtra("fromSource", fromSource);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText(getIntent().getStringExtra("nickName"));
    }

    @Override
    public void initEvents() {
        addClick(this, R.id.navi_left_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_left_btn) {
            finish();
        }
    }
}
