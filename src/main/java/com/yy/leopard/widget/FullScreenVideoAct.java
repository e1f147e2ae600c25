package com.yy.leopard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * Plays a video full screen.
 */
public class FullScreenVideoAct extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openActivity(Context activity, String url, String firstImagePath) {
        Intent intent = new Intent(activity, FullScreenVideoAct.class);
        intent.putExtra("url", url);
        intent.putExtra("firstImagePath", firstImagePath);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openActivity(Context activity, String url, String firstImagePath, int position) {
        Intent intent = new Intent(activity, FullScreenVideoAct.class);
        intent.putExtra("url", url);
        intent.putExtra("firstImagePath", firstImagePath);
        intent.putExtra("position", position);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText("视频");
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
