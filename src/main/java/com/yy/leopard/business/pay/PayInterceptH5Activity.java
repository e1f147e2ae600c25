package com.yy.leopard.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.databinding.ActivityYySimpleBinding;

/**
 * The pay page (VIP or diamonds). Payment is not part of this build: nothing is bought here.
 */
public class PayInterceptH5Activity extends BaseActivity<ActivityYySimpleBinding> implements View.OnClickListener {

    public static void openVIP(Activity activity, int source) {
        Intent intent = new Intent(activity, PayInterceptH5Activity.class);
        intent.putExtra("type", "vip");
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    public static void openDiamond(Activity activity, int source) {
        Intent intent = new Intent(activity, PayInterceptH5Activity.class);
        intent.putExtra("type", "diamond");
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.navBar.setmCenterTitleText("vip".equals(getIntent().getStringExtra("type")) ? "开通会员" : "充值钻石");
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
