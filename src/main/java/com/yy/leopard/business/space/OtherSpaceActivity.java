package com.yy.leopard.business.space;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * The space (profile page) of another user.
 */
public class OtherSpaceActivity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openActivity(Activity activity, long userId, int source) {
        Intent intent = new Intent(activity, OtherSpaceActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText("TA的空间");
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
