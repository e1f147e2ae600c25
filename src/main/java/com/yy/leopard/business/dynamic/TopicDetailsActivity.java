package com.yy.leopard.business.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * The dynamics of one topic.
 */
public class TopicDetailsActivity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openActivity(Activity activity, long topicId, String topicName, int source) {
        Intent intent = new Intent(activity, TopicDetailsActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText("#" + getIntent().getStringExtra("topicName") + "#");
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
