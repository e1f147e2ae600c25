package com.yy.leopard.business.audioline.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * Voice matching: waits for the server to pair the user with someone to talk to.
 */
public class AudioMatchActivity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openActivity(Activity activity, com.yy.leopard.business.audioline.response.MatchResponse matchResponse) {
        Intent intent = new Intent(activity, AudioMatchActivity.class);
        intent.putExtra("matchId", matchResponse == null ? null : matchResponse.getMatchId());
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText("语音匹配");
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
