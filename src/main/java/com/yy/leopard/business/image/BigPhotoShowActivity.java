package com.yy.leopard.business.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * Shows a user's photos full size, starting at one.
 */
public class BigPhotoShowActivity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openActivity(Context activity, List<String> urls, int position, String userId) {
        Intent intent = new Intent(activity, BigPhotoShowActivity.class);
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        intent.putExtra("userId", userId);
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
        mBinding.navBar.setmCenterTitleText("查看大图");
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
