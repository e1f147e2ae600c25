package com.yy.leopard.business.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * The detail of an activity (event) of the square.
 */
public class ActionDetailActivity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openActivity(Activity activity, String activityId, String topicId, String title, String activityTo) {
        Intent intent = new Intent(activity, ActionDetailActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("title", title);
        intent.putExtra("activityTo", activityTo);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText(getIntent().getStringExtra("title"));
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
